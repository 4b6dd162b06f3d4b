/*
 * Holds one process-wide set of theme values in static fields, read and written through static
 * accessors whose setters return the value just stored. Builder collects a complete set in its own
 * fields with its own defaults, and commit copies all of them into the statics in one pass, so any
 * value the caller did not set replaces the static with the Builder's default. apply adds a
 * once-only gate: while autoApply is true it commits and sets running only if running is false, so
 * later apply calls change nothing. commit itself ignores running and can be called at any time.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import bass.booster.equalizer.music.R;

/**
 * Global theme resources and colors, filled in by {@link Builder}.
 */
public class ThemeConfig {

    /**
     * Both ids start from the same drawable; Builder's setSwitchOn and setButtonOn replace them on
     * commit, and the Builder defaults match these, so a Builder left unchanged keeps them as they
     * are.
     */
    public static int defaultStyleId = R.drawable.marquee_home_button1_open;
    public static int defaultColorId = R.drawable.marquee_home_button1_open;
    /**
     * Whatever the names suggest, these two hold drawable resource ids, not color values;
     * Builder's setSwitchOff and setButtonOff write them on commit.
     */
    public static int textColor = R.drawable.marquee_home_button_no;
    public static int cancelColor = R.drawable.marquee_home_button_no;

    /**
     * speedId and dotDrawableId share their defaults with the Builder, so a commit leaves them
     * unchanged unless the Builder's fields were changed.
     */
    public static int speedId = R.drawable.marquee_home_button1;
    public static int dotDrawableId = R.drawable.marquee_bass_progress_bar_bg_dot_turn_off;
    /**
     * Has no initializer, so it is 0 until setStrokeWidth or a commit writes it; the Builder field
     * also starts at 0.
     */
    public static int strokeWidth;
    /**
     * Shares its default with bgDrawableId3, bgDrawableId4 and bgDrawableId5;
     * Builder.setSeekBarBackground is the only Builder setter that reaches it.
     */
    public static int bgDrawableId = R.drawable.marquee_home_bg10_2;
    /**
     * Written on commit from the value given to Builder.setSeekBarBackgroundOff; the Builder
     * default equals this one.
     */
    public static int equalizerDrawableId = R.drawable.marquee_bass_progress_bar_bg_turn_off_equalizer;

    /**
     * Within the numbered background group, bgDrawableId2 is the one id with a different default;
     * Builder.setSeekBarBackgroundOn changes it.
     */
    public static int bgDrawableId2 = R.drawable.marquee_home_bg1_2;
    public static int bgDrawableId3 = R.drawable.marquee_home_bg10_2;
    public static int bgDrawableId4 = R.drawable.marquee_home_bg10_2;
    public static int bgDrawableId5 = R.drawable.marquee_home_bg10_2;

