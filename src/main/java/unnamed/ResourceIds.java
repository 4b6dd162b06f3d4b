package unnamed;

import bass.booster.equalizer.music.R;

/**
 * Drawable ids of the marquee settings dialog's floating-window row.
 */
public class ResourceIds {
    public static final int ic_revolving_lamp_radian = R.drawable.ic_revolving_lamp_radian;
    public static final int marquee_btn_ripple = R.drawable.marquee_btn_ripple;
}
