/*
 * Dialog for editing marquee settings: an enable switch, width and speed sliders, a colour list,
 * and a floating-window checkbox with a panel behind it. onCreate reads the shared preferences,
 * seeding them on the first run, then calls initViews, applyTheme and refreshUi in that order,
 * because the later two use views that initViews finds. Slider and colour edits are pushed
 * straight to the listener and the sweep views as a live preview. Save writes them to preferences
 * and to the colour store. Cancel writes back only the enable and floating flags captured in
 * onCreate. syncFloatingState and onOverlayResult are meant to be called by the host after
 * permission screens, and they act only while the mask view is visible.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coocent.marquee.MarqueeMaskView;
import com.coocent.marquee.MarqueeSeekBarView;
import com.coocent.marquee.MarqueeSweepGradientView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import bass.booster.equalizer.music.R;

/**
 * Acts as the adapter's ColorItemListener, so colour taps reach showColorPicker and addColor;
 * refreshUi attaches it only while the marquee is enabled.
 */
public class MarqueeSettingsDialog extends ThemedDialog implements ColorItemAdapter.ColorItemListener {

    /**
     * Weak reference to the owning activity, which supplies the Context for preferences,
     * resources, system services and the other dialogs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Host hooks: previews of colours, speed and width, seek-bar touch, refresh and apply notices,
     * and floating-window visibility (false when the panel opens, true when it closes); each call
     * site checks for null.
     */
    public interface SettingsListener {
        void onColorsChanged(int[] colors);
        void onSpeedChanged(int speed);
        void onWidthChanged(int width);
        void onReset();
        void onApplied();
        void onSeekTouch(boolean isTouching);
        void onFloatingChanged(boolean isClosed);
    }

    private RelativeLayout rootLayout;
    private TextView titleTv, widthIcon, speedIcon, widthTv, speedTv, moreTv;
    private com.coocent.marquee.MarqueeSwitchButton switchButton, switchButtonIcon;
    private com.coocent.marquee.MarqueeSwitchButton2 marqueeSwitch2Bg;
    private MarqueeSeekBarView widthView, speedView;
    private TextView saveButton, cancelButton;
    private RecyclerView recyclerView;
    private ArrayList<ColorItem> colorItems;
    private ColorItemAdapter adapter;
    private RelativeLayout floatingLayout;
    private AppCompatCheckBox floatingCheckBox;
    /**
     * Current floating choice; set in initViews from the preference and permission, then changed
     * by updateFloating, syncFloatingState and onOverlayResult.
     */
    private boolean floatingEnabled;
    /**
     * Public and optional; assign it before the user interacts, since every notification is
     * skipped while it is null.
     */
    public SettingsListener listener;
    private boolean hideWidthControl = false;
    /**
     * Zero keeps the layout's own root width; any other value overrides it in initViews.
     */
    private int fixedWidth = 0;
    /**
     * Built by refreshColors with one more entry than colorItems, so that the sweep closes on its
     * first colour.
     */
    private int[] gradientColors;
    private SharedPreferences prefs;
    private MarqueePanel panel;
    private MarqueeSweepGradientView[] sweepViews;
    private MarqueeSweepGradientView sweepView;
    /**
     * Shown in initViews and hidden by save or cancel; its visibility is the open-dialog guard for
     * syncFloatingState and onOverlayResult.
     */
    private MarqueeMaskView maskView;
    /**
     * Snapshot taken in onCreate; cancel writes these back, undoing switch and checkbox changes
     * that were already written to preferences while the dialog was open.
     */
    private boolean marqueeEnabled, floatingFeatureEnabled;

