package unnamed;

import bass.booster.equalizer.music.R;

/**
 * View ids of the marquee settings dialog layout.
 */
public class ViewIds {
    public static final int rootLinLayout = R.id.rootLinLayout;
    public static final int marqueeSwitch = R.id.marqueeSwitch;
    public static final int marqueeSwitch2_icon = R.id.marqueeSwitch2_icon;
    public static final int marqueeSwitch2_bg = R.id.marqueeSwitch2_bg;
    public static final int widthRelLayout = R.id.widthRelLayout;
    public static final int titleTv = R.id.titleTv;
    public static final int widthIcon = R.id.widthIcon;
    public static final int speedIcon = R.id.speedIcon;
    public static final int widthTv = R.id.widthTv;
    public static final int speedTv = R.id.speedTv;
    public static final int widthView = R.id.widthView;
    public static final int speedView = R.id.speedView;
    public static final int marquee_save = R.id.marquee_save;
    public static final int marquee_cancel = R.id.marquee_cancel;
    public static final int marqueeRecView = R.id.marqueeRecView;
    public static final int floatingCheckBox = R.id.floatingCheckBox;
    public static final int floatingRelLayout = R.id.floatingRelLayout;
    public static final int moreTv = R.id.moreTv;
}
