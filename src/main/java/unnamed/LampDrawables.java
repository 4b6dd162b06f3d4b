package unnamed;

import bass.booster.equalizer.music.R;

/**
 * Drawable ids of the revolving lamp (marquee) artwork, read by ThemeConfig's defaults.
 */
public class LampDrawables {
    public static final int marquee_home_button1_open = R.drawable.marquee_home_button1_open;
    public static final int marquee_home_button_no = R.drawable.marquee_home_button_no;
    public static final int marquee_home_button1 = R.drawable.marquee_home_button1;
    public static final int marquee_bass_progress_bar_bg_dot_turn_off = R.drawable.marquee_bass_progress_bar_bg_dot_turn_off;
    public static final int marquee_home_bg10_2 = R.drawable.marquee_home_bg10_2;
    public static final int marquee_bass_progress_bar_bg_turn_off_equalizer = R.drawable.marquee_bass_progress_bar_bg_turn_off_equalizer;
    public static final int marquee_home_bg1_2 = R.drawable.marquee_home_bg1_2;
    public static final int marquee_btn_ripple01 = R.drawable.marquee_btn_ripple01;
    public static final int ic_revolving_lamp_floating_window = R.drawable.ic_revolving_lamp_floating_window;
    public static final int ic_revolving_lamp_radian01 = R.drawable.ic_revolving_lamp_radian01;
    public static final int ic_revolving_lamp_radian02 = R.drawable.ic_revolving_lamp_radian02;
    public static final int ic_revolving_lamp_radian03 = R.drawable.ic_revolving_lamp_radian03;
    public static final int ic_revolving_lamp_radian04 = R.drawable.ic_revolving_lamp_radian04;
    public static final int marquee_ic_revolving_lamp_width = R.drawable.marquee_ic_revolving_lamp_width;
    public static final int marquee_ic_revolving_lamp_speed = R.drawable.marquee_ic_revolving_lamp_speed;
    public static final int btn_top_return_white = R.drawable.btn_top_return_white;
    public static final int marquee_ic_revolving_lamp_color_add = R.drawable.marquee_ic_revolving_lamp_color_add;
    public static final int marquee_ic_revolving_lamp_color_delete = R.drawable.marquee_ic_revolving_lamp_color_delete;
}
