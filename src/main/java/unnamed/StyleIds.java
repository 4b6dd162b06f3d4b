package unnamed;

import bass.booster.equalizer.music.R;

/**
 * Style ids of the marquee group.
 */
public class StyleIds {
    public static final int marquee_dialog = R.style.marquee_dialog;
    public static final int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
}
