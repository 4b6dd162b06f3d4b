package unnamed;

import bass.booster.equalizer.music.R;

/**
 * Layout ids of the marquee group.
 */
public class LayoutIds {
    public static final int marquee_dialog_settings = R.layout.marquee_dialog_settings;
}