    /**
     * rippleDrawableId, floatingWindowId, the four radian ids and both lamp ids have no Builder
     * setter; on commit they change only if the Builder's public fields were assigned directly.
     */
    public static int rippleDrawableId = R.drawable.marquee_btn_ripple01;
    /**
     * Kept as text with a leading hash; nothing in this class parses it, and the Builder default
     * is the same string.
     */
    public static String defaultColorHex = "#FF5722";
    public static int floatingWindowId = R.drawable.ic_revolving_lamp_floating_window;
    public static int radian1Id = R.drawable.ic_revolving_lamp_radian01;
    public static int radian2Id = R.drawable.ic_revolving_lamp_radian02;
    public static int radian3Id = R.drawable.ic_revolving_lamp_radian03;
    public static int radian4Id = R.drawable.ic_revolving_lamp_radian04;
    public static int lampWidthId = R.drawable.marquee_ic_revolving_lamp_width;
    public static int lampSpeedId = R.drawable.marquee_ic_revolving_lamp_speed;
    /**
     * The three texts start null; the Builder has no setters for them, so a commit writes null
     * unless its public fields were assigned.
     */
    public static String titleText;
    public static String subtitleText;
    public static String labelText;
    /**
     * radius, lampWidth and lampHeight default to 0 here and in the Builder.
     */
    public static int radius;
    public static int lampWidth;
    public static int lampHeight;
    /**
     * enabled and visible below are the only flags here that start true; running starts false.
     */
    public static boolean enabled = true;
    public static int returnIconId = R.drawable.btn_top_return_white;
    /**
     * backgroundColor, lightColor, accentColor, shadowColor and ringColor equal the Builder's
     * defaults, so a commit that leaves them alone keeps them; they are stored and returned as
     * plain ints with no checks.
     */
    public static int backgroundColor = -14474460;
    public static int lightColor = -1;
    public static int accentColor = -1;
    public static int shadowColor = -1;
    public static int ringColor = -13487565;
    /**
     * Unlike the colors above, the Builder's highlightColor field has no initializer, so a commit
     * without setHighlightColor stores 0 here in place of this default.
     */
    public static int highlightColor = -43230;
    /**
     * Both ids match the Builder defaults and have no Builder setter.
     */
    public static int colorAddId = R.drawable.marquee_ic_revolving_lamp_color_add;
    public static int colorDeleteId = R.drawable.marquee_ic_revolving_lamp_color_delete;
    /**
     * The four item paddings start at 0 here and in the Builder, and the setters accept any int.
     */
    public static int itemPaddingA;
    public static int itemPaddingB;
    public static int itemPaddingC;
    public static int itemPaddingD;
    /**
     * columnCount and maxItems share defaults of 2 and 5 with the Builder; their setters store any
     * int unchanged, including 0 or negative values.
     */
    public static int columnCount = 2,maxItems = 5;
    /**
     * All five flags start false, as do the Builder's five flag fields.
     */
    public static boolean flagS;
    public static boolean flagT;
    public static boolean customSeekBar;
    public static boolean flagV;
    public static boolean flagS2;
    /**
     * Both margins default to 0 in this class and in the Builder.
     */
    public static int marginStart;
    public static int marginEnd;
    /**
     * Every drawable starts null and so do the Builder's, so a commit replaces a drawable set
     * straight through these setters with null unless the Builder carries one.
     */
    public static Drawable topDrawable;
    public static Drawable leftDrawable;
    public static Drawable rightDrawable;
    public static Drawable bottomDrawable;
    public static Drawable cornerDrawable;
    public static Drawable startDrawable;
    public static Drawable endDrawable;
    public static Drawable overlayDrawable;
    public static Drawable iconDrawable;
    public static Drawable badgeDrawable;
    public static Drawable pressedDrawable;
    public static Drawable focusDrawable;
    public static Drawable hoverDrawable;
    public static Drawable selectedDrawable;
    public static Drawable disabledDrawable;
    public static Drawable placeholderDrawable;
    public static Drawable errorDrawable;
    public static Drawable emptyDrawable;
    public static Drawable nullDrawable;
    public static Drawable equalizerDrawable;
    /**
     * visible is written by commit; running is not, and it is the gate that Builder.apply checks
     * and then sets.
     */
    public static boolean visible = true;
    public static boolean running = false;

    public static int getHighlightColor() {
        return highlightColor;
    }

    /**
     * Like every int setter here, stores the argument and returns the stored value, so a call can
     * sit inside an expression.
     */
    public static int setItemPaddingA(int paddingA) {
        itemPaddingA = paddingA;
        return itemPaddingA;
    }

    public static int getItemPaddingD() {
        return itemPaddingD;
    }

    public static int setItemPaddingB(int paddingB) {
        itemPaddingB = paddingB;
        return itemPaddingB;
    }

    public static int getItemPaddingC() {
        return itemPaddingC;
    }

    public static int setItemPaddingC(int paddingC) {
        itemPaddingC = paddingC;
        return itemPaddingC;
    }

    public static int getItemPaddingB() {
        return itemPaddingB;
    }

    public static int setCancelColor(int cancelColor) {
        ThemeConfig.cancelColor = cancelColor;
        return ThemeConfig.cancelColor;
    }

    public static int getItemPaddingA() {
        return itemPaddingA;
    }

    public static int setItemPaddingD(int paddingD) {
        itemPaddingD = paddingD;
        return itemPaddingD;
    }

    public static int getBgDrawableId3() {
        return bgDrawableId3;
    }

    public static int setColumnCount(int columnCount) {
        ThemeConfig.columnCount = columnCount;
        return ThemeConfig.columnCount;
    }

    public static int setMaxItems(int maxItems) {
        ThemeConfig.maxItems = maxItems;
        return ThemeConfig.maxItems;
    }

    public static Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public static int getRadian1Id() {
        return radian1Id;
    }

    public static int setMarginStart(int marginStart) {
        ThemeConfig.marginStart = marginStart;
        return ThemeConfig.marginStart;
    }

    public static int getRadian2Id() {
        return radian2Id;
    }

    public static int setMarginEnd(int marginEnd) {
        ThemeConfig.marginEnd = marginEnd;
        return ThemeConfig.marginEnd;
    }

    public static int getRadian3Id() {
        return radian3Id;
    }

    public static int setSpeedId(int speedId) {
        ThemeConfig.speedId = speedId;
        return ThemeConfig.speedId;
    }

    public static int getRadian4Id() {
        return radian4Id;
    }

    public static int setHighlightColor(int highlightColor) {
        ThemeConfig.highlightColor = highlightColor;
        return ThemeConfig.highlightColor;
    }

    public static int getRippleDrawableId() {
        return rippleDrawableId;
    }

    public static int setStrokeWidth(int strokeWidth) {
        ThemeConfig.strokeWidth = strokeWidth;
        return ThemeConfig.strokeWidth;
    }

