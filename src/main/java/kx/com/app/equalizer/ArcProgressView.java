/*
 * Draws a pie-slice portion of a bitmap, centered in the view, whose sweep follows a degree value
 * set by callers. The bitmap is painted through a shader so only the wedge shows. A size change or
 * a new image rebuilds the shader and the wedge bounds, while setDegree only redraws.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import bass.booster.equalizer.music.R;

public class ArcProgressView extends View {
    public float viewWidth;
    public float viewHeight;
    public float degree;
    public Bitmap bitmap;
    public Paint paint;
    public RectF arcRect;

    public ArcProgressView(final Context context, final AttributeSet set) {
        super(context, set);
        this.degree = 0.0f;
        this.bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume_level);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcRect = new RectF();
    }

    /**
     * Source and target rects are the same size, so CENTER scales by 1 and the matrix only
     * translates the bitmap to the view's center. For example, a 200x200 view and a 100x80 bitmap
     * map to 50,60 to 150,140. That rect also becomes arcRect, so the wedge's oval is inscribed in
     * the bitmap's bounds.
     */
    public final void updateBitmapShader() {
        if (this.bitmap == null) {
            return;
        }
        final Matrix matrix = new Matrix();
        final float n = this.bitmap.getWidth();
        final float n2 = this.bitmap.getHeight();
        final RectF rectF = new RectF(0.0f, 0.0f, n, n2);
        matrix.setRectToRect(rectF, new RectF(this.viewWidth / 2.0f - n / 2.0f, this.viewHeight / 2.0f - n2 / 2.0f, this.viewWidth / 2.0f + n / 2.0f, this.viewHeight / 2.0f + n2 / 2.0f), Matrix.ScaleToFit.CENTER);
        final Shader bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        this.paint.setShader(bitmapShader);
        matrix.mapRect(this.arcRect, rectF);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Angle 90 starts the wedge at the bottom of the oval and sweeps clockwise by degree; true
        // closes it through the center.
        canvas.drawArc(this.arcRect, 90.0f, this.degree, true, this.paint);
    }

    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        this.viewWidth = n;
        this.viewHeight = n2;
        // Width and height must be stored before the shader is rebuilt, because the centering uses
        // them.
        this.updateBitmapShader();
    }

    public void setDegree(final float degree) {
        this.degree = degree;
        this.invalidate();
    }

    public void setImageResource(final int n) {
        this.bitmap = BitmapFactory.decodeResource(this.getResources(), n);
        this.updateBitmapShader();
        this.postInvalidate();
    }
}