    /**
     * Only stores its arguments; views are looked up in onCreate, and sweepViews, maskView and
     * sweepView may each be null.
     */
    public MarqueeSettingsDialog(Activity context, int fixedWidth, boolean hideWidthControl, MarqueeSweepGradientView[] sweepViews, MarqueeMaskView maskView, MarqueeSweepGradientView sweepView) {
        super(context, R.style.marquee_dialog);
        this.activityRef = new WeakReference<>(context);
        this.hideWidthControl = hideWidthControl;
        this.fixedWidth = fixedWidth;
        this.sweepViews = sweepViews;
        this.maskView = maskView;
        this.sweepView = sweepView;
        Log.v("MarqueeSettingsDialog", "build MarqueeSettingsDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("MarqueeSettingsDialog", "onCreate");
        setContentView(R.layout.marquee_dialog_settings);
        prefs = activityRef.get().getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
        boolean isFirstEnter = prefs.getBoolean("first_enter_marquee_activity", true);
        // The marquee starts switched on the first time the settings are opened
        if (isFirstEnter) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_enter_marquee_activity", false);
            editor.putBoolean("marquee_enable", true);
            editor.apply();
        }
        // Read after the seeding above, so on the first run the snapshot is true.
        marqueeEnabled = prefs.getBoolean("marquee_enable", false);
        floatingFeatureEnabled = prefs.getBoolean("marquee_floating_enable", false);
        
        // Order matters: applyTheme and refreshUi dereference fields such as floatingLayout,
        // moreTv and adapter that only initViews assigns.
        initViews();
        applyTheme();
        refreshUi();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rootLinLayout);
        if (rootLayout != null) {
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            if (fixedWidth != 0) {
                params.width = fixedWidth;
                rootLayout.setLayoutParams(params);
            }
        }
        if (maskView != null) {
            maskView.setVisibility(View.VISIBLE);
        }