    public static int setDotDrawableId(int dotDrawableId) {
        ThemeConfig.dotDrawableId = dotDrawableId;
        return ThemeConfig.dotDrawableId;
    }

    public static Drawable getPressedDrawable() {
        return pressedDrawable;
    }

    public static int setBgDrawableId(int bgDrawableId) {
        ThemeConfig.bgDrawableId = bgDrawableId;
        return ThemeConfig.bgDrawableId;
    }

    public static Drawable getFocusDrawable() {
        return focusDrawable;
    }

    public static int setEqualizerDrawableId(int equalizerDrawableId) {
        ThemeConfig.equalizerDrawableId = equalizerDrawableId;
        return ThemeConfig.equalizerDrawableId;
    }

    public static Drawable getHoverDrawable() {
        return hoverDrawable;
    }

    public static Drawable getSelectedDrawable() {
        return selectedDrawable;
    }

    public static Drawable getDisabledDrawable() {
        return disabledDrawable;
    }

    public static int getBgDrawableId() {
        return bgDrawableId;
    }

    public static Drawable getOverlayDrawable() {
        return overlayDrawable;
    }

    public static int getEqualizerDrawableId() {
        return equalizerDrawableId;
    }

    public static Drawable getIconDrawable() {
        return iconDrawable;
    }

    public static int getRingColor() {
        return ringColor;
    }

    public static int getMaxItems() {
        return maxItems;
    }

    public static int getBgDrawableId5() {
        return bgDrawableId5;
    }

    public static Drawable getEmptyDrawable() {
        return emptyDrawable;
    }

    public static int getLampSpeedId() {
        return lampSpeedId;
    }

    public static int setDefaultStyleId(int defaultStyleId) {
        ThemeConfig.defaultStyleId = defaultStyleId;
        return ThemeConfig.defaultStyleId;
    }

    public static Drawable setLeftDrawable(Drawable leftDrawable) {
        ThemeConfig.leftDrawable = leftDrawable;
        return ThemeConfig.leftDrawable;
    }

    /**
     * Stores the reference as given, null included; getDefaultColorHex then returns null.
     */
    public static String setDefaultColorHex(String defaultColorHex) {
        ThemeConfig.defaultColorHex = defaultColorHex;
        return ThemeConfig.defaultColorHex;
    }

    /**
     * Read by Builder.apply before committing; true after the first gated apply.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * A direct call like this changes the static at once, but the next commit replaces it with the
     * Builder's value.
     */
    public static boolean setEnabled(boolean enabled) {
        ThemeConfig.enabled = enabled;
        return ThemeConfig.enabled;
    }

    public static String getDefaultColorHex() {
        return defaultColorHex;
    }

    public static int getColorAddId() {
        return colorAddId;
    }

    public static int setBgDrawableId2(int bgDrawableId2) {
        ThemeConfig.bgDrawableId2 = bgDrawableId2;
        return ThemeConfig.bgDrawableId2;
    }

    public static Drawable setTopDrawable(Drawable topDrawable) {
        ThemeConfig.topDrawable = topDrawable;
        return ThemeConfig.topDrawable;
    }

    public static String setTitleText(String titleText) {
        ThemeConfig.titleText = titleText;
        return ThemeConfig.titleText;
    }

    /**
     * Returns the argument rather than reading the field back; the result is the same value.
     */
    public static boolean setFlagS2(boolean flag) {
        flagS2 = flag;
        return flag;
    }

    public static boolean isFlagS2() {
        return flagS2;
    }

    public static int getLightColor() {
        return lightColor;
    }

    public static int getSpeedId() {
        return speedId;
    }

    public static int setDefaultColorId(int defaultColorId) {
        ThemeConfig.defaultColorId = defaultColorId;
        return ThemeConfig.defaultColorId;
    }

    public static Drawable setRightDrawable(Drawable rightDrawable) {
        ThemeConfig.rightDrawable = rightDrawable;
        return ThemeConfig.rightDrawable;
    }

    public static String setSubtitleText(String subtitleText) {
        ThemeConfig.subtitleText = subtitleText;
        return ThemeConfig.subtitleText;
    }

    public static boolean setFlagS(boolean flagS) {
        ThemeConfig.flagS = flagS;
        return ThemeConfig.flagS;
    }

    public static int getDefaultStyleId() {
        return defaultStyleId;
    }

    public static int setRippleDrawableId(int rippleDrawableId) {
        ThemeConfig.rippleDrawableId = rippleDrawableId;
        return ThemeConfig.rippleDrawableId;
    }

    public static Drawable getCornerDrawable() {
        return cornerDrawable;
    }

    public static Drawable setBottomDrawable(Drawable bottomDrawable) {
        ThemeConfig.bottomDrawable = bottomDrawable;
        return ThemeConfig.bottomDrawable;
    }

