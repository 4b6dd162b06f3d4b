/*
 * Draws a single color: over the whole canvas when no bounds were given, or as a rectangle inside
 * the bounds inset by a step chosen from the bounds width. setColor keeps the reported opacity in
 * step with the color's top byte, and setAlpha rewrites only that byte through setColor. The inset
 * unit, rectangle and paint come from DrawableConstants.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class SolidColorDrawable extends Drawable {
  public int color;
  public int opacity;
  /**
   * Set by either setBounds overload; while false, draw fills the whole canvas.
   */
  public boolean hasBounds;

  /**
   * Creates a SolidColorDrawable.
   */
  public SolidColorDrawable(int c) {
    setColor(c);
  }

  public void setColor(int c) {
    color = c;
    // The unsigned shift leaves the top byte as 0 to 255; for 0x80FF0000 alpha is 128, which gives
    // TRANSLUCENT.
    int alpha = c >>> 24;
    opacity = alpha == 255 ? PixelFormat.OPAQUE
        : (alpha == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT);
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    if ((!hasBounds)) {
      canvas.drawColor(color);
    } else
    {
      Rect innerRect = DrawableConstants.sharedRect;
      Paint paint = DrawableConstants.fillPaint;
      Rect bounds = getBounds();

      // The paint color is set on each draw, so the fill never depends on what the
      // DrawableConstants paint last held.
      paint.setColor(color);
      float left;
      float top;
      float right;
      float bottom;
      // inset the fill by 3 or 2 units depending on the available width
      if (bounds.width() > (7 * DrawableConstants.spacingUnit)) {
        // Only the width picks the inset, which then applies to all four sides; with a unit of 4
        // and a width of 40, 40 exceeds 28, so every edge moves in by 12.
        innerRect.left = (bounds.left + (3 * DrawableConstants.spacingUnit));
        innerRect.top = (bounds.top + (3 * DrawableConstants.spacingUnit));
        innerRect.right = (bounds.right - (3 * DrawableConstants.spacingUnit));
        innerRect.bottom = (bounds.bottom - (3 * DrawableConstants.spacingUnit));
        left = innerRect.left;
        top = innerRect.top;
        right = innerRect.right;
        bottom = innerRect.bottom;
      } else
      {
        if (bounds.width() > (5 * DrawableConstants.spacingUnit)) {
          innerRect.left = (bounds.left + (2 * DrawableConstants.spacingUnit));
          innerRect.top = (bounds.top + (2 * DrawableConstants.spacingUnit));
          innerRect.right = (bounds.right - (2 * DrawableConstants.spacingUnit));
          innerRect.bottom = (bounds.bottom - (2 * DrawableConstants.spacingUnit));
          left = innerRect.left;
          top = innerRect.top;
          right = innerRect.right;
          bottom = innerRect.bottom;
        } else {
          // Bounds 5 units wide or narrower are filled edge to edge.
          left = bounds.left;
          top = bounds.top;
          right = bounds.right;
          bottom = bounds.bottom;
        }
      }
      canvas.drawRect(left, top, right, bottom, paint);
    }
  }

  @Override
  public int getAlpha() {
    return color >>> 24;
  }

  @Override
  public int getChangingConfigurations() {
    return 0;
  }

  @Override
  public Drawable.ConstantState getConstantState() {
    return null;
  }

  @Override
  public int getMinimumHeight() {
    return 0;
  }

  @Override
  public int getMinimumWidth() {
    return 0;
  }

  @Override
  public int getOpacity() {
    return opacity;
  }

  @Override
  public boolean isAutoMirrored() {
    return true;
  }

  @Override
  public boolean isStateful() {
    return false;
  }

  @Override
  public void setAlpha(int alpha) {
    int c = color;
    // Keeps the low 24 bits and replaces the top byte: color 0xFF00FF00 with alpha 64 becomes
    // 0x4000FF00, and setColor then recomputes opacity.
    int newColor = (c & 0x00ffffff) | (alpha << 24);
    setColor(newColor);
  }

  @Override
  public void setBounds(int left, int top, int right, int bottom) {
    hasBounds = true;
    super.setBounds(left, top, right, bottom);
  }

  @Override
  public void setBounds(Rect bounds) {
    // A null Rect clears hasBounds but leaves the old bounds in place, so draw goes back to
    // filling the whole canvas.
    if (bounds != null) {
      hasBounds = true;
      super.setBounds(bounds);
    } else {
      hasBounds = false;
    }
  }

  @Override
  public void setColorFilter(ColorFilter filter) {
  }
}
