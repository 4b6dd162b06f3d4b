/*
 * Launches the main activity through AppHost on a fixed 400x760dp xhdpi screen with native
 * graphics and lets it draw for 90 frames. It then prints the preset, the volume, the effects
 * state and both dial positions, and renders the decor view into a PNG. Next it clicks the
 * equalizer button, runs another 90 frames and prints the five band labels, because those labels
 * only carry text once that panel is shown. Output goes to standard out and to the file named by
 * the "screen" system property.
 */
package kx.com.app.equalizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import bass.booster.equalizer.music.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): launches what the launcher intent resolves to, with the host's part done by
 * AppHost, prints what the main screen shows and writes a PNG of it. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {
    /**
     * The labels are joined in this order, so the first id is printed first on the "Bands" line.
     */
    private static final int[] BAND_LABELS = {R.id.bar1_bottom_tv, R.id.bar2_bottom_tv, R.id.bar3_bottom_tv,
            R.id.bar4_bottom_tv, R.id.bar5_bottom_tv};

    @Test
    public void start() throws IOException {
        final EQActivity activity = AppHost.launch().get();
        AppHost.frames(activity, 90);
        final ImageView onOff = activity.findViewById(R.id.eq_off_on_btn);
        // The effects state is read from the drawable resource the on/off button was created from.
        // Any drawable other than eq_on prints "off".
        final boolean on = shadowOf(onOff.getDrawable()).getCreatedFromResId() == R.drawable.eq_on;
        System.out.println("Preset : " + text(activity, R.id.preset_tv));
        System.out.println("Volume : " + text(activity, R.id.volume_tv));
        System.out.println("Effects: " + (on ? "on" : "off"));
        System.out.println("Bass   : " + dial(activity, R.id.bassRotatView) + " of 1000");
        System.out.println("3D     : " + dial(activity, R.id.virtualizerRotatView) + " of 1000");

        final View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the frames above must have run
        // first. createBitmap rejects a zero width or height.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path defaults to target/screen.png under the working directory. It is made absolute
        // so the printed path shows where the file went, and mkdirs creates missing folders first.
        final File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen : " + png + " (the dial panel)");

        // the band bars are drawn, and so labelled, on the equalizer panel
        activity.findViewById(R.id.eq_btn).performClick();
        AppHost.frames(activity, 90);
        final StringBuilder bands = new StringBuilder();
        for (final int id : BAND_LABELS) {
            bands.append(bands.length() == 0 ? "" : ", ").append(text(activity, id));
        }
        System.out.println("Bands  : " + bands + " dB (the equalizer panel)");
    }

    private static int dial(final EQActivity activity, final int id) {
        // The dial reading is scaled by 1000 and rounded; for example, 0.4567 prints as 457.
        return Math.round(((RotatView) activity.findViewById(id)).getDeta_degree() * 1000);
    }

    private static String text(final EQActivity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