    public static String setLabelText(String labelText) {
        ThemeConfig.labelText = labelText;
        return ThemeConfig.labelText;
    }

    public static boolean setFlagT(boolean flagT) {
        ThemeConfig.flagT = flagT;
        return ThemeConfig.flagT;
    }

    public static Drawable getTopDrawable() {
        return topDrawable;
    }

    public static int getStrokeWidth() {
        return strokeWidth;
    }

    public static int setBgDrawableId3(int bgDrawableId3) {
        ThemeConfig.bgDrawableId3 = bgDrawableId3;
        return ThemeConfig.bgDrawableId3;
    }

    public static Drawable setCornerDrawable(Drawable cornerDrawable) {
        ThemeConfig.cornerDrawable = cornerDrawable;
        return ThemeConfig.cornerDrawable;
    }

    public static boolean setCustomSeekBar(boolean customSeekBar) {
        ThemeConfig.customSeekBar = customSeekBar;
        return ThemeConfig.customSeekBar;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Drawable getStartDrawable() {
        return startDrawable;
    }

    public static int setBgDrawableId4(int bgDrawableId4) {
        ThemeConfig.bgDrawableId4 = bgDrawableId4;
        return ThemeConfig.bgDrawableId4;
    }

    public static Drawable setStartDrawable(Drawable startDrawable) {
        ThemeConfig.startDrawable = startDrawable;
        return ThemeConfig.startDrawable;
    }

    public static boolean setFlagV(boolean flagV) {
        ThemeConfig.flagV = flagV;
        return ThemeConfig.flagV;
    }

    public static Drawable getRightDrawable() {
        return rightDrawable;
    }

    public static int getReturnIconId() {
        return returnIconId;
    }

    public static int setBgDrawableId5(int bgDrawableId5) {
        ThemeConfig.bgDrawableId5 = bgDrawableId5;
        return ThemeConfig.bgDrawableId5;
    }

    public static Drawable setEndDrawable(Drawable endDrawable) {
        ThemeConfig.endDrawable = endDrawable;
        return ThemeConfig.endDrawable;
    }

    public static boolean setVisible(boolean visible) {
        ThemeConfig.visible = visible;
        return ThemeConfig.visible;
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static int setFloatingWindowId(int floatingWindowId) {
        ThemeConfig.floatingWindowId = floatingWindowId;
        return ThemeConfig.floatingWindowId;
    }

    public static Drawable setOverlayDrawable(Drawable overlayDrawable) {
        ThemeConfig.overlayDrawable = overlayDrawable;
        return ThemeConfig.overlayDrawable;
    }

    public static String getTitleText() {
        return titleText;
    }

    /**
     * Builder.apply is the only caller in this class and passes true; reopening the gate takes a
     * direct call here with false.
     */
    public static boolean setRunning(boolean running) {
        ThemeConfig.running = running;
        return ThemeConfig.running;
    }

    public static int getBgDrawableId4() {
        return bgDrawableId4;
    }

    /**
     * 0 until a commit or setRadius writes it.
     */
    public static int getRadius() {
        return radius;
    }

    public static int setRadian1Id(int radian1Id) {
        ThemeConfig.radian1Id = radian1Id;
        return ThemeConfig.radian1Id;
    }

    public static Drawable setIconDrawable(Drawable iconDrawable) {
        ThemeConfig.iconDrawable = iconDrawable;
        return ThemeConfig.iconDrawable;
    }

    public static Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public static int setRadian2Id(int radian2Id) {
        ThemeConfig.radian2Id = radian2Id;
        return ThemeConfig.radian2Id;
    }

    public static Drawable setBadgeDrawable(Drawable badgeDrawable) {
        ThemeConfig.badgeDrawable = badgeDrawable;
        return ThemeConfig.badgeDrawable;
    }

    public static String getSubtitleText() {
        return subtitleText;
    }

    public static int getLampWidthId() {
        return lampWidthId;
    }

    public static int getLampWidth() {
        return lampWidth;
    }

    public static int setRadian3Id(int radian3Id) {
        ThemeConfig.radian3Id = radian3Id;
        return ThemeConfig.radian3Id;
    }

    public static Drawable setPressedDrawable(Drawable pressedDrawable) {
        ThemeConfig.pressedDrawable = pressedDrawable;
        return ThemeConfig.pressedDrawable;
    }

    public static int getMarginEnd() {
        return marginEnd;
    }

    public static int setRadian4Id(int radian4Id) {
        ThemeConfig.radian4Id = radian4Id;
        return ThemeConfig.radian4Id;
    }

    public static Drawable setFocusDrawable(Drawable focusDrawable) {
        ThemeConfig.focusDrawable = focusDrawable;
        return ThemeConfig.focusDrawable;
    }

    public static String getLabelText() {
        return labelText;
    }

    public static int getMarginStart() {
        return marginStart;
    }

    public static int getLampHeight() {
        return lampHeight;
    }

    public static int setLampWidthId(int lampWidthId) {
        ThemeConfig.lampWidthId = lampWidthId;
        return ThemeConfig.lampWidthId;
    }

    public static Drawable setHoverDrawable(Drawable hoverDrawable) {
        ThemeConfig.hoverDrawable = hoverDrawable;
        return ThemeConfig.hoverDrawable;
    }

    public static int getDotDrawableId() {
        return dotDrawableId;
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static int setLampSpeedId(int lampSpeedId) {
        ThemeConfig.lampSpeedId = lampSpeedId;
        return ThemeConfig.lampSpeedId;
    }

    public static Drawable setSelectedDrawable(Drawable selectedDrawable) {
        ThemeConfig.selectedDrawable = selectedDrawable;
        return ThemeConfig.selectedDrawable;
    }

    public static Drawable getEndDrawable() {
        return endDrawable;
    }

    public static int getColorDeleteId() {
        return colorDeleteId;
    }

    public static int setRadius(int radius) {
        ThemeConfig.radius = radius;
        return ThemeConfig.radius;
    }

    public static Drawable setDisabledDrawable(Drawable disabledDrawable) {
        ThemeConfig.disabledDrawable = disabledDrawable;
        return ThemeConfig.disabledDrawable;
    }

    public static boolean isCustomSeekBar() {
        return ThemeConfig.customSeekBar;
    }

    public static int getShadowColor() {
        return shadowColor;
    }

    public static int setLampWidth(int lampWidth) {
        ThemeConfig.lampWidth = lampWidth;
        return ThemeConfig.lampWidth;
    }

    public static Drawable setPlaceholderDrawable(Drawable placeholderDrawable) {
        ThemeConfig.placeholderDrawable = placeholderDrawable;
        return ThemeConfig.placeholderDrawable;
    }

    public static boolean isFlagV() {
        return ThemeConfig.flagV;
    }

    public static int getBgDrawableId2() {
        return bgDrawableId2;
    }

    public static int setLampHeight(int lampHeight) {
        ThemeConfig.lampHeight = lampHeight;
        return ThemeConfig.lampHeight;
    }

    public static Drawable setErrorDrawable(Drawable errorDrawable) {
        ThemeConfig.errorDrawable = errorDrawable;
        return ThemeConfig.errorDrawable;
    }

    public static boolean isFlagT() {
        return ThemeConfig.flagT;
    }

    public static int setReturnIconId(int returnIconId) {
        ThemeConfig.returnIconId = returnIconId;
        return ThemeConfig.returnIconId;
    }

    public static Drawable getBadgeDrawable() {
        return badgeDrawable;
    }

    public static Drawable setEmptyDrawable(Drawable emptyDrawable) {
        ThemeConfig.emptyDrawable = emptyDrawable;
        return ThemeConfig.emptyDrawable;
    }

    public static boolean isFlagS() {
        return ThemeConfig.flagS;
    }

    public static int getDefaultColorId() {
        return defaultColorId;
    }

    public static int setTextColor(int textColor) {
        ThemeConfig.textColor = textColor;
        return ThemeConfig.textColor;
    }

    /**
     * Stores and returns the argument, null included.
     */
    public static Drawable setNullDrawable(Drawable drawable) {
        nullDrawable = drawable;
        return drawable;
    }

    public static Drawable getNullDrawable() {
        return nullDrawable;
    }

    /**
     * Same result as isFlagS; both read flagS.
     */
    public static boolean getFlagS() {
        return ThemeConfig.flagS;
    }

    public static int setBackgroundColor(int backgroundColor) {
        ThemeConfig.backgroundColor = backgroundColor;
        return ThemeConfig.backgroundColor;
    }

    public static Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public static Drawable setEqualizerDrawable(Drawable drawable) {
        equalizerDrawable = drawable;
        return drawable;
    }

    public static Drawable getEqualizerDrawable() {
        return equalizerDrawable;
    }

    public static int getCancelColor() {
        return cancelColor;
    }

    public static int setLightColor(int lightColor) {
        ThemeConfig.lightColor = lightColor;
        return ThemeConfig.lightColor;
    }

    public static Drawable returnDrawable3(Drawable drawable) {
        return drawable;
    }

    public static int setAccentColor(int accentColor) {
        ThemeConfig.accentColor = accentColor;
        return ThemeConfig.accentColor;
    }

    public static Drawable getBottomDrawable() {
        return bottomDrawable;
    }

    public static int getFloatingWindowId() {
        return floatingWindowId;
    }

    public static int setShadowColor(int shadowColor) {
        ThemeConfig.shadowColor = shadowColor;
        return ThemeConfig.shadowColor;
    }

    public static int setRingColor(int ringColor) {
        ThemeConfig.ringColor = ringColor;
        return ThemeConfig.ringColor;
    }

    public static boolean isVisible() {
        return ThemeConfig.visible;
    }

    public static int setColorAddId(int colorAddId) {
        ThemeConfig.colorAddId = colorAddId;
        return ThemeConfig.colorAddId;
    }

    public static boolean isEnabled() {
        return ThemeConfig.enabled;
    }

    public static int getAccentColor() {
        return accentColor;
    }

    public static int setColorDeleteId(int colorDelete) {
        ThemeConfig.colorDeleteId = colorDelete;
        return ThemeConfig.colorDeleteId;
    }

    /**
     * Holds a full copy of the theme values, each public and preset to a default. A caller changes
     * a few through the chainable setters or by direct assignment, then calls apply or commit.
     * Nothing reaches ThemeConfig until one of those two runs, and each run writes every field,
     * not only the changed ones.
     */
    public static class Builder {
        public int defaultStyleId = R.drawable.marquee_home_button1_open;
        public int defaultColorId = R.drawable.marquee_home_button1_open;

        public int textColor = R.drawable.marquee_home_button_no;
        public int cancelColor = R.drawable.marquee_home_button_no;

        public int speedId = R.drawable.marquee_home_button1;
        public int dotDrawableId = R.drawable.marquee_bass_progress_bar_bg_dot_turn_off;
        /**
         * Zero unless assigned; there is no setter for it.
         */
        public int strokeWidth;
        /**
         * Defaults to the equalizer drawable, not to the static bgDrawableId default. A commit
         * without setSeekBarBackground therefore changes the global background id.
         */
        public int bgDrawableId = R.drawable.marquee_bass_progress_bar_bg_turn_off_equalizer;
        /**
         * Set through setSeekBarBackgroundOff and written to ThemeConfig.equalizerDrawableId.
         */
        public int equalizerDrawableId = R.drawable.marquee_bass_progress_bar_bg_turn_off_equalizer;

        public int bgDrawableId2 = R.drawable.marquee_home_bg1_2;

        public String defaultColorHex = "#FF5722";
        public int rippleDrawableId = R.drawable.marquee_btn_ripple01;

        public int radius;
        public int bgDrawableId3 = R.drawable.marquee_home_bg10_2;
        public int bgDrawableId4 = R.drawable.marquee_home_bg10_2;
        public int bgDrawableId5 = R.drawable.marquee_home_bg10_2;
        public int floatingWindowId = R.drawable.ic_revolving_lamp_floating_window;
        public int radian1Id = R.drawable.ic_revolving_lamp_radian01;
        public int radian2Id = R.drawable.ic_revolving_lamp_radian02;
        public int radian3Id = R.drawable.ic_revolving_lamp_radian03;
        public int radian4Id = R.drawable.ic_revolving_lamp_radian04;
        public int lampWidthId = R.drawable.marquee_ic_revolving_lamp_width;
        public int lampSpeedId = R.drawable.marquee_ic_revolving_lamp_speed;
        public String titleText;
        public String subtitleText;
        public String labelText;
        public int lampWidth;
        public int lampHeight;
        /**
         * enabled, visible and autoApply are the Builder booleans that start true.
         */
        public boolean enabled = true;
        public int returnIconId = R.drawable.btn_top_return_white;
        public int backgroundColor = -14474460;
        public int lightColor = -1;
        public int accentColor = -1;
        public int shadowColor = -1;
        public int ringColor = -13487565;
        public int colorAddId = R.drawable.marquee_ic_revolving_lamp_color_add;
        public int colorDeleteId = R.drawable.marquee_ic_revolving_lamp_color_delete;
        /**
         * Explicit zeros, the same as the static fields' implicit defaults.
         */
        public int itemPaddingA = 0;
        public int itemPaddingB = 0;
        public int itemPaddingC = 0;
        public int itemPaddingD = 0;
        public int columnCount = 2;
        public int maxItems = 5;

        /**
         * Flag fields start false; customSeekBar is the only one of them with a setter.
         */
        public boolean flagS;
        public boolean flagT;
        public boolean flagU;
        public boolean customSeekBar;
        public boolean flagVFinal;

        public int marginStart;
        public int marginEnd;
        public int highlightColor;

        /**
         * Only endDrawable, cornerDrawable and startDrawable have setters (setThumb, setThumbOn,
         * setThumbOff); the rest stay null unless assigned directly.
         */
        public Drawable topDrawable;
        public Drawable leftDrawable;
        public Drawable rightDrawable;
        public Drawable bottomDrawable;
        public Drawable cornerDrawable;
        public Drawable startDrawable;
        public Drawable endDrawable;
        public Drawable overlayDrawable;
        public Drawable iconDrawable;
        public Drawable badgeDrawable;
        public Drawable pressedDrawable;
        public Drawable focusDrawable;
        public Drawable hoverDrawable;
        public Drawable selectedDrawable;
        public Drawable disabledDrawable;
        public Drawable placeholderDrawable;
        public Drawable errorDrawable;
        public Drawable emptyDrawable;
        public Drawable nullDrawable;
        public Drawable equalizerDrawable;
        public Drawable returnDrawable3;
        /**
         * Defaults to true, matching the static field.
         */
        public boolean visible = true;

        // when set, apply() commits only while the theme is not yet running
        public boolean autoApply = true;


        /**
         * All defaults come from field initializers, so every new Builder commits the same values
         * until they are changed.
         */
        public Builder() {
        }
        /**
         * Chainable, like each setter below; the value lands in ThemeConfig.defaultStyleId on the
         * next commit.
         */
        public Builder setSwitchOn(int defaultStyleId) {
            this.defaultStyleId = defaultStyleId;
            return this;
        }

        /**
         * Lands in ThemeConfig.defaultColorId.
         */
        public Builder setButtonOn(int defaultColorId) {
            this.defaultColorId = defaultColorId;
            return this;
        }

        /**
         * Lands in ThemeConfig.textColor, which the static getTextColor returns.
         */
        public Builder setSwitchOff(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Lands in ThemeConfig.cancelColor.
         */
        public Builder setButtonOff(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }


        /**
         * Lands in ThemeConfig.endDrawable.
         */
        public Builder setThumb(Drawable endDrawable) {
            this.endDrawable = endDrawable;
            return this;
        }


        /**
         * Lands in ThemeConfig.bgDrawableId.
         */
        public Builder setSeekBarBackground(int bgDrawableId) {
            this.bgDrawableId = bgDrawableId;
            return this;
        }

        /**
         * Lands in ThemeConfig.equalizerDrawableId.
         */
        public Builder setSeekBarBackgroundOff(int equalizerDrawableId) {
            this.equalizerDrawableId = equalizerDrawableId;
            return this;
        }

        /**
         * Lands in ThemeConfig.bgDrawableId2.
         */
        public Builder setSeekBarBackgroundOn(int bgDrawableId2) {
            this.bgDrawableId2 = bgDrawableId2;
            return this;
        }


        /**
         * Lands in ThemeConfig.highlightColor.
         */
        public Builder setHighlightColor(int highlightColor2) {
            this.highlightColor = highlightColor2;
            return this;
        }


        /**
         * Lands in ThemeConfig.customSeekBar, read back by isCustomSeekBar.
         */
        public Builder setCustomSeekBar(boolean customSeekBar) {
            this.customSeekBar = customSeekBar;
            return this;
        }

        public Builder setAccentColor(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }
        /**
         * Whatever the name suggests, this sets autoApply; false makes apply commit on every call
         * without reading or writing running.
         */
        public Builder setDynamicColor(boolean autoApply) {
            this.autoApply = autoApply;
            return this;
        }

        /**
         * Lands in ThemeConfig.cornerDrawable.
         */
        public Builder setThumbOn(Drawable cornerDrawable) {
            this.cornerDrawable = cornerDrawable;
            return this;
        }

        /**
         * Lands in ThemeConfig.startDrawable.
         */
        public Builder setThumbOff(Drawable startDrawable) {
            this.startDrawable = startDrawable;
            return this;
        }



        /**
         * With autoApply true, the first gated apply in the process commits and then sets running,
         * so any later gated apply, from this Builder or another, writes nothing; two apply calls
         * in a row therefore write the statics once. running is set only after commit returns, so
         * an exception thrown during commit leaves the gate open.
         */
        public void apply() {
            if (autoApply) {
                if (!ThemeConfig.isRunning()) {
                    commit();
                    ThemeConfig.setRunning(true);
                }
            } else {
                // Ungated path: commits every time and leaves running untouched.
                commit();
            }
        }

        /**
         * Writes every static field except running, in the order below, each from the Builder's
         * current value; being final, it cannot be overridden to change what a commit writes.
         */
        public final void commit() {
            // Example: a fresh Builder given only setSwitchOn(x) writes x here and, further down,
            // its default equalizer id to bgDrawableId and 0 to highlightColor.
            ThemeConfig.setDefaultStyleId(defaultStyleId);
            ThemeConfig.setDefaultColorId(defaultColorId);
            ThemeConfig.setLeftDrawable(leftDrawable);
            ThemeConfig.setTextColor(textColor);
            ThemeConfig.setCancelColor(cancelColor);
            ThemeConfig.setSpeedId(speedId);
            ThemeConfig.setStrokeWidth(strokeWidth);
            ThemeConfig.setDotDrawableId(dotDrawableId);
            ThemeConfig.setBgDrawableId(bgDrawableId);
            ThemeConfig.setEqualizerDrawableId(equalizerDrawableId);
            ThemeConfig.setBgDrawableId2(bgDrawableId2);
            // Copied by reference; assigning null to the Builder field makes the static null too.
            ThemeConfig.setDefaultColorHex(defaultColorHex);
            ThemeConfig.setRippleDrawableId(rippleDrawableId);
            ThemeConfig.setBgDrawableId3(bgDrawableId3);
            ThemeConfig.setBgDrawableId4(bgDrawableId4);
            ThemeConfig.setBgDrawableId5(bgDrawableId5);
            ThemeConfig.setFloatingWindowId(floatingWindowId);
            ThemeConfig.setRadian1Id(radian1Id);
            ThemeConfig.setRadian2Id(radian2Id);
            ThemeConfig.setRadian3Id(radian3Id);
            ThemeConfig.setRadian4Id(radian4Id);
            ThemeConfig.setLampWidthId(lampWidthId);
            ThemeConfig.setLampSpeedId(lampSpeedId);
            ThemeConfig.setTitleText(titleText);
            ThemeConfig.setSubtitleText(subtitleText);
            ThemeConfig.setLabelText(labelText);
            // radius, lampWidth and lampHeight go out as 0 unless the Builder fields were
            // assigned, since neither class gives them a nonzero default.
            ThemeConfig.setRadius(radius);
            ThemeConfig.setLampWidth(lampWidth);
            ThemeConfig.setLampHeight(lampHeight);
            // enabled goes out as true unless the field was set false directly; the Builder has no
            // setter for it.
            ThemeConfig.setEnabled(enabled);
            ThemeConfig.setReturnIconId(returnIconId);
            // backgroundColor, lightColor, shadowColor and ringColor have no Builder setter and
            // keep the shared defaults unless assigned directly.
            ThemeConfig.setBackgroundColor(backgroundColor);
            ThemeConfig.setLightColor(lightColor);
            ThemeConfig.setAccentColor(accentColor);
            ThemeConfig.setShadowColor(shadowColor);
            ThemeConfig.setRingColor(ringColor);
            ThemeConfig.setColorAddId(colorAddId);
            ThemeConfig.setColorDeleteId(colorDeleteId);
            // The paddings, column count and item limit are copied without any range check, so a
            // columnCount of 0 set on the Builder reaches the static as 0.
            ThemeConfig.setItemPaddingA(itemPaddingA);
            ThemeConfig.setItemPaddingB(itemPaddingB);
            ThemeConfig.setItemPaddingC(itemPaddingC);
            ThemeConfig.setItemPaddingD(itemPaddingD);
            ThemeConfig.setColumnCount(columnCount);
            ThemeConfig.setMaxItems(maxItems);
            ThemeConfig.setFlagS2(flagS);
            ThemeConfig.setFlagS(flagT);
            ThemeConfig.setFlagT(flagU);
            ThemeConfig.setCustomSeekBar(customSeekBar);
            ThemeConfig.setFlagV(flagVFinal);
            // marginStart has no Builder setter and goes out as 0 unless assigned.
            ThemeConfig.setMarginStart(marginStart);
            ThemeConfig.setMarginEnd(marginEnd);
            ThemeConfig.setHighlightColor(highlightColor);
            // Each drawable goes out as the Builder's reference, so after commit the statics and
            // the Builder hold the same Drawable objects.
            ThemeConfig.setTopDrawable(topDrawable);
            ThemeConfig.setLeftDrawable(leftDrawable);
            ThemeConfig.setRightDrawable(rightDrawable);
            ThemeConfig.setBottomDrawable(bottomDrawable);
            ThemeConfig.setCornerDrawable(cornerDrawable);
            ThemeConfig.setStartDrawable(startDrawable);
            ThemeConfig.setEndDrawable(endDrawable);
            ThemeConfig.setOverlayDrawable(overlayDrawable);
            ThemeConfig.setIconDrawable(iconDrawable);
            ThemeConfig.setBadgeDrawable(badgeDrawable);
            ThemeConfig.setPressedDrawable(pressedDrawable);
            ThemeConfig.setFocusDrawable(focusDrawable);
            ThemeConfig.setHoverDrawable(hoverDrawable);
            ThemeConfig.setSelectedDrawable(selectedDrawable);
            ThemeConfig.setDisabledDrawable(disabledDrawable);
            ThemeConfig.setPlaceholderDrawable(placeholderDrawable);
            ThemeConfig.setErrorDrawable(errorDrawable);
            ThemeConfig.setEmptyDrawable(emptyDrawable);
            ThemeConfig.setNullDrawable(nullDrawable);
            ThemeConfig.setEqualizerDrawable(equalizerDrawable);
            ThemeConfig.returnDrawable3(returnDrawable3);
            // Last write of the pass; running is left for apply to set.
            ThemeConfig.setVisible(visible);
        }
    }
}
