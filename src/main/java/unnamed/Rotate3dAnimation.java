/*
 * A 600 ms view animation that calculates a camera Y rotation for each frame and reports progress
 * to an optional listener before transforming. applyTransformation maps the interpolated time to
 * an angle in two halves and builds the matrix around the pivot given to the constructor.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The panel flip: a turn about the Y axis through the pivot. The first half turns the view edge-on
 * (0 to 90 degrees), the second half brings it back from the other side (-90 to 0), so the flip ends
 * un-rotated and un-mirrored, which fillAfter then keeps. toEqualizer picks the turning direction.
 */
public class Rotate3dAnimation extends Animation {
    public static final long DURATION = 600L;
    public final float centerX;
    public final float centerY;
    public final boolean toEqualizer;
    public Camera camera;
    public OnProgressListener listener;

    public interface OnProgressListener {
        void onProgress(float interpolatedTime);
    }

    public Rotate3dAnimation(final float centerX, final float centerY, final boolean toEqualizer) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.toEqualizer = toEqualizer;
        setDuration(DURATION);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void setOnProgressListener(final OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }

    @Override
    public void applyTransformation(final float interpolatedTime, final Transformation t) {
        if (this.listener != null) {
            this.listener.onProgress(interpolatedTime);
        }
        // At 0.25 the angle is 45; at 0.5 it is 90; at 0.75 it is 135 - 180 = -45; at 1 it is 0.
        final float degrees = interpolatedTime <= 0.5f
                ? 180.0f * interpolatedTime
                : 180.0f * interpolatedTime - 180.0f;
        // Negating the angle turns the same flip the other way.
        final float angle = this.toEqualizer ? degrees : -degrees;
        // A new camera is created when initialize has not set one.
        if (this.camera == null) {
            this.camera = new Camera();
        }
        final Matrix matrix = t.getMatrix();
        // save and restore keep each frame's rotation from adding to the previous frame's.
        this.camera.save();
        this.camera.rotateY(angle);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Moving the pivot to the origin before the rotation and back afterwards makes the turn
        // happen about centerX, centerY instead of the view's top-left corner.
        matrix.preTranslate(-this.centerX, -this.centerY);
        matrix.postTranslate(this.centerX, this.centerY);
    }
}
