/*
 * Vertical equalizer slider covering -15 to +15 dB. The thumb's center line is thumbRect.top, and
 * trackHeight/30 pixels stand for one dB, with +15 at the top padding and -15 at the bottom. Touch
 * moves, setters and a 50-frame decelerating animation only change thumbRect.top or touchDelta.
 * onDraw then clamps the position, turns it back into dB, notifies the listener on change and
 * draws the track, the lit fill below the thumb and the thumb. While state is 2, each onDraw
 * advances the animation one step.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import bass.booster.equalizer.music.R;

import unnamed.ScreenMetrics;

public class EqulizerSeekBar extends View {
    public static final String TAG;
    /**
     * Passed through to the listener as its last argument; setInitDbValue clears it and the other
     * setters and touches set it.
     */
    public boolean animate;
    public int animStep;
    /**
     * The animation starts at animBaseTop and moves by animDelta pixels; step i places the thumb
     * at base + delta * interpolation[i].
     */
    public float animDelta;
    public float animBaseTop;
    public OnSeekBarChangeListener listener;
    public int thumbResId;
    public int thumbOffResId;
    public int thumbOnResId;
    public int trackBgResId;
    public int trackOnResId;
    public int trackOffResId;
    public boolean enabled;
    /**
     * Pixels per dB, trackHeight / 30; for example, a 300 px track gives 10.
     */
    public float pxPerDb;
    /**
     * top is the thumb's center line; left and right span the view and bottom is its height, so
     * clipping to it shows the lit track only from the thumb down.
     */
    public RectF thumbRect;
    /**
     * -16 lies outside the -15..15 the mapping yields, so the first computed position counts as a
     * change.
     */
    public double lastDb;
    public int currentTrackResId;
    public Bitmap trackBitmap;
    public Bitmap trackOnBitmap;
    public Bitmap thumbBitmap;
    public int trackOnX;
    public int trackHeight;
    public float lastTouchY;
    public float touchDelta;
    public int dbIndex;
    public boolean touched;
    /**
     * False after a measure or setEqEnable until the next draw ends; the listener's fourth
     * argument is touched || laidOut.
     */
    public boolean laidOut;
    /**
     * Set by setEqEnable so the next draw neither moves the thumb nor notifies; onDraw clears it.
     */
    public boolean skipThumbUpdate;
    public int trackBitmapX;
    public int dbValue;
    /**
     * 1 before any animation, 2 while animating, 3 once an animation ends or setDBValue jumps.
     */
    public int state;
    public float[] interpolation;

    static {
        TAG = EqulizerSeekBar.class.getSimpleName();
    }

    public EqulizerSeekBar(final Context context, final AttributeSet set) {
        super(context, set);
        this.animate = true;
        this.enabled = true;
        this.pxPerDb = 1.0f;
        this.thumbRect = new RectF();
        this.lastDb = -16.0;
        this.currentTrackResId = R.drawable.seekbar_bg_on;
        this.trackBitmap = null;
        this.trackOnBitmap = null;
        this.thumbBitmap = null;
        this.trackOnX = 0;
        this.trackHeight = 0;
        this.lastTouchY = 0.0f;
        this.touchDelta = 0.0f;
        this.dbIndex = 0;
        this.touched = false;
        this.laidOut = true;
        this.skipThumbUpdate = false;
        this.trackBitmapX = 0;
        this.dbValue = -16;
        this.state = 1;
        this.interpolation = new float[50];
        this.init(context, set);
    }

    public EqulizerSeekBar(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.animate = true;
        this.enabled = true;
        this.pxPerDb = 1.0f;
        this.thumbRect = new RectF();
        this.lastDb = -16.0;
        this.currentTrackResId = R.drawable.seekbar_bg_on;
        this.trackBitmap = null;
        this.trackOnBitmap = null;
        this.thumbBitmap = null;
        this.trackOnX = 0;
        this.trackHeight = 0;
        this.lastTouchY = 0.0f;
        this.touchDelta = 0.0f;
        this.dbIndex = 0;
        this.touched = false;
        this.laidOut = true;
        this.skipThumbUpdate = false;
        this.trackBitmapX = 0;
        this.dbValue = -16;
        this.state = 1;
        this.interpolation = new float[50];
        this.init(context, set);
    }

    public void startAnimation() {
        this.state = 2;
        this.stepAnimation();
    }

    /**
     * Samples are taken at (i+1)/50, so the last is exactly 1 and the animation lands on its
     * target. With the default interpolator, 1 - (1 - t)^2, the first sample is 0.0396.
     */
    public final void init(final Context context, final AttributeSet set) {
        this.thumbResId = R.drawable.thumb;
        this.thumbOffResId = R.drawable.thumb_off;
        this.thumbOnResId = R.drawable.thumb_on;
        this.trackBgResId = R.drawable.seekbar_bg;
        this.trackOnResId = R.drawable.seekbar_bg_on;
        this.trackOffResId = R.drawable.seekbar_bg_off;
        this.currentTrackResId = this.trackOnResId;
        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), this.enabled?this.thumbResId:this.thumbOffResId);
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        final float n2 = 1.0f / this.interpolation.length;
        for (int i = 0; i < this.interpolation.length; ++i) {
            this.interpolation[i] = decelerateInterpolator.getInterpolation((i + 1) * n2);
        }
    }

    /**
     * Scales both track images vertically by trackHeight over the current track image's height,
     * keeping widths, and centers them horizontally; a 60 px wide view and a 20 px bitmap give x =
     * 20. Returns before layout, and on the caught errors the fields keep what was assigned before
     * the failure.
     */
    public final void initBitmaps() {
        try {
            if (this.getWidth() <= 0 || this.getHeight() <= 0) {
                return;
            }
            this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), this.enabled ? this.thumbResId : this.thumbOffResId);
            final Bitmap decodeResource = BitmapFactory.decodeResource(this.getResources(), this.currentTrackResId);
            final Bitmap decodeResource2 = BitmapFactory.decodeResource(this.getResources(), this.trackBgResId);
            final Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f * this.trackHeight / decodeResource.getHeight());
            if (decodeResource2 != null) {
                this.trackBitmap = Bitmap.createBitmap(decodeResource2, 0, 0, decodeResource2.getWidth(), decodeResource2.getHeight(), matrix, false);
                this.trackBitmapX = (this.getWidth() - this.trackBitmap.getWidth()) / 2;
                // Source bitmaps are recycled once the scaled copies exist. At scale 1 the copy is
                // the source itself, which stays.
                if (this.trackBitmap != decodeResource2) {
                    decodeResource2.recycle();
                }
            }
            if (decodeResource != null) {
                this.trackOnBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.getWidth(), decodeResource.getHeight(), matrix, false);
                if (this.trackOnBitmap != decodeResource) {
                    decodeResource.recycle();
                }
            }
            if (this.trackOnBitmap != null) {
                this.trackOnX = (this.getWidth() - this.trackOnBitmap.getWidth()) / 2;
            }
        } catch (OutOfMemoryError error) {
            Log.e(EqulizerSeekBar.TAG, "initBitmap2 OutOfMemoryError");
            error.printStackTrace();
        } catch (IllegalArgumentException ex) {
            Log.e(EqulizerSeekBar.TAG, "initBitmap2 IllegalArgumentException");
            ex.printStackTrace();
        }
    }

    /**
     * Called once per drawn frame while state is 2. After 50 steps the thumb sits at base + delta,
     * and the 51st call ends the animation. For example, base 315 and target 165 give delta -150,
     * and the first step moves to about 309.1.
     */
    public final void stepAnimation() {
        if (this.animStep < this.interpolation.length) {
            this.thumbRect.top = this.animBaseTop + this.animDelta * this.interpolation[this.animStep];
            this.touchDelta = 0.0f;
            ++this.animStep;
            this.invalidate();
        } else {
            this.state = 3;
            this.animStep = 0;
            this.animate = true;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (this.trackBitmap != null) {
            canvas.drawBitmap(this.trackBitmap, this.trackBitmapX, this.getPaddingTop() - 6, null);
        }
        if (!this.skipThumbUpdate) {
            float thumbTop;
            // Clamps the thumb to the track, from paddingTop (+15 dB) down to paddingTop +
            // trackHeight (-15 dB).
            if (this.thumbRect.top + this.touchDelta < this.getPaddingTop()) {
                thumbTop = this.getPaddingTop();
            } else if (this.thumbRect.top + this.touchDelta > this.getPaddingTop() + this.trackHeight) {
                thumbTop = this.getPaddingTop() + this.trackHeight;
            } else {
                thumbTop = this.thumbRect.top + this.touchDelta;
            }
            this.thumbRect.top = thumbTop;
            this.touchDelta = 0.0f;
            // Inverse of paddingTop + (15 - dB) * pxPerDb, rounded to the nearest step; padding
            // 15, track 300 and top 165 give rint(150 / 10) - 15 = 0.
            this.dbIndex = (int) (Math.rint((this.trackHeight - (this.thumbRect.top - this.getPaddingTop())) / this.pxPerDb) - 15.0);
            if (this.lastDb != this.dbIndex) {
                this.lastDb = this.dbIndex;
                if (this.listener != null) {
                    if (this.dbIndex > 15) {
                        this.dbIndex = 15;
                    } else if (this.dbIndex < -15) {
                        this.dbIndex = -15;
                    }
                    this.listener.onValueChanged(this.dbIndex, this.touched, this.state == 2, this.touched || this.laidOut, this.animate);
                }
            }
        }
        // touched is cleared every frame, so only the draw right after a touch event reports
        // fromUser.
        this.touched = false;
        if (this.trackOnBitmap != null) {
            canvas.save();
            // Clipping to thumbRect reveals the lit track from the thumb center to the bottom, as
            // a fill below the thumb.
            canvas.clipRect(this.thumbRect);
            canvas.drawBitmap(this.trackOnBitmap, this.trackOnX, this.getPaddingTop(), null);
            canvas.restore();
        }
        if (this.thumbBitmap != null) {
            canvas.drawBitmap(this.thumbBitmap, (this.getWidth() - this.thumbBitmap.getWidth()) / 2, this.thumbRect.top - this.thumbBitmap.getHeight() / 2.0f, null);
            // Label position above the thumb is computed, but nothing is drawn with it
            final float n = this.thumbRect.top - (this.thumbBitmap.getHeight() / 2.0f + ScreenMetrics.density * 2.0f);
            final int n2 = this.thumbBitmap.getWidth() / 2;
            if (n < this.getPaddingTop()) {
                this.getPaddingTop();
            }
            if (this.dbIndex <= 9) {
            }
        }
        // The flags are reset after drawing, and the animation step invalidates again, so while
        // state is 2 the view redraws every frame.
        this.skipThumbUpdate = false;
        this.laidOut = true;
        if (this.state == 2) {
            this.stepAnimation();
        }
    }

    @Override
    public void onMeasure(final int n, final int n2) {
        super.onMeasure(n, n2);
        this.laidOut = false;
    }

    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // The view's tag must be a non-null Integer here, since it is unboxed unconditionally.
        if (((Integer) this.getTag()).intValue() == 0) {
            Log.d("TAGF", "onSizeChanged " + n + "_" + n2 + "_" + n3 + "_" + n4);
        }
        // Each size change first parks the thumb at the bottom (-15 dB) before the branches below
        // place it.
        this.thumbRect.left = 0.0f;
        this.thumbRect.top = n2;
        this.thumbRect.right = n;
        this.thumbRect.bottom = n2;
        // Height 330 with padding 15 and 15 gives trackHeight 300 and pxPerDb 10.
        this.trackHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        this.pxPerDb = this.trackHeight * 1.0f / 30.0f;
        this.initBitmaps();
        // Positions are in pixels, so a height change re-applies the stored dB, or re-aims a
        // running animation.
        if (n2 != n4 && this.state != 2) {
            this.setDBValue(this.dbValue);
        } else if (this.state == 2) {
            // A running animation was aimed in the old pixels; it now glides from the bottom to
            // the stored dB in the new ones.
            this.animBaseTop = this.thumbRect.top;
            this.animDelta = this.getPaddingTop() + (15 - this.dbValue) * this.pxPerDb - this.thumbRect.top;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        this.touched = true;
        final float y = motionEvent.getY();
        this.animate = true;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only within two thirds of the thumb height of its center, which
                // is ±20 px for a 30 px thumb. Otherwise returning false drops the gesture and
                // lets the parent intercept it.
                if (y < this.thumbRect.top - this.thumbBitmap.getHeight() * 2 / 3.0f || y > this.thumbRect.top + this.thumbBitmap.getHeight() * 2 / 3.0f) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Pressed-thumb image for the drag; UP and CANCEL restore the normal one.
                this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), this.thumbOnResId);
                this.lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), this.thumbResId);
                break;
            case MotionEvent.ACTION_CANCEL:
                this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), this.thumbResId);
                break;
            case MotionEvent.ACTION_MOVE:
                // ACTION_MOVE adds the movement since the previous event; onDraw applies the sum
                // to the thumb.
                this.touchDelta += y - this.lastTouchY;
                this.lastTouchY = y;
                break;
            default:
                return true;
        }
        this.invalidate();
        return true;
    }

    /**
     * Animates from the current position to dbValue, reporting animate = true to the listener.
     */
    public void setCurrentDBValue(final int dbValue) {
        this.animate = true;
        this.dbValue = dbValue;
        this.animDelta = this.getPaddingTop() + (15 - dbValue) * this.pxPerDb - this.thumbRect.top;
        this.animBaseTop = this.thumbRect.top;
        this.startAnimation();
    }

    /**
     * Jumps straight to n and stops any running animation. The listener hears about it on the next
     * draw only if the rounded value differs from lastDb.
     */
    public void setDBValue(final int n) {
        this.animate = true;
        this.state = 3;
        this.animStep = 0;
        this.invalidate();
        this.dbValue = n;
        this.animDelta = this.getPaddingTop() + (15 - n) * this.pxPerDb - this.thumbRect.top;
        this.animBaseTop = this.thumbRect.top;
        this.dbValue = n;
        this.dbIndex = n;
        this.thumbRect.top = this.getPaddingTop() + (15 - n) * this.pxPerDb;
        this.touchDelta = 0.0f;
        this.invalidate();
    }

    /**
     * Only gates touch. The thumb image follows enabled the next time initBitmaps runs, and
     * nothing is redrawn here.
     */
    public void setEnable(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Swaps the lit track between its on and off images and reloads the bitmaps, leaving the thumb
     * where it is for the next draw.
     */
    public void setEqEnable(final boolean eqEnabled) {
        this.skipThumbUpdate = true;
        this.currentTrackResId = (eqEnabled ? this.trackOnResId : this.trackOffResId);
        this.initBitmaps();
        this.laidOut = false;
        this.invalidate();
    }

    /**
     * Same animation as setCurrentDBValue, but animate stays false. The listener receives false
     * until the animation ends and stepAnimation sets it back to true.
     */
    public void setInitDbValue(final int dbValue) {
        this.animate = false;
        this.dbValue = dbValue;
        this.animDelta = this.getPaddingTop() + (15 - dbValue) * this.pxPerDb - this.thumbRect.top;
        this.animBaseTop = this.thumbRect.top;
        this.startAnimation();
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments in order: dB clamped to -15..15; whether a touch arrived since the last draw;
     * whether an animation is running; touched or drawn without a fresh measure; and the animate
     * flag.
     */
    public interface OnSeekBarChangeListener {
        void onValueChanged(final int dbValue, final boolean fromUser, final boolean animating, final boolean userOrLaidOut, final boolean animate);
    }
}
