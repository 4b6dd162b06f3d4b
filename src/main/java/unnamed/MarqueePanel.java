/*
 * A dialog for picking one of four corner shapes for the floating lamp, showing each pick live on
 * the sweep view. onCreate reads the stored shape into mode, binds each radian image to choose(i +
 * 1), and wires the confirm and cancel buttons. choose is the only place where mode and the
 * highlight change. Confirm writes mode to MarqueePrefs, while cancel re-reads the stored shape to
 * undo the preview. Both notify closeListener, which is skipped when null, before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.coocent.marquee.MarqueeSweepGradientView;

import bass.booster.equalizer.music.R;

/**
 * Chooses the floating window's corner shape (1..4, the theme's radian icons), previewed on the
 * given sweep view (may be null). Confirm stores the shape, cancel restores the preview; both
 * report to the close listener and close the panel.
 */
public class MarqueePanel extends Dialog {

    /**
     * Called after the panel's own work is done: onConfirm after the shape is saved, cancel after
     * the preview is restored; dismiss follows either one.
     */
    public interface PanelCloseListener {
        void onConfirm();

        void cancel();
    }

    /**
     * Index i holds the view for shape i + 1, so shape 1 is marquee_radian1 and shape 4 is
     * marquee_radian4; the icons array in onCreate must keep the same order.
     */
    private static final int[] SHAPE_VIEW_IDS = {R.id.marquee_radian1, R.id.marquee_radian2,
            R.id.marquee_radian3, R.id.marquee_radian4};
    private final int width;
    private final int height;
    private final MarqueeSweepGradientView preview;
    private PanelCloseListener closeListener;
    /**
     * The shape currently picked but not yet saved; it is set from the stored value in onCreate
     * and afterwards changed only by choose.
     */
    private int mode;

    public MarqueePanel(Context context, int width, int height, MarqueeSweepGradientView preview) {
        super(context, R.style.marquee_panel);
        this.width = width;
        this.height = height;
        this.preview = preview;
    }

    public void setCloseListener(PanelCloseListener listener) {
        closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marquee_panel);
        Window window = getWindow();
        // A zero or negative size keeps the layout's own window size.
        if (window != null && width > 0 && height > 0) {
            window.setLayout(width, height);
        }
        mode = MarqueePrefs.getFloatingMode(getContext());
        int[] icons = {ThemeConfig.getRadian1Id(), ThemeConfig.getRadian2Id(),
                ThemeConfig.getRadian3Id(), ThemeConfig.getRadian4Id()};
        for (int i = 0; i < SHAPE_VIEW_IDS.length; i++) {
            // Copied into a final local so each click listener keeps its own shape number.
            final int shape = i + 1;
            ImageView shapeView = findViewById(SHAPE_VIEW_IDS[i]);
            shapeView.setImageResource(icons[i]);
            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(shape);
                }
            });
        }
        // Highlights the stored shape and shows it on the preview before the user touches
        // anything.
        choose(mode);
        findViewById(R.id.marquee_panel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarqueePrefs.saveFloatingMode(getContext(), mode);
                if (closeListener != null) {
                    closeListener.onConfirm();
                }
                dismiss();
            }
        });
        findViewById(R.id.marquee_panel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preview != null) {
                    // Cancel reads the stored shape rather than mode, so the preview returns to
                    // the last confirmed shape.
                    preview.setCornerRadius(MarqueeFloatingWindow.cornerRadius(getContext(),
                            MarqueePrefs.getFloatingMode(getContext())));
                }
                if (closeListener != null) {
                    closeListener.cancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Marks the chosen shape and shows it on the preview.
     */
    private void choose(int shape) {
        mode = shape;
        for (int i = 0; i < SHAPE_VIEW_IDS.length; i++) {
            // The chosen shape is fully opaque and the other three are dimmed to 0.4; for shape 3,
            // only index 2 gets alpha 1.
            findViewById(SHAPE_VIEW_IDS[i]).setAlpha(i + 1 == shape ? 1f : 0.4f);
        }
        if (preview != null) {
            preview.setCornerRadius(MarqueeFloatingWindow.cornerRadius(getContext(), shape));
        }
    }
}