        switchButton = findViewById(R.id.marqueeSwitch);
        switchButtonIcon = findViewById(R.id.marqueeSwitch2_icon);
        marqueeSwitch2Bg = findViewById(R.id.marqueeSwitch2_bg);
        // Exactly one of the two switch variants is visible; both listeners write the same key,
        // and refreshUi updates both, so they stay in step.
        if (ThemeConfig.isFlagS2() && ThemeConfig.getMarginEnd() != 0) {
            switchButton.setVisibility(View.GONE);
            switchButtonIcon.setVisibility(View.VISIBLE);
            marqueeSwitch2Bg.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.VISIBLE);
            switchButtonIcon.setVisibility(View.GONE);
            marqueeSwitch2Bg.setVisibility(View.GONE);
        }
        // Writes marquee_enable at once rather than on save, then calls refreshUi, which re-reads
        // that key to enable or grey the controls.
        switchButton.setOnchangeListener(new com.coocent.marquee.MarqueeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean isOpen) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("marquee_enable", isOpen);
                editor.apply();
                refreshUi();
            }
        });
        switchButtonIcon.setOnchangeListener(new com.coocent.marquee.MarqueeSwitchButton.OnChangeListener() {
            @Override
            public void onChange(boolean isOpen) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("marquee_enable", isOpen);
                editor.apply();
                refreshUi();
            }
        });
        // Hides only the width row; widthView is still found and wired below.
        if (hideWidthControl) {
            RelativeLayout widthLayout = findViewById(R.id.widthRelLayout);
            if (widthLayout != null) widthLayout.setVisibility(View.GONE);
        }

        titleTv = findViewById(R.id.titleTv);
        widthIcon = findViewById(R.id.widthIcon);
        speedIcon = findViewById(R.id.speedIcon);
        widthTv = findViewById(R.id.widthTv);
        speedTv = findViewById(R.id.speedTv);
        widthView = findViewById(R.id.widthView);
        speedView = findViewById(R.id.speedView);

        saveButton = findViewById(R.id.marquee_save);
        cancelButton = findViewById(R.id.marquee_cancel);
        // Restores only the two snapshot flags; width, speed and colours are not written, so the
        // stored values stay as they were, although previews were already sent to the listener and
        // views.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarqueePrefs.saveMarqueeEnabled(activityRef.get(), marqueeEnabled);
                MarqueePrefs.saveFloatingEnabled(activityRef.get(), floatingFeatureEnabled);
                if (listener != null) {
                    listener.onApplied();
                }
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
                if (sweepViews != null) {
                    // Sweep previews are reset to match whether music is playing now; a null
                    // AudioManager counts as not playing.
                    AudioManager audioManager = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                    boolean isActive = audioManager != null ? audioManager.isMusicActive() : false;
                    MarqueeWidgetUtil.updateSweepViewsPlaying(activityRef.get(), sweepViews, isActive, false);
                }
                if (sweepView != null) {
                    sweepView.setVisibility(View.GONE);
                }
                dismiss();
            }
        });
        // Same close sequence as cancel, but saveSettings first persists the switch, slider and
        // colour values.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
                if (listener != null) {
                    listener.onApplied();
                }
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
                if (sweepViews != null) {
                    AudioManager audioManager = (AudioManager) activityRef.get().getSystemService(Context.AUDIO_SERVICE);
                    boolean isActive = audioManager != null ? audioManager.isMusicActive() : false;
                    MarqueeWidgetUtil.updateSweepViewsPlaying(activityRef.get(), sweepViews, isActive, false);
                }
                if (sweepView != null) {
                    sweepView.setVisibility(View.GONE);
                }
                dismiss();
            }
        });

        if (ThemeConfig.isVisible() && ThemeConfig.getMarginEnd() != 0) {
            cancelButton.setTextColor(ThemeConfig.getMarginEnd());
            saveButton.setTextColor(ThemeConfig.getMarginEnd());
        } else {
            cancelButton.setTextColor(ThemeConfig.getFloatingWindowId());
            saveButton.setTextColor(ThemeConfig.getFloatingWindowId());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ThemeConfig.getEqualizerDrawable() != null) {
                cancelButton.setBackground(ThemeConfig.getSelectedDrawable());
                saveButton.setBackground(ThemeConfig.getDisabledDrawable());
            } else {
                cancelButton.setBackgroundResource(ThemeConfig.getRippleDrawableId());
                saveButton.setBackgroundResource(ThemeConfig.getRippleDrawableId());
            }
        }

        // Stored width is zero-based and shown plus one: the default 2 is labelled 3, and the
        // change callback applies the same offset. Speed is shown as stored.
        int width = prefs.getInt("marquee_width", 2);
        int speed = prefs.getInt("marquee_speed", 5);
        widthTv.setText(String.valueOf(width + 1));
        speedTv.setText(String.valueOf(speed));

        widthView.setEnable(true);
        widthView.setProgressStyle(ThemeConfig.getBgDrawableId4(), true);
        widthView.setMaxValue(10);
        widthView.setCurrentValue(width);
        // Each move previews live on the listener, every sweep view and the floating view; nothing
        // is persisted until save.
        widthView.setOnSeekBarChangeListener(new MarqueeSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int value, boolean isDone, boolean isMax) {
                if (listener != null) {
                    listener.onWidthChanged(value);
                }
                if (sweepViews != null) {
                    for (int i = 0; i < sweepViews.length; i++) {
                        sweepViews[i].setWidth(value);
                    }
                }
                widthTv.setText(String.valueOf(value + 1));
                if (sweepView != null) {
                    sweepView.setWidth(value);
                }
            }
        });
        // Touch start and end are forwarded so the host can react while the user drags.
        widthView.setOnSeekBarTouchListener(new MarqueeSeekBarView.OnSeekBarTouchListener() {
            @Override
            public void onTouch(boolean isTouching) {
                if (listener != null) {
                    listener.onSeekTouch(isTouching);
                }
            }
        });

        speedView.setEnable(true);
        speedView.setProgressStyle(ThemeConfig.getBgDrawableId5(), true);
        speedView.setMaxValue(15);
        speedView.setCurrentValue(speed);
        // Speed is applied as the base rotation of every sweep view.
        speedView.setOnSeekBarChangeListener(new MarqueeSeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int value, boolean isDone, boolean isMax) {
                if (listener != null) {
                    listener.onSpeedChanged(value);
                }
                if (sweepViews != null) {
                    for (int i = 0; i < sweepViews.length; i++) {
                        sweepViews[i].setBaseRotate(value);
                    }
                }
                speedTv.setText(String.valueOf(value));
                if (sweepView != null) {
                    sweepView.setBaseRotate(value);
                }
            }
        });

        recyclerView = findViewById(R.id.marqueeRecView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get(), RecyclerView.HORIZONTAL, false));
        // The adapter shares this list, so in-place edits in showColorPicker and addColor appear
        // after the matching notify calls.
        colorItems = MarqueeColorStore.getInstance(activityRef.get()).loadColors();
        adapter = new ColorItemAdapter(activityRef.get(), colorItems);
        recyclerView.setAdapter(adapter);

        // Floating starts on only when the preference allows it and overlay permission is held;
        // writing the result back clears a stored flag whose permission has since been revoked.
        floatingEnabled = MarqueePrefs.isFloatingAllowed(activityRef.get()) && OverlayPermissionHelper.getInstance().hasPermission(activityRef.get());
        MarqueePrefs.saveFloatingEnabled(activityRef.get(), floatingEnabled);
        floatingCheckBox = findViewById(R.id.floatingCheckBox);
        floatingEnabled = MarqueePrefs.isFloatingAllowed(activityRef.get()) && OverlayPermissionHelper.getInstance().hasPermission(activityRef.get());
        // Set before the listener is attached, so this initial state does not run updateFloating
        // or touch moreTv, which is still unassigned here.
        floatingCheckBox.setChecked(floatingEnabled);
        MarqueePrefs.saveFloatingEnabled(activityRef.get(), floatingEnabled);
        // updateFloating can overrule the user: checking without permission sets the box back to
        // false, and because that changes its state, this listener runs again with false. The
        // greying below therefore follows floatingEnabled, not isChecked.
        floatingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFloating(isChecked);
                moreTv.setTextColor(floatingEnabled ? Color.WHITE : 0xFF999999);
                moreTv.setEnabled(floatingEnabled);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // mutate keeps the tint from changing other users of the same drawable; the
                    // tint follows moreTv's text colours, so the icon greys out together with the
                    // text.
                    Drawable icon = DrawableCompat.wrap(activityRef.get().getResources().getDrawable(R.drawable.ic_revolving_lamp_radian).mutate());
                    DrawableCompat.setTintList(icon, moreTv.getTextColors());
                    moreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
                }
                if (sweepView != null) {
                    MarqueeFloatingWindow.updateFloatingWindow(activityRef.get(), sweepView, true);
                    sweepView.setVisibility(floatingEnabled ? View.VISIBLE : View.GONE);
                }
            }
        });
        floatingLayout = findViewById(R.id.floatingRelLayout);
        // A tap anywhere on the row goes through performClick, so it runs the same checked-change
        // listener as a direct tap.
        floatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingCheckBox.performClick();
            }
        });
        moreTv = findViewById(R.id.moreTv);
        moreTv.setTextColor(floatingEnabled ? Color.WHITE : 0xFF999999);
        moreTv.setEnabled(floatingEnabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable icon = DrawableCompat.wrap(activityRef.get().getResources().getDrawable(R.drawable.ic_revolving_lamp_radian).mutate());
            DrawableCompat.setTintList(icon, moreTv.getTextColors());
            moreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
        }
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is sized to the dialog's root layout. The sweep views are hidden while
                // it is open and shown again on confirm or cancel, and the listener hears false on
                // open and true on either close.
                panel = new MarqueePanel(activityRef.get(), rootLayout.getWidth(), rootLayout.getHeight(), sweepView);
                panel.setCloseListener(new MarqueePanel.PanelCloseListener() {
                    @Override
                    public void onConfirm() {
                        if (listener != null) {
                            listener.onFloatingChanged(true);
                        }
                        if (sweepViews != null) {
                            for (int i = 0; i < sweepViews.length; i++) {
                                sweepViews[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void cancel() {
                        if (listener != null) {
                            listener.onFloatingChanged(true);
                        }
                        if (sweepViews != null) {
                            for (int i = 0; i < sweepViews.length; i++) {
                                sweepViews[i].setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                if (listener != null) {
                    listener.onFloatingChanged(false);
                }
                if (sweepViews != null) {
                    for (int i = 0; i < sweepViews.length; i++) {
                        sweepViews[i].setVisibility(View.INVISIBLE);
                    }
                }
                // Not cancelable, so it can close only through confirm or cancel, the two paths
                // that restore the sweep views.
                panel.setCancelable(false);
                panel.show();
            }
        });
    }

    /**
     * Sets the adapter listener back to this dialog and dismisses an open panel, so the panel does
     * not outlive the dialog.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        adapter.setListener(this);
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
    }

    /**
     * Reconciles the checkbox with permission and preferences. If any of the three checks fails,
     * floating is turned off and saved, and an open panel is closed with a notice. If all three
     * pass, only the box and field are set on; nothing is saved. The two conditions are
     * complements.
     */
    public void syncFloatingState() {
        if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
            if (!OverlayPermissionHelper.getInstance().hasPermission(activityRef.get())
                    || !MarqueePrefs.isFloatingAllowed(activityRef.get())
                    || !MarqueePrefs.isFloatingRequested(activityRef.get())) {
                if (floatingCheckBox != null) {
                    floatingCheckBox.setChecked(false);
                    floatingEnabled = false;
                    MarqueePrefs.saveFloatingEnabled(activityRef.get(), false);
                }
                if (panel != null && panel.isShowing()) {
                    if (listener != null) {
                        listener.onFloatingChanged(true);
                    }
                    panel.dismiss();
                }
            }
            if (OverlayPermissionHelper.getInstance().hasPermission(activityRef.get())
                    && MarqueePrefs.isFloatingRequested(activityRef.get())
                    && MarqueePrefs.isFloatingAllowed(activityRef.get())) {
                if (floatingCheckBox != null) {
                    floatingCheckBox.setChecked(true);
                    floatingEnabled = true;
                }
            }
        }
    }

    /**
     * Only the overlay permission request, with the permission now held, turns floating on.
     */
    public void onOverlayResult(int requestCode) {
        // Uses the same mask-visibility guard as syncFloatingState, so results that arrive after
        // the dialog has closed are ignored.
        if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
            if (requestCode == OverlayPermissionHelper.REQUEST_CODE && OverlayPermissionHelper.getInstance().hasPermission(activityRef.get())) {
                floatingCheckBox.setChecked(true);
                floatingEnabled = true;
                MarqueePrefs.saveFloatingEnabled(activityRef.get(), true);
            }
        }
    }

    /**
     * Applies a checkbox request. On with permission stays on. On without permission is forced off
     * and starts a permission request. Off also stores floating mode 3. The box and the stored
     * flag then take the outcome.
     */
    private void updateFloating(boolean isEnabled) {
        floatingEnabled = isEnabled;
        boolean isChecked;
        if (floatingEnabled) {
            if (OverlayPermissionHelper.getInstance().hasPermission(activityRef.get())) {
                isChecked = true;
            } else {
                // Without the overlay permission the box stays off and the permission is requested
                floatingEnabled = false;
                isChecked = false;
                OverlayPermissionHelper.getInstance().requestPermission(activityRef.get(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            }
        } else {
            isChecked = false;
            MarqueePrefs.saveFloatingMode(activityRef.get(), 3);
        }
        floatingCheckBox.setChecked(isChecked);
        MarqueePrefs.saveFloatingEnabled(activityRef.get(), isChecked);
    }

    /**
     * Writes the widget values as they stand; colours go to the colour store only when the list
     * was loaded.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("marquee_enable", switchButton.isOpen());
        editor.putInt("marquee_width", widthView.getValue());
        editor.putInt("marquee_speed", speedView.getValue());
        editor.apply();
        if (colorItems != null) {
            MarqueeColorStore.getInstance(activityRef.get()).saveColors(colorItems);
        }
    }

    /**
     * Re-reads marquee_enable from preferences, not the snapshot, and enables or greys each
     * control to match. onReset fires first, and the sweep views are refreshed.
     */
    private void refreshUi() {
        if (listener != null) {
            listener.onReset();
        }
        if (sweepViews != null) {
            MarqueeWidgetUtil.updateSweepViews(activityRef.get(), sweepViews, true, false);
        }
        boolean isEnabled = prefs.getBoolean("marquee_enable", false);
        switchButton.setIsShow(isEnabled);
        switchButton.setOnBitmap(ThemeConfig.getDefaultStyleId());
        marqueeSwitch2Bg.setIsShow(isEnabled);
        switchButtonIcon.setIsShow(isEnabled);

        widthView.setEnable(isEnabled);
        widthView.setProgressStyle(ThemeConfig.getBgDrawableId2(), isEnabled);
        speedView.setEnable(isEnabled);
        speedView.setProgressStyle(ThemeConfig.getBgDrawableId2(), isEnabled);

        recyclerView.setEnabled(isEnabled);
        // Detaching the listener while disabled stops colour taps from opening pickers.
        adapter.setListener(isEnabled ? this : null);
        // Refreshes the position just past the last colour; with 3 colours that is position 3.
        adapter.notifyItemChanged(colorItems.size());

        floatingLayout.setEnabled(isEnabled);
        floatingCheckBox.setEnabled(isEnabled);
        // The more button needs both the marquee enabled and floating on.
        moreTv.setEnabled(isEnabled && floatingEnabled);
        if (sweepView != null) {
            MarqueeFloatingWindow.updateFloatingWindow(activityRef.get(), sweepView, floatingEnabled);
        }
    }

    /**
     * Leaves the sliders enabled, but refreshUi runs right after it in onCreate, so their final
     * enabled state comes from the stored preference.
     */
    private void applyTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingLayout.setBackgroundResource(R.drawable.marquee_btn_ripple);
            moreTv.setBackgroundResource(R.drawable.marquee_btn_ripple);
        }
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // Checked and unchecked states get the same tint.
        int[] colors = new int[]{ThemeConfig.getMarginEnd(), ThemeConfig.getMarginEnd()};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(floatingCheckBox, colorStateList);
        rootLayout.setBackgroundColor(ThemeConfig.getBackgroundColor());
        int textColor = ThemeConfig.getAccentColor();
        titleTv.setTextColor(textColor);
        widthIcon.setTextColor(textColor);
        speedIcon.setTextColor(textColor);
        widthTv.setTextColor(textColor);
        speedTv.setTextColor(textColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The theme's drawables are used only when all three are present; otherwise the icons
            // come from resource ids.
            if (ThemeConfig.getNullDrawable() != null && ThemeConfig.getErrorDrawable() != null && ThemeConfig.getEmptyDrawable() != null) {
                widthIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ThemeConfig.getErrorDrawable(), null, null);
                speedIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ThemeConfig.getEmptyDrawable(), null, null);
            } else {
                widthIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, activityRef.get().getResources().getDrawable(ThemeConfig.getLampWidthId()), null, null);
                speedIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, activityRef.get().getResources().getDrawable(ThemeConfig.getLampSpeedId()), null, null);
            }
        }
        widthView.setEnable(true);
        widthView.setProgressStyle(ThemeConfig.getBgDrawableId2(), true);
        speedView.setEnable(true);
        speedView.setProgressStyle(ThemeConfig.getBgDrawableId2(), true);
    }

    /**
     * The picker's third argument is true only when there are more than two colours, and onRemove
     * is the only path here that deletes one.
     */
    @Override
    public void showColorPicker(final int position) {
        int initialColor = Color.parseColor(colorItems.get(position).getColor());
        ColorPickerDialog dialog = new ColorPickerDialog(activityRef.get(), initialColor, colorItems.size() > 2);
        dialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onRemove() {
                // Removal shifts later indices, hence the full data-set refresh instead of a
                // single-item notify.
                colorItems.remove(position);
                refreshColors();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onColorSelected(int color) {
                // "%08X" keeps the alpha, so opaque red 0xFFFF0000 becomes "#FFFF0000", which
                // Color.parseColor reads back unchanged.
                String colorHex = String.format("#%08X", color);
                colorItems.get(position).setColor(colorHex);
                adapter.notifyItemChanged(position);
                refreshColors();
            }
        });
        dialog.setAlphaEnabled(true);
        dialog.setHexEnabled(true);
        dialog.show();
    }

    /**
     * Example: colours A and B give [A, B, A]. With an empty list the array is a single entry that
     * stays 0.
     */
    private void refreshColors() {
        gradientColors = new int[colorItems.size() + 1];
        // The last entry repeats the first so the sweep gradient closes seamlessly
        for (int i = 0; i < gradientColors.length; i++) {
            if (i == gradientColors.length - 1) {
                gradientColors[i] = gradientColors[0];
            } else {
                String hex = colorItems.get(i).getColor();
                gradientColors[i] = Color.parseColor(hex);
            }
        }
        if (listener != null) {
            listener.onColorsChanged(gradientColors);
        }
        if (sweepViews != null) {
            for (int i = 0; i < sweepViews.length; i++) {
                sweepViews[i].setColors(gradientColors);
            }
        }
        if (sweepView != null) {
            sweepView.setColors(gradientColors);
        }
    }

    /**
     * Starts the picker on the theme colour; new colours are appended at the end of the list.
     */
    @Override
    public void addColor(final int position) {
        int initialColor = (ThemeConfig.isFlagV() && ThemeConfig.getMarginEnd() != 0)
                ? ThemeConfig.getMarginEnd()
                : ThemeConfig.getHighlightColor();
        ColorPickerDialog dialog = new ColorPickerDialog(activityRef.get(), initialColor);
        dialog.setColorPickerListener(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void onRemove() {
            }

            @Override
            public void onColorSelected(int color) {
                String colorHex = String.format("#%08X", color);
                ColorItem newItem = new ColorItem();
                // The naming counter defaults to 2 and is raised before use, so the first added
                // colour is named with 3. Removals never lower it, so names keep rising.
                int count = prefs.getInt("marquee_color_name", 2);
                int newCount = count + 1;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("marquee_color_name", newCount);
                editor.apply();
                newItem.setName(activityRef.get().getResources().getString(R.string.marquee_color) + " " + newCount);
                newItem.setColor(colorHex);
                colorItems.add(newItem);
                refreshColors();
                // Refreshes the tapped position and the new last item, then scrolls so the new
                // colour is visible.
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(colorItems.size() - 1);
                recyclerView.smoothScrollToPosition(colorItems.size() - 1);
            }
        });
        dialog.setAlphaEnabled(true);
        dialog.setHexEnabled(true);
        dialog.show();
    }
}
