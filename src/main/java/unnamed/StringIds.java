package unnamed;

import bass.booster.equalizer.music.R;

/**
 * String ids of the marquee group.
 */
public class StringIds {
    public static final int marquee_color = R.string.marquee_color;
}
