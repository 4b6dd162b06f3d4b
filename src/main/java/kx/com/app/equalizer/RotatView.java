package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary dial turned by touch. Angles are measured clockwise from straight down, the same frame as
 * ArcProgressView's wedge (which starts at 90°, the bottom). setArc leaves a dead zone of arc
 * degrees on each side of the bottom, so the dial travels from minDegree = arc to
 * minDegree + degreeRange = 360 - arc. The artwork turns about the view centre by the angle.
 */
public class RotatView extends View {
    public float minDegree;
    public float degreeRange;
    public float degree;
    public Bitmap rotatBitmap;
    public int rotatResId;
    public OnRotateListener listener;
    public float lastTouchAngle;
    public final Paint paint;
    public final Matrix matrix;

    public interface OnRotateListener {
        void onRotate(float degree);

        void onRotateStop();
    }

    public RotatView(final Context context, final AttributeSet set) {
        super(context, set);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.matrix = new Matrix();
        setArc(0);
    }

    public void setArc(final int arc) {
        this.minDegree = arc;
        this.degreeRange = 360 - 2 * arc;
        this.degree = clamp(this.degree);
    }

    public void setRotatDrawableResource(final int resId) {
        if (resId != this.rotatResId || this.rotatBitmap == null) {
            this.rotatResId = resId;
            this.rotatBitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        invalidate();
    }

    public void setOnChangeListener(final OnRotateListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the angle without calling the listener and without a redraw.
     */
    public void setDegree(final float degree) {
        this.degree = clamp(degree);
    }

    public void setDegreeInvalidate(final float degree) {
        setDegree(degree);
        invalidate();
    }

    public float getDegree() {
        return this.degree;
    }

    /**
     * The fraction 0..1 of the dial's travel.
     */
    public float getDeta_degree() {
        if (this.degreeRange <= 0) {
            return 0.0f;
        }
        return (this.degree - this.minDegree) / this.degreeRange;
    }

    public final float clamp(final float value) {
        if (value < this.minDegree) {
            return this.minDegree;
        }
        if (value > this.minDegree + this.degreeRange) {
            return this.minDegree + this.degreeRange;
        }
        return value;
    }

    /**
     * Angle of a point about the view centre, clockwise from straight down, in [0, 360).
     */
    public final float touchAngle(final float x, final float y) {
        final double screen = Math.toDegrees(Math.atan2(y - getHeight() / 2.0f, x - getWidth() / 2.0f));
        float angle = (float) (screen - 90.0);
        while (angle < 0) {
            angle += 360.0f;
        }
        return angle % 360.0f;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        final float angle = touchAngle(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchAngle = angle;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Turning follows the change of the touch angle, taken the short way round, so a
                // drag never jumps across the dead zone; the result stays within the travel.
                float delta = angle - this.lastTouchAngle;
                if (delta > 180.0f) {
                    delta -= 360.0f;
                } else if (delta < -180.0f) {
                    delta += 360.0f;
                }
                this.lastTouchAngle = angle;
                this.degree = clamp(this.degree + delta);
                invalidate();
                if (this.listener != null) {
                    this.listener.onRotate(this.degree);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.listener != null) {
                    this.listener.onRotateStop();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.rotatBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Drawn at its own pixel size like ArcProgressView's bitmaps (shrunk only to fit), centred
        // and turned by the dial's angle about the view centre.
        final float bitmapSize = Math.max(this.rotatBitmap.getWidth(), this.rotatBitmap.getHeight());
        final float scale = Math.min(1.0f, Math.min(getWidth(), getHeight()) / bitmapSize);
        this.matrix.reset();
        this.matrix.postTranslate(-this.rotatBitmap.getWidth() / 2.0f, -this.rotatBitmap.getHeight() / 2.0f);
        this.matrix.postScale(scale, scale);
        this.matrix.postRotate(this.degree);
        this.matrix.postTranslate(getWidth() / 2.0f, getHeight() / 2.0f);
        canvas.drawBitmap(this.rotatBitmap, this.matrix, this.paint);
    }
}
