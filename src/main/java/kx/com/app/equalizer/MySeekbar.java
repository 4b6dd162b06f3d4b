/*
 * Renders a standard SeekBar vertically, with progress growing from bottom to top, and maps
 * vertical touches to progress. Drawing rotates the canvas, while measuring and size changes swap
 * width and height, so the superclass lays out a horizontal bar along the view's height.
 * onTouchEvent drives a small drag state (dragging, touchStartY) through startDragging,
 * stopDragging and updateProgressFromTouch. In a scrolling container, a drag starts only after the
 * finger moves past the touch slop. Every progress change re-invokes onSizeChanged with the
 * current size.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * Modified SeekBar class that will render a vertical bar.
 * Progress increases from bottom to top.
 */
public class MySeekbar extends SeekBar 
{

  /**
   * When true, ACTION_DOWN only records touchStartY, and dragging waits for ACTION_MOVE to pass
   * touchSlop. When false, a press starts dragging at once.
   */
  private boolean inScrollingContainer = false;  
  private float touchStartY; 

  /**
   * The platform's scaled touch slop in pixels, read in every constructor.
   */
  private int touchSlop;
  private boolean dragging;
  public MySeekbar(Context context) {
    super(context);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public MySeekbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public MySeekbar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); 
  }

  /**
   * Converts the touch Y into progress along the padded track. Example: with getHeight 220,
   * padding 10 top and bottom and max 100, height is 200. A touch at y=60 gives scale
   * (200-60+10)/200 = 0.75, so progress is 75 plus progressOffset.
   */
  private void updateProgressFromTouch(MotionEvent event) {
    float offset = 0;
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();
    int height = getHeight() - paddingTop - paddingBottom;
    float scale = 0;

    // touches outside the padded track snap to the ends
    int yVal = (int) event.getY(); 
    // Below the bottom padding gives progress 0, and above the top padding gives getMax.
    // progressOffset is added only inside the track.
    if (yVal>getHeight() - paddingBottom) {
    	scale=0;
    } else if (yVal<paddingTop ) {
      scale=1;
    } else {
      scale = ((float)(height - yVal + paddingTop)) / height;      
    	offset = progressOffset;
    }
    // The int cast truncates, so 74.9 becomes 74.
    setProgress((int)(offset + scale*getMax()));

  }

  /**
   * Stops an enclosing parent from intercepting the rest of the gesture, so it cannot take the
   * vertical moves.
   */
  private void attemptClaimDrag() {
	    ViewParent p = getParent();
	    if (p != null) {
	      p.requestDisallowInterceptTouchEvent(true);
	    }
  }

  public boolean isInScrollingContainer() {
    return inScrollingContainer;
  }
  
   void startDragging() {
    dragging = true;
  }

  void stopDragging() {
    dragging = false;
  }

  @Override
  protected synchronized void onDraw(Canvas c) {
    // Together these map a point (x, y) to (y, height - x), so the bar's start sits at the bottom
    // and its end at the top.
    c.rotate(-90);
    c.translate(-getHeight(), 0);
    super.onDraw(c);
  }
  /**
   * The superclass measures its length from the height spec, and the result is swapped back so the
   * view is tall.
   */
  @Override protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    /* Pass same params in opposite order so Height becomes Width and vice versa */
	  super.onMeasure(heightMeasureSpec,widthMeasureSpec);
    /* Set the width to be stored as the Height & vice versa */
    this.setMeasuredDimension(getMeasuredHeight(),getMeasuredWidth());
  }
  /**
   * The superclass receives the height as its width, so its track spans the vertical extent.
   */
  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    /* Pass the new height & width (swap from original h,w) */
    super.onSizeChanged(h,w,oldh,oldw);
  }  
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Returning false leaves the event unconsumed while disabled. Every other path returns true.
    if (!isEnabled()) {
      return false;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:     
        if (isInScrollingContainer()) {
          touchStartY = event.getY();
        } else {
          setPressed(true);
          invalidate();
          startDragging();
          updateProgressFromTouch(event);
          attemptClaimDrag();
          onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        break;

      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          updateProgressFromTouch(event);
        } else {
          final float y = event.getY();
          // Example: with a slop of 24 and a start at y=100, a move to y=130 differs by 30 and
          // starts the drag.
          if (Math.abs(y - touchStartY) > touchSlop) {
            setPressed(true);
            invalidate();
            startDragging();
            updateProgressFromTouch(event);
            attemptClaimDrag();
          }
        }
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;

      case MotionEvent.ACTION_UP:
        if (dragging) {
          updateProgressFromTouch(event);
          stopDragging();
          setPressed(false);
        } else {
        	// A tap that never dragged still jumps to the touched position by briefly entering the
        	// drag state.
        	startDragging();
          updateProgressFromTouch(event);
          stopDragging();
        }
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        invalidate();
        break;
    }
    return true;
  }


  public void setInScrollingContainer(boolean isInScrollingContainer) {
    this.inScrollingContainer = isInScrollingContainer; 
  }

  /**
   * Re-running onSizeChanged after each change hands the superclass the swapped dimensions again.
   */
  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }
    
  /**
   * Nothing in this class assigns it, so it stays 0 unless set from the same package.
   */
  float progressOffset;
  
 
}
