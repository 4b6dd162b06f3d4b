/*
 * Runs the main equalizer screen and keeps its widgets in step with a bound IEqualizerService: the
 * volume, bass and virtualizer dials, five band seek bars, the preset and reverb popups, and the
 * music control buttons. onCreate reads preferences, registers the receivers, wires every listener
 * in initView and binds the service. refreshState loads the service's state into the widgets only
 * once both onServiceConnected (serviceBound) and a focus change (windowFocused) have happened,
 * and its end sets uiInitializedFlag, which gates band writes and most vibration. After that,
 * broadcasts handled by uiReceiver and mediaReceiver, user gestures and the volume keys move the
 * widgets and the service together. The static presetList is shared by the popup, the band
 * listener, refreshState and the preset broadcast, so its positions must match the PresetDatabase
 * order each time it is reloaded.
 */
package kx.com.app.equalizer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import bass.booster.equalizer.music.R;

import com.coocent.marquee.MarqueeMaskView;
import com.coocent.marquee.MarqueeSweepGradientView;
import com.coocent.visualizerlib.eq.EqVisualizerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.coocent.android.xmlparser.GiftActivity;

import unnamed.AdCloseListener;
import unnamed.AdManager;
import unnamed.AdPolicy;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.ScreenMetrics;
import unnamed.EqPreset;
import unnamed.EqServiceUtils;
import unnamed.IEqualizerService;
import unnamed.LaunchTracker;
import unnamed.MarqueeFloatingWindow;
import unnamed.MarqueePrefs;
import unnamed.MarqueeSettingsDialog;
import unnamed.MarqueeWidgetUtil;
import unnamed.MediaAppInfo;
import unnamed.MediaAppListCallback;
import unnamed.MediaReceiverHelper;
import unnamed.MusicActions;
import unnamed.PresetDatabase;
import unnamed.PresetListAdapter;
import unnamed.RecommendDialog;
import unnamed.Rotate3dAnimation;
import unnamed.ThemeConfig;
import unnamed.TrackInfoHelper;

@SuppressLint("NewApi")
public class EQActivity extends BaseActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        RecommendDialog.PlayerOpenListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * This is obtained in initView. Each vibrate call checks vibrationEnabled first, and most also
     * require uiInitializedFlag, so loading the state in refreshState gives no buzz.
     */
    public Vibrator vibrator;
    public View bgLayout;
    /**
     * These hold the last bgLayout size passed to MarqueeFloatingWindow.setSize in onGlobalLayout.
     * Both start at 0, and onGlobalLayout ignores a zero size, so the first real layout always
     * counts as a change.
     */
    public int lastLayoutWidth, lastLayoutHeight;
    public TextView trackNameText, trackArtistText;

    /**
     * The thumb overlay is disabled in initView and only follows the main dial. Every volume
     * mapping in this class uses volumeRotat's degreeRange and minDegree for the dial, the thumb
     * and volumeLevelArc alike.
     */
    public RotatView volumeRotat, volumeThumbRotat;
    public View presetLayout;
    public RelativeLayout reverbLayout;
    /**
     * This is static and read from preferences in onCreate and onSharedPreferenceChanged.
     * refreshState and the preference handler show or hide reverbText and reverbLayout from it.
     */
    public static boolean reverbEnabled = true;
    public static final String TAG = EQActivity.class.getSimpleName();
    /**
     * This is true when the current five band levels match no stored preset, and false after a
     * preset is picked, saved or matched. showPresetPopup shows the save button only while it is
     * true.
     */
    public boolean customPreset = false;
    public String playerPackage = "";
    /**
     * Holds the presets as last read from presetStore. It is reloaded in onCreate, at each popup
     * opening, and after replace or rename. Popup positions and the eq_position broadcast extra
     * both index into it.
     */
    public static List<EqPreset> presetList;
    /**
     * This comes from the reverb string array in initView. showReverbPopup maps positions 0..5 to
     * service reverb codes 1..6 and position 6 to code 0, and refreshState applies the inverse
     * map.
     */
    public String[] reverbNames;
    public ImageView playButton, eqOffOnBtn, nextBtn, prevBtn,
            playbackBtn;
    /**
     * This is created near the end of onCreate and released and set to null in onDestroy, so
     * callbacks check it for null first.
     */
    public EqVisualizerManager visualizerManager;
    public RotatView bassRotat, virtualizerRotat;

    /**
     * This is null until onServiceConnected and again after onServiceDisconnected. Some callers
     * test for null, while others rely on a catch block around the call.
     */
    public IEqualizerService equalizerService = null;
    public TextView presetText, reverbText, volumeText;

    /**
     * initView tags these 0..4, and the seek bar listener uses the same index as the service band
     * number.
     */
    public EqulizerSeekBar eqBar1, eqBar2, eqBar3, eqBar4, eqBar5;
    public TextView bandLabel1, bandLabel2, bandLabel3, bandLabel4,
            bandLabel5;
    /**
     * The two background arcs are set to 360 in refreshState. The other three follow their dials'
     * degree.
     */
    public ArcProgressView bassLevelArc, virtualizerLevelArc, volumeLevelArc,
            bassLevelBgArc, virtualizerLevelBgArc;
    public View eqBtn, backBtn, settingsBtn, closeBtn;

    public ConstraintLayout mainLayout;
    public View audioLayout, equalizerLayout;
    /**
     * This mirrors the enable_vibration preference, which defaults to true in onCreate and in the
     * change handler.
     */
    public boolean vibrationEnabled = false;

    /**
     * This decides what an ACTION_EQ_ACTIVITY launch or broadcast does: with true it flips to the
     * equalizer panel, and with false it flips back to the audio panel.
     */
    public boolean startFromNotification = false;
    /**
     * When true and no panel-selecting action applies, onCreate opens the equalizer panel, and
     * refreshState hides the visualizer.
     */
    public boolean startEqualizerFirst = false;
    /**
     * This is set at the end of refreshState's try block and cleared in onDestroy. Until it is
     * true, band changes are not written to the service and dial and band vibrations are
     * suppressed.
     */
    public boolean uiInitializedFlag = false;

    /**
     * These store the current detent tick of each dial (strength/1000 × 17). The rotate listeners
     * compare against them, so they vibrate only when the tick changes; refreshState seeds them,
     * so the first small move does not buzz.
     */
    public int m_LastBassLevel;
    public int m_LastVirtLevel;
    /**
     * This is the last volume step written or read. The volume dial listener writes to the service
     * only when a new step differs from it.
     */
    public float m_LastVolume;
    /**
     * This is true while the volume dial shows its off drawables. The rotate listener swaps the
     * thumb back to its normal drawable once the degree goes above 0.
     */
    public boolean volumeOff = false;

    /**
     * Only one of these two layouts is meant to be visible at a time: openMusicLayout invites the
     * user to open a player, and controlLayout holds prev/play/next. Track-info, play-state and
     * music-active broadcasts switch to controlLayout.
     */
    public RelativeLayout controlLayout;
    public RelativeLayout openMusicLayout;
    /**
     * Both are taken from AUDIO_SERVICE in onCreate. audioManager drives playback-state checks,
     * and musicAudioManager is checked in initView and refreshState.
     */
    public AudioManager audioManager, musicAudioManager;
    public SharedPreferences sharedPreferences;
    public TextView saveUserButton;

    /**
     * This is replaced with a new PopupWindow on every showPresetPopup call.
     */
    public PopupWindow presetPopup;
    public PresetDatabase presetStore;
    public ListView presetListView;
    public ListView reverbListView;
    /**
     * This is created on the first showReverbPopup call and reused after that.
     */
    public PopupWindow reverbPopup;
    /**
     * This is created in onServiceConnected with the service, so player dialogs and launching stay
     * unavailable (null checks) until the binding completes.
     */
    public RecommendDialog musicControl;
    public AlertDialog alertDialog;
    public TextView cancelButton, payButton;
    public LinearLayout adContainer;
    /**
     * This is written from the play-state broadcast; the shown code only reads it inside that
     * handler.
     */
    public boolean musicPlaying = false;
    /**
     * This starts true and is cleared when valid track info arrives. After that, refreshPlaybackUi
     * always takes the media-key branch, whatever audioManager reports.
     */
    public boolean checkMusicActive = true;
    /**
     * onServiceConnected sets it and refreshState clears it, so the full state load runs once per
     * connection even though windowFocused stays true.
     */
    public boolean serviceBound = false;

    /**
     * This is set true on any focus change, gained or lost, and is never cleared here.
     */
    public boolean windowFocused = false;
    /**
     * Cleared while a preset is applied from a broadcast. The band listener calls showNotification
     * only while this is true.
     */
    public boolean presetDirty = true;
    /**
     * bindToService returns null when binding fails, and onCreate then finishes the activity.
     * onDestroy passes it to unbindFromService.
     */
    public EqServiceUtils.ServiceToken serviceBinding;
    /**
     * The two marquee sweep views are always passed together as an array to the marquee helpers.
     */
    public MarqueeSweepGradientView sweepView1;
    public MarqueeSweepGradientView sweepView2;
    /**
     * This is created when onActivityResult gets result code 61. While it is showing, startSweep
     * does nothing.
     */
    public MarqueeSettingsDialog marqueeDialog;

    public MediaReceiverHelper receiverHelper;
    /**
     * Handles three actions whose names come from MusicActions. Each is compared as
     * helper.equals(action), so a null action matches none and the method just returns.
     */
    public BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            // In the track-info branch, TrackInfoHelper fills the two text views from the intent
            // and returns the parsed fields for the validity check and the package lookup.
            if (MusicActions.trackInfoAction(EQActivity.this).equals(action)) {
                String[] trackInfo = TrackInfoHelper.parseTrackInfo(intent, trackNameText, trackArtistText);
                // playerPackage holds the value from getPlayerPackage. The controlMusicLayout
                // click passes it to launchPlayer.
                playerPackage = TrackInfoHelper.getPlayerPackage(trackInfo, playerPackage);

                // With valid info, checkMusicActive is cleared before refreshPlaybackUi. That
                // makes the call set the buttons to send media keys and hide the play button, even
                // if the audio manager does not report active music yet.
                if (TrackInfoHelper.isValid(trackInfo)) {
                    checkMusicActive = false;
                    refreshPlaybackUi();
                    if (openMusicLayout != null) {
                        openMusicLayout.setVisibility(View.GONE);
                    }
                    if (controlLayout != null) {
                        controlLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(EQActivity.this,
                            getResources().getString(R.string.failed_get_info),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // Only a playing state changes the layout. A paused state returns right after storing
            // musicPlaying, so the controls stay visible once shown.
            if (MusicActions.playStateAction(EQActivity.this).equals(action)) {
                musicPlaying = intent.getBooleanExtra("isPlaying", false);
                if (!musicPlaying) return;
                if (openMusicLayout != null && openMusicLayout.getVisibility() != View.GONE) {
                    openMusicLayout.setVisibility(View.GONE);
                }
                if (controlLayout != null) {
                    controlLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

            // The clear action empties the title and artist views and leaves the layout as it is.
            if (MusicActions.clearInfoAction(EQActivity.this).equals(action)) {
                TrackInfoHelper.clearTrackInfo(trackNameText, trackArtistText);
            }
        }
    };

    /**
     * sendMediaKey maps each value to one KeyEvent key code: STOP, NEXT, PREVIOUS or PLAY_PAUSE.
     */
    public enum MediaKey {
        NEXT,
        PLAY_PAUSE,
        PREVIOUS,
        STOP;
    }

    public EQActivity() {
        new Handler();
    }

    /**
     * Starts whatever activity handles the MUSIC_PLAYER action, in a new task. If none exists, the
     * ActivityNotFoundException is printed and nothing else happens. setPlayerButtonMode uses this
     * for all three buttons in any mode other than 1.
     */
    public final View.OnClickListener musicPlayerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EQActivity.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This and the next two listeners turn a tap into a media key press sent through the audio
     * system, so the active player receives it rather than this app.
     */
    public final View.OnClickListener playPauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendMediaKey(MediaKey.PLAY_PAUSE);
        }
    };

    public final View.OnClickListener prevClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendMediaKey(MediaKey.PREVIOUS);
        }
    };

    public final View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendMediaKey(MediaKey.NEXT);
        }
    };

    /**
     * Flips between the audio panel and the equalizer panel with a Rotate3dAnimation centred on
     * mainLayout. The visibilities swap once the interpolated time passes 0.5, so the new panel
     * appears halfway through the turn. Going to the equalizer first waits for the visualizer to
     * hide; going back shows the visualizer when the animation ends. Any other view does nothing.
     */
    public final void switchPanel(View view) {
        if (view == eqBtn) {
            visualizerManager.hideVisuzlizer(new EqVisualizerManager.OnHideListener() {
                @Override
                public void onHideCallBack() {
                    // The centre is read when the hide callback fires, not when the click happens.
                    // For a 1080×1920 layout the pivot is (540, 960).
                    float centerX = mainLayout.getWidth() / 2.0f;
                    float centerY = (mainLayout.getHeight()) / 2.0f;
                    Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(
                            centerX, centerY, true);
                    rotate3dAnimation.setOnProgressListener(new Rotate3dAnimation.OnProgressListener() {
                        @Override
                        public void onProgress(float interpolatedTime) {
                            // onProgress fires many times past 0.5. Setting the same visibilities
                            // again has no further effect, so the swap stays idempotent.
                            if (interpolatedTime > 0.5f) {
                                audioLayout.setVisibility(View.INVISIBLE);
                                equalizerLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // fillAfter keeps the end transform of the animation applied to mainLayout
                    // after it finishes.
                    rotate3dAnimation.setFillAfter(true);
                    mainLayout.startAnimation(rotate3dAnimation);
                }
            });
        } else if (view == backBtn) {
            // The third constructor argument is false here and true on the forward path, which
            // picks the turn direction inside Rotate3dAnimation.
            float centerX = mainLayout.getWidth() / 2.0f;
            float centerY = (mainLayout.getHeight()) / 2.0f;
            Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(
                    centerX, centerY, false);
            rotate3dAnimation.setOnProgressListener(new Rotate3dAnimation.OnProgressListener() {
                @Override
                public void onProgress(float interpolatedTime) {
                    if (interpolatedTime > 0.5f) {
                        audioLayout.setVisibility(View.VISIBLE);
                        equalizerLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            rotate3dAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // onDestroy may have set visualizerManager to null before the animation ends,
                    // which is why it is checked here.
                    if (visualizerManager != null) {
                        visualizerManager.showVisualizer();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rotate3dAnimation.setFillAfter(true);
            mainLayout.startAnimation(rotate3dAnimation);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the fraction. At density 2.75,
     * 20 dp is 55.0 and gives 55; 3 dp is 8.25 and gives 8.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Masks the screen-size bits of screenLayout. LARGE and XLARGE both pass the >= test, so both
     * count as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Sends one key press as a down event and an up event that share the same uptime stamp. A
     * player sees a full click only after the up event.
     */
    public final void sendMediaKey(MediaKey key) {
        long eventTime = SystemClock.uptimeMillis();
        Context context = getApplicationContext();

        KeyEvent downKeyEvent = null;
        KeyEvent upKeyEvent = null;

        // Every MediaKey value is covered, so both events are set before dispatch.
        switch (key) {
            case STOP:
                downKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                upKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
                break;
            case NEXT:
                downKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                upKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0);
                break;
            case PREVIOUS:
                downKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                upKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0);
                break;
            case PLAY_PAUSE:
                downKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                upKeyEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
                break;
        }

        // AudioManager.dispatchMediaKeyEvent is public from KitKat (API 19). Below that level the
        // same call is reached by reflection on the system audio service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Dispatch both down and up key events
            am.dispatchMediaKeyEvent(downKeyEvent);
            am.dispatchMediaKeyEvent(upKeyEvent);
        } else {
            // Older releases: go through the hidden IAudioService
            try {
                // This looks up the audio binder through ServiceManager.checkService, wraps it
                // with IAudioService.Stub.asInterface, and calls dispatchMediaKeyEvent once per
                // event. Any reflective failure is printed and the key is dropped.
                IBinder iBinder = (IBinder) Class.forName("android.os.ServiceManager")
                        .getDeclaredMethod("checkService", new Class[]{String.class})
                        .invoke(null, new Object[]{"audio"});
                Object iAudioService = Class.forName("android.media.IAudioService$Stub")
                        .getDeclaredMethod("asInterface", new Class[]{IBinder.class})
                        .invoke(null, new Object[]{iBinder});
                Class.forName("android.media.IAudioService")
                        .getDeclaredMethod("dispatchMediaKeyEvent", new Class[]{KeyEvent.class})
                        .invoke(iAudioService, new Object[]{downKeyEvent});
                Class.forName("android.media.IAudioService")
                        .getDeclaredMethod("dispatchMediaKeyEvent", new Class[]{KeyEvent.class})
                        .invoke(iAudioService, new Object[]{upKeyEvent});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * RecommendDialog reports here when a player is opened. onResume then has musicControl send a
     * status broadcast once and clears the flag.
     */
    @Override
    public void onPlayerOpened(boolean opened) {
        pendingRefresh = opened;
    }

    /**
     * On connect, the binder is wrapped and musicControl is built around the service, with this
     * activity as its listener. serviceBound is then set and refreshState is called; refreshState
     * does the load only if the window has already reported focus, and otherwise the later focus
     * change does it.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            equalizerService = IEqualizerService.Stub.asInterface(service);
            musicControl = new RecommendDialog(EQActivity.this, equalizerService);
            musicControl.setListener(EQActivity.this);
            serviceBound = true;
            refreshState();
        }

        // Only the service reference is cleared on disconnect. musicControl keeps the one it was
        // built with until the next connection replaces it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            equalizerService = null;
        }
    };


    /**
     * This is set by onPlayerOpened and consumed in onResume.
     */
    public boolean pendingRefresh = false;
    /**
     * Handles the service's control broadcasts registered in onCreate: exit, music-active change,
     * enable-state refresh, the three notification actions (preset, bass, virtualizer), and the
     * request to open a particular panel. Each branch reads state from equalizerService or the
     * intent and moves only the widgets concerned.
     */
    public BroadcastReceiver uiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The exit action closes the screen without stopping anything else.
            if (intent.getAction().equals(EQService.ACTION_EXIT)) {
                finish();
            } else if (intent.getAction().equals(MusicActions.musicActiveAction(EQActivity.this))) {
                // The playing state is read from audioManager at receipt time, not from an intent
                // extra. Playing resumes the sweep and shows the controls; otherwise only the
                // sweep and the play/pause drawable change.
                if (playButton != null) {
                    if (audioManager.isMusicActive()) {
                        startSweep(true);
                        playButton.setVisibility(View.GONE);
                        openMusicLayout.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.VISIBLE);
                        refreshPlaybackUi();
                        playbackBtn.setImageResource(R.drawable.playback_control_button03_selector);
                    } else {
                        startSweep(false);
                        playbackBtn.setImageResource(R.drawable.playback_control_button02_selector);
                    }
                }

            } else if (intent.getAction().equals(EQService.ACTION_UPDATE_UI)) {
                // Repaints every effect widget from isEnabled(). The disabled look uses grey text
                // (99,99,99) and half-alpha band labels, and the enabled look uses near-white
                // text. refreshState carries a matching pair of branches.
                try {
                    if (equalizerService != null) {
                        if (!equalizerService.isEnabled()) {
                            eqBar1.setEnable(false);
                            eqBar2.setEnable(false);
                            eqBar3.setEnable(false);
                            eqBar4.setEnable(false);
                            eqBar5.setEnable(false);
                            eqBar1.setEqEnable(false);
                            eqBar2.setEqEnable(false);
                            eqBar3.setEqEnable(false);
                            eqBar4.setEqEnable(false);
                            eqBar5.setEqEnable(false);
                            presetText.setEnabled(false);
                            presetLayout.setEnabled(false);
                            presetText.setTextColor(Color.rgb(99, 99, 99));
                            reverbText.setEnabled(false);
                            reverbText.setTextColor(Color.rgb(99, 99, 99));
                            eqOffOnBtn.setImageResource(R.drawable.eq_off);
                            virtualizerRotat.setEnabled(false);
                            bassRotat.setEnabled(false);
                            virtualizerRotat.setRotatDrawableResource(R.drawable.bass_off);

                            bassRotat.setRotatDrawableResource(R.drawable.bass_off);

                            bassLevelArc.setImageResource(R.drawable.progress_bar_bg_off);
                            virtualizerLevelArc
                                    .setImageResource(R.drawable.progress_bar_bg_off);
                            bandLabel1.setTextColor(Color.argb(128, 255, 255, 255));
                            bandLabel2.setTextColor(Color.argb(128, 255, 255, 255));
                            bandLabel3.setTextColor(Color.argb(128, 255, 255, 255));
                            bandLabel4.setTextColor(Color.argb(128, 255, 255, 255));
                            bandLabel5.setTextColor(Color.argb(128, 255, 255, 255));
                        } else {
                            eqBar1.setEnable(true);
                            eqBar2.setEnable(true);
                            eqBar3.setEnable(true);
                            eqBar4.setEnable(true);
                            eqBar5.setEnable(true);
                            eqBar1.setEqEnable(true);
                            eqBar2.setEqEnable(true);
                            eqBar3.setEqEnable(true);
                            eqBar4.setEqEnable(true);
                            eqBar5.setEqEnable(true);
                            presetLayout.setEnabled(true);
                            presetText.setEnabled(true);
                            presetText.setTextColor(Color.rgb(244, 244, 244));
                            reverbText.setEnabled(true);
                            reverbText.setTextColor(Color.rgb(244, 244, 244));
                            bandLabel1.setTextColor(Color.rgb(255, 255, 255));
                            bandLabel2.setTextColor(Color.rgb(255, 255, 255));
                            bandLabel3.setTextColor(Color.rgb(255, 255, 255));
                            bandLabel4.setTextColor(Color.rgb(255, 255, 255));
                            bandLabel5.setTextColor(Color.rgb(255, 255, 255));
                            eqOffOnBtn.setImageResource(R.drawable.eq_on);
                            virtualizerRotat.setEnabled(true);
                            bassRotat.setEnabled(true);
                            // In the enabled branch, the bass and virtualizer dial drawables are
                            // switched back to the active image only when their strength is above
                            // 0. At 0 they keep their current drawable.
                            if (equalizerService.getVirtualizerStrength() > 0) {
                                virtualizerRotat.setRotatDrawableResource(R.drawable.bass);
                            }

                            virtualizerLevelArc.setImageResource(R.drawable.progress_bar_bg_on);
                            if (equalizerService.getBassStrength() > 0) {
                                bassRotat.setRotatDrawableResource(R.drawable.bass);
                            }
                            bassLevelArc.setImageResource(R.drawable.progress_bar_bg_on);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if ("main_notify_eq_left8".equals(intent.getAction())) {
                // The position defaults to 0 when the extra is missing. A null list or an
                // out-of-range position ends the handling before any widget changes.
                int position = intent.getIntExtra("eq_position",
                        0);
                if (presetList == null || position < 0 || position >= presetList.size()) {
                    return;
                }
                // A popup that is open would show rows that may no longer match what was just
                // applied, so it is closed first.
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                // presetDirty is cleared before the five bands are set. The band listener skips
                // showNotification while it is false and sets it true again only when it handles index
                // 4, so band 5 must stay the last one applied here.
                presetDirty = false;
                presetText.setText(presetList.get(position).getName());
                EqulizerSeekBar[] seekBars = new EqulizerSeekBar[]{
                        eqBar1, eqBar2, eqBar3, eqBar4, eqBar5
                };
                seekBars[0].setDBValue(presetList.get(position).getBand1());
                seekBars[1].setDBValue(presetList.get(position).getBand2());
                seekBars[2].setDBValue(presetList.get(position).getBand3());
                seekBars[3].setDBValue(presetList.get(position).getBand4());
                seekBars[4].setDBValue(presetList.get(position).getBand5());
            } else if ("main_notify_bb_left8".equals(intent.getAction())) {
                // The bass value falls back to 500 when there is no service or the call fails.
                // With 500 the dial and arc go to minDegree + 0.5 × degreeRange, and
                // m_LastBassLevel becomes (int)(0.5 × 17) = 8, so the next rotate event on the
                // same tick does not vibrate.
                float bassStrength = 500;
                try {
                    if (equalizerService != null) {
                        bassStrength = equalizerService.getBassStrength();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bassRotat.setDegreeInvalidate(1.0f * bassStrength / 1000
                        * bassRotat.degreeRange + bassRotat.minDegree);
                bassLevelArc.setDegree(1.0f * bassStrength / 1000 * bassRotat.degreeRange
                        + bassRotat.minDegree);
                m_LastBassLevel = (int) (bassStrength / 1000 * 17);
            } else if ("main_notify_vi_left8".equals(intent.getAction())) {
                float level = 500;
                try {
                    if (equalizerService != null) {
                        level = equalizerService.getVirtualizerStrength();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                virtualizerRotat.setDegreeInvalidate(1.0f * level / 1000
                        * virtualizerRotat.degreeRange + virtualizerRotat.minDegree);
                virtualizerLevelArc.setDegree(1.0f * level / 1000
                        * virtualizerRotat.degreeRange + virtualizerRotat.minDegree);
                m_LastVirtLevel = (int) (level / 1000 * 17);
            } else if (EQService.ACTION_EQ_ACTIVITY
                    .equals(intent.getAction())) {
                // With startFromNotification, this flips to the equalizer panel unless it is
                // already visible. Otherwise it flips back to the audio panel, but only if the
                // equalizer panel is the one showing.
                Log.e("TAGF", "FROM_NOTI");
                if (startFromNotification) {
                    if (equalizerLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // The visualizer is hidden here without a callback, and switchPanel(eqBtn)
                    // then asks it to hide again with a callback that starts the rotation.
                    if (visualizerManager != null) {
                        visualizerManager.hideVisuzlizer();
                    }
                    switchPanel(eqBtn);
                } else {
                    if (equalizerLayout.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    switchPanel(backBtn);

                }
            }
        }
    };


    /**
     * Passes both sweep views to MarqueeWidgetUtil.updateSweep. While the marquee settings dialog
     * is showing, this call is skipped.
     */
    public final void startSweep(boolean isResume) {
        if (marqueeDialog == null || !marqueeDialog.isShowing()) {
            MarqueeWidgetUtil.updateSweep(this, new MarqueeSweepGradientView[]{sweepView1, sweepView2}, isResume, false);
        }
    }

    /**
     * Decodes the drawable resource and turns it 90 degrees clockwise before wrapping it as a
     * BitmapDrawable. initSweepStyle uses this for its seek bar thumbs.
     */
    public final Drawable getThumbDrawable(int resId) {
        return new BitmapDrawable(getResources(), rotateBitmap(90, BitmapFactory.decodeResource(getResources(), resId)));
    }

    public static Bitmap rotateBitmap(int rotate, Bitmap src) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // createBitmap with the rotation matrix returns a new bitmap whose width and height are
        // swapped, for example 40×60 becomes 60×40; filter=true smooths the resampling.
        Bitmap rotateBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (rotateBitmap != src && src != null) {
            src.isRecycled();
        }
        return rotateBitmap;
    }

    /**
     * Mode 1 wires the three buttons to media-key listeners. Any other value wires all three to
     * open the music player.
     */
    public final void setPlayerButtonMode(int mode) {
        playbackBtn.setOnClickListener(mode == 1 ? playPauseClick : musicPlayerClick);
        prevBtn.setOnClickListener(mode == 1 ? prevClick : musicPlayerClick);
        nextBtn.setOnClickListener(mode == 1 ? nextClick : musicPlayerClick);
    }

    /**
     * GONE resumes the sweep and VISIBLE pauses it. INVISIBLE changes only the button and leaves
     * the sweep as it is.
     */
    public final void setPlayButtonVisibility(int visibility) {
        playButton.setVisibility(visibility);
        if (visibility == View.GONE) {
            startSweep(true);
        } else if (visibility == View.VISIBLE) {
            startSweep(false);
        }
    }

    /**
     * onKeyDown calls this for the volume-up key. It raises the service's stream volume by one
     * step, then moves the dial, thumb, arc and text to match and restores the normal volume
     * drawables.
     */
    public final void increaseVolume() {
        try {
            // getStreamVolume() is read as the current volume step and getMaxVolume() as its ceiling. A
            // step past the ceiling is ignored rather than clamped. Any exception, including one
            // from a null service, is dropped silently.
            int volumeStep = equalizerService.getStreamVolume() + 1;
            if (volumeStep > equalizerService.getMaxVolume()) {
                return;
            }
            equalizerService.setStreamVolume(volumeStep);
            volumeRotat.setRotatDrawableResource(R.drawable.volume);
            volumeThumbRotat.setRotatDrawableResource(R.drawable.volume_spot);
            volumeOff = false;

            // This is the same linear map as refreshState. With getMaxVolume() at 10 and step 6, the
            // dial sits at minDegree + 0.6 × degreeRange. Dial, thumb and arc all use
            // volumeRotat's range so the three stay aligned.
            volumeRotat.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);
            volumeRotat.invalidate();
            volumeThumbRotat.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);
            volumeThumbRotat.invalidate();
            volumeLevelArc.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);

            // m_LastVolume is updated here too, so a later dial rotate event at this same step
            // does not write it again.
            volumeText.setText("" + volumeStep);
            m_LastVolume = volumeStep;
        } catch (Exception e) {
        }
    }

    /**
     * onKeyDown calls this for the volume-down key. It lowers the step by one; a result below 0
     * returns before anything changes. Any exception, including a null service, is swallowed.
     */
    public final void decreaseVolume() {
        try {
            int volumeStep = equalizerService.getStreamVolume() - 1;

            if (volumeStep < 0) {
                return;
            }

            equalizerService.setStreamVolume(volumeStep);
            volumeRotat.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);
            volumeRotat.invalidate();
            volumeThumbRotat.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);
            volumeThumbRotat.invalidate();
            volumeLevelArc.setDegree(1.0f * volumeStep
                    / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                    + volumeRotat.minDegree);
            // Reaching step 0 switches both drawables to their off images and sets volumeOff. For
            // example, going from step 1 to 0 leaves the dial at minDegree with the off icon.
            if (volumeStep == 0) {
                volumeRotat.setRotatDrawableResource(R.drawable.volume_off);
                volumeThumbRotat
                        .setRotatDrawableResource(R.drawable.volume_spot_null);
                volumeOff = true;
            }
            volumeText.setText("" + volumeStep);
            m_LastVolume = volumeStep;
        } catch (Exception e) {
        }
    }

    /**
     * refreshPlaybackUi picks the button mode and the play button visibility from the current
     * playback state.
     */
    public final void initData() {
        refreshPlaybackUi();
        checkMusicActive();
    }

    /**
     * Looks up every widget, gives each dial and seek bar its tag, and attaches every listener.
     * Nothing here talks to the service directly: the listeners check equalizerService or catch
     * failures, because binding completes only after onCreate.
     */
    public void initView() {
        trackNameText = (TextView) findViewById(R.id.track_name);
        trackArtistText = (TextView) findViewById(R.id.track_artist);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mainLayout = (ConstraintLayout) findViewById(R.id.main_layout);
        audioLayout = findViewById(R.id.audio_layout);
        equalizerLayout = findViewById(R.id.equalizer_layout);
        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(this);

        eqBtn = findViewById(R.id.eq_btn);
        eqBtn.setOnClickListener(this);
        settingsBtn = findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);

        closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        // A long press sends ACTION_CLOSE to EQService, shows a toast and finishes. It returns
        // false, so the long press is not reported as consumed.
        closeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startService(new Intent(EQActivity.this,
                        EQService.class).setAction(EQService.ACTION_CLOSE));

                if (vibrationEnabled && uiInitializedFlag) {
                    vibrator.vibrate(new long[]{0, 30}, -1);
                }
                String text = "EQ Bass has stoped.";
                Toast.makeText(EQActivity.this, text, Toast.LENGTH_SHORT).show();
                EQActivity.this.finish();
                return false;
            }
        });
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // A MARQUEE ellipsize only scrolls while the TextView is selected or focused, which is why
        // the single-line, selected and focusable settings follow.
        presetLayout = findViewById(R.id.preset_layout);
        presetText = (TextView) findViewById(R.id.preset_tv);
        presetText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        presetText.setSingleLine(true);
        presetText.setSelected(true);
        presetText.setFocusable(true);
        presetText.setFocusableInTouchMode(true);
        presetLayout.setOnClickListener(this);

        reverbText = (TextView) findViewById(R.id.reverb);
        reverbLayout = (RelativeLayout) findViewById(R.id.relReverb);
        reverbText.setOnClickListener(this);
        reverbNames = getResources().getStringArray(R.array.reverb_valune);
        volumeText = (TextView) findViewById(R.id.volume_tv);
        eqOffOnBtn = (ImageView) findViewById(R.id.eq_off_on_btn);
        eqOffOnBtn.setOnClickListener(this);
        volumeRotat = (RotatView) findViewById(R.id.myRotatView);
        volumeRotat.setTag(2);
        volumeRotat.setArc(25);
        volumeRotat.setRotatDrawableResource(R.drawable.volume_on);
        volumeThumbRotat = (RotatView) findViewById(R.id.Thumb_RotatView);
        volumeThumbRotat.setTag(3);
        volumeThumbRotat.setArc(25);
        volumeThumbRotat
                .setRotatDrawableResource(R.drawable.volume_spot);
        // The thumb ignores touch. It is moved from the volume dial's listener and from the volume
        // methods.
        volumeThumbRotat.setEnabled(false);
        volumeLevelArc = (ArcProgressView) findViewById(R.id.volume_level);
        volumeLevelArc.setImageResource(R.drawable.volume_level);

        bassRotat = (RotatView) findViewById(R.id.bassRotatView);
        bassRotat.setTag(0);

        bassRotat.setArc(52);
        bassLevelArc = (ArcProgressView) findViewById(R.id.bassboot_level);
        bassLevelBgArc = (ArcProgressView) findViewById(R.id.bassboot_level_bg);
        bassLevelBgArc.setImageResource(R.drawable.progress_bar_bg);
        virtualizerRotat = (RotatView) findViewById(R.id.virtualizerRotatView);
        virtualizerRotat.setTag(1);
        virtualizerRotat.setArc(52);
        virtualizerLevelArc = (ArcProgressView) findViewById(R.id.virtualizer_level);
        virtualizerLevelBgArc = (ArcProgressView) findViewById(R.id.virtualizer_level_bg);
        virtualizerLevelBgArc
                .setImageResource(R.drawable.progress_bar_bg);
        eqBar1 = (EqulizerSeekBar) findViewById(R.id.eq_bar1);
        eqBar2 = (EqulizerSeekBar) findViewById(R.id.eq_bar2);
        eqBar3 = (EqulizerSeekBar) findViewById(R.id.eq_bar3);
        eqBar4 = (EqulizerSeekBar) findViewById(R.id.eq_bar4);
        eqBar5 = (EqulizerSeekBar) findViewById(R.id.eq_bar5);
        eqBar1.setTag(0);
        eqBar2.setTag(1);
        eqBar3.setTag(2);
        eqBar4.setTag(3);
        eqBar5.setTag(4);
        bandLabel1 = (TextView) findViewById(R.id.bar1_bottom_tv);
        bandLabel2 = (TextView) findViewById(R.id.bar2_bottom_tv);
        bandLabel3 = (TextView) findViewById(R.id.bar3_bottom_tv);
        bandLabel4 = (TextView) findViewById(R.id.bar4_bottom_tv);
        bandLabel5 = (TextView) findViewById(R.id.bar5_bottom_tv);
        // Bass dial: a tick change (getDeta_degree() × 17) vibrates, and the strength sent to the
        // service is getDeta_degree() × 1000 on every event. If getDeta_degree() returns 0.5, the
        // tick is 8 and the strength is 500; bassLevelArc follows the dial's degree.
        bassRotat
                .setOnChangeListener(new RotatView.OnRotateListener() {

                    @Override
                    public void onRotateStop() {

                    }

                    @Override
                    public void onRotate(float degree) {
                        try {
                            int tempLevel = (int) (bassRotat.getDeta_degree() * 17);

                            if (m_LastBassLevel != tempLevel) {
                                if (vibrationEnabled && uiInitializedFlag) {
                                    vibrator.vibrate(
                                            new long[]{0, 15}, -1);
                                }
                                m_LastBassLevel = tempLevel;
                            }
                            // The service is written on every rotate event, not only when the tick
                            // changes. Only the vibration is limited to tick changes.
                            if (equalizerService != null)
                                equalizerService
                                        .setBassStrength((int) (1000 * bassRotat
                                                .getDeta_degree()));
                            bassLevelArc.setDegree(bassRotat.getDegree());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
        volumeRotat.setOnChangeListener(new RotatView.OnRotateListener() {

            @Override
            public void onRotateStop() {

            }

            @Override
            public void onRotate(float degree) {
                try {
                    if (equalizerService != null) {
                        // Volume steps span 0..getMaxVolume(). With a maximum of 10, a dial at 40% of
                        // its travel gives step 4. The service is written only when the step
                        // changes, not on every rotate event.
                        int volumeStep = (int) (volumeRotat
                                .getDeta_degree() * equalizerService
                                .getMaxVolume());
                        if (EQActivity.this.m_LastVolume != volumeStep) {
                            equalizerService.setStreamVolume(volumeStep);

                            if (vibrationEnabled && uiInitializedFlag) {
                                vibrator.vibrate(
                                        new long[]{0, 15}, -1);
                            }
                            volumeText.setText("" + volumeStep);
                            m_LastVolume = volumeStep;
                        }

                        // volumeOff is set by touch-up at minDegree or by reaching step 0. Any
                        // positive degree during a drag puts the thumb back to its normal
                        // drawable.
                        if (degree > 0 && volumeOff) {
                            volumeThumbRotat
                                    .setRotatDrawableResource(R.drawable.volume_spot);
                            volumeOff = false;
                        }
                        // The thumb and arc take the raw dial degree rather than the quantised
                        // step, so they move smoothly between steps.
                        volumeThumbRotat.setDegree(degree);
                        volumeThumbRotat.postInvalidate();
                        volumeLevelArc.setDegree(degree);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        virtualizerRotat
                .setOnChangeListener(new RotatView.OnRotateListener() {

                    @Override
                    public void onRotateStop() {

                    }

                    @Override
                    public void onRotate(float degree) {
                        try {
                            // This uses the same scaling as the bass dial: times 17 for detent
                            // ticks, times 1000 for the value passed to setVirtualizerStrength.
                            int tempLevel = (int) (virtualizerRotat
                                    .getDeta_degree() * 17);
                            if (m_LastVirtLevel != tempLevel) {
                                if (vibrationEnabled && uiInitializedFlag) {
                                    vibrator.vibrate(
                                            new long[]{0, 15}, -1);
                                }
                                m_LastVirtLevel = tempLevel;
                            }
                            if (equalizerService != null) {

                                equalizerService
                                        .setVirtualizerStrength((int) (1000 * virtualizerRotat
                                                .getDeta_degree()));
                            }
                            virtualizerLevelArc.setDegree(virtualizerRotat
                                    .getDegree());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Touch down shows the active dial image. On up or cancel, a dial at or below minDegree
        // takes the off images and sets volumeOff; otherwise it takes the normal images. Returning
        // false lets RotatView handle the same events for rotation.
        volumeRotat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        volumeRotat
                                .setRotatDrawableResource(R.drawable.volume_on);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (volumeRotat.getDegree() <= volumeRotat.minDegree) {
                            volumeRotat
                                    .setRotatDrawableResource(R.drawable.volume_off);
                            volumeThumbRotat
                                    .setRotatDrawableResource(R.drawable.volume_spot_null);
                            volumeOff = true;
                        } else {
                            volumeRotat
                                    .setRotatDrawableResource(R.drawable.volume);
                            volumeThumbRotat
                                    .setRotatDrawableResource(R.drawable.volume_spot);
                            volumeOff = false;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The bass and virtualizer touch handlers compare the final degree with 0.0f, not with
        // minDegree, to choose the off or normal drawable.
        bassRotat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bassRotat.setRotatDrawableResource(R.drawable.bass_on);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (bassRotat.getDegree() <= 0.0f) {
                            bassRotat.setRotatDrawableResource(R.drawable.bass_off);
                        } else {
                            bassRotat.setRotatDrawableResource(R.drawable.bass);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        virtualizerRotat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        virtualizerRotat
                                .setRotatDrawableResource(R.drawable.bass_on);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (virtualizerRotat.getDegree() <= 0.0f) {
                            virtualizerRotat
                                    .setRotatDrawableResource(R.drawable.bass_off);
                        } else {
                            virtualizerRotat
                                    .setRotatDrawableResource(R.drawable.bass);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Each bar gets its own listener, and index fixes which service band and which label it
        // updates. When broadcast is false, only the label text changes.
        final EqulizerSeekBar[] seekBars = {eqBar1, eqBar2, eqBar3,
                eqBar4, eqBar5};
        final TextView[] bandLabels = new TextView[]{bandLabel1,
                bandLabel2, bandLabel3, bandLabel4, bandLabel5};
        for (int i = 0; i < seekBars.length; i++) {
            final int index = i;
            seekBars[i].setOnSeekBarChangeListener(new EqulizerSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onValueChanged(int level, boolean fromUser, boolean updateOnly, boolean pushEvent, boolean broadcast) {
                    if (broadcast) {
                        try {
                            // A band level reaches the service only once refreshState has
                            // finished. The label still updates without a service.
                            if (equalizerService != null && uiInitializedFlag) {
                                equalizerService.setBandLevel(index, level);
                                if (!updateOnly) {
                                    // 检查当前EQ值是否匹配预设中的任何一个
                                    String selectedPresetEQ = Arrays.toString(new int[]{
                                            equalizerService.getBandLevel(0),
                                            equalizerService.getBandLevel(1),
                                            equalizerService.getBandLevel(2),
                                            equalizerService.getBandLevel(3),
                                            equalizerService.getBandLevel(4)});

                                    // matchedIndex is left on the first matching preset when the
                                    // loop breaks. With no match it ends at presetList.size() and
                                    // is not used.
                                    boolean matches = false;
                                    int matchedIndex = 0;
                                    // Presets are compared by the Arrays.toString form of their
                                    // band arrays. For example, levels 300,0,0,0,300 produce
                                    // "[300, 0, 0, 0, 300]", which must equal the preset's string
                                    // exactly, order included.
                                    for (; matchedIndex < presetList.size(); matchedIndex++) {
                                        if (selectedPresetEQ.equals(Arrays.toString(presetList.get(matchedIndex).getBands()))) {
                                            matches = true;
                                            break;
                                        }
                                    }
                                    if (matches) {
                                        presetText.setText(presetList.get(matchedIndex)
                                                .getName());
                                        EQService.presetName = presetList.get(matchedIndex).getName();
                                        if (equalizerService != null && presetDirty) {
                                            equalizerService.showNotification(true);
                                        }
                                        customPreset = false;
                                    } else {
                                        presetText.setText(R.string.user);
                                        EQService.presetName = getString(R.string.user);
                                        if (equalizerService != null && presetDirty) {
                                            equalizerService.showNotification(true);
                                        }
                                        customPreset = true;
                                    }
                                }

                            }
                            // The label shows the raw level as an integer string, and the save
                            // dialog later reads it back with parseInt.
                            bandLabels[index].setText("" + level);
                            // Vibration here is limited to changes that are not update-only and
                            // carry pushEvent, on top of the usual preference and init checks.
                            if (vibrationEnabled && uiInitializedFlag && !updateOnly && pushEvent) {
                                vibrator.vibrate(new long[]{0,
                                        15}, -1);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Setting the flag back on the last band (index 4) ends the quiet window
                        // opened by the preset broadcast in uiReceiver. Moving this to another
                        // index would let showNotification run part-way through a preset load.
                        if (index == 4) {
                            presetDirty = true;
                        }
                    } else {
                        // Without broadcast the label is the only thing updated: the service is
                        // not written and presetDirty is not touched.
                        bandLabels[index].setText("" + level);
                    }
                }
            });
        }

        // The buttons start in media-key mode; initData then calls refreshPlaybackUi, which may
        // switch them to open the player.
        playbackBtn = (ImageView) findViewById(R.id.playbtn);
        prevBtn = (ImageView) findViewById(R.id.prev);
        nextBtn = (ImageView) findViewById(R.id.next);
        setPlayerButtonMode(1);
        // Tapping the track-info area asks musicControl to launch the package stored in
        // playerPackage. It does nothing before the service connects.
        RelativeLayout controlLayout2 = (RelativeLayout) findViewById(R.id.controlMusicLayout);
        controlLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicControl != null) {
                    musicControl.launchPlayer(playerPackage);
                }
            }
        });
        controlLayout = (RelativeLayout) findViewById(R.id.control);
        openMusicLayout = (RelativeLayout) findViewById(R.id.openMusicLayout);
        openMusicLayout.setOnClickListener(this);

        // If music is already playing when the views are built, the transport controls are shown
        // at once instead of waiting for a broadcast.
        if (musicAudioManager != null && musicAudioManager.isMusicActive()) {
            openMusicLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one map per reverb name under the key "title". showReverbPopup binds that key to the
     * preset_name view of each row.
     */
    public final List<Map<String, String>> buildReverbItems() {
        List<Map<String, String>> reverbItems = new ArrayList<>();
        for (int i = 0; i < reverbNames.length; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("title", reverbNames[i]);
            reverbItems.add(item);
        }

        return reverbItems;
    }

    /**
     * Ads load only when AdPolicy reports they are not removed. An interstitial is requested only
     * when none is ready yet, and the banner goes into the adview container, which
     * onActivityResult may clear later.
     */
    public final void loadAds() {
        if (!AdPolicy.isAdsRemoved((Context) this)) {
            if (!AdManager.getInstance().isInterstitialReady()) {
                AdManager.getInstance().loadInterstitial(
                        this, 4, false);
            }
            adContainer = (LinearLayout) findViewById(R.id.adview);
            AdManager.getInstance().loadBanner(this, adContainer, false);
        }
    }

    /**
     * Sets up the seek bar, thumb, switch and button look before onActivityResult builds the
     * marquee settings dialog. The thumbs are rotated 90 degrees through getThumbDrawable.
     */
    public final void initSweepStyle() {
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setAccentColor(getResources().getColor(com.coocent.visualizerlib.R.color.colorAccent));
        builder.setHighlightColor(getResources().getColor(com.coocent.visualizerlib.R.color.colorAccent));
        builder.setCustomSeekBar(true);
        builder.setSeekBarBackground(R.drawable.seekbar_bg);
        builder.setSeekBarBackgroundOff(R.drawable.seekbar_bg_off);
        builder.setSeekBarBackgroundOn(R.drawable.seekbar_bg_on);
        builder.setThumb(getThumbDrawable(R.drawable.thumb));
        builder.setThumbOn(getThumbDrawable(R.drawable.thumb_on));
        builder.setThumbOff(getThumbDrawable(R.drawable.thumb_off));
        builder.setSwitchOn(R.drawable.desktop_1and1_button02_on);
        builder.setSwitchOff(R.drawable.desktop_1and1_button02_off);
        builder.setButtonOn(R.drawable.desktop_1and1_button02_on);
        builder.setButtonOff(R.drawable.desktop_1and1_button02_off);
        builder.setDynamicColor(false);
        builder.apply();
    }

    /**
     * Rebuilds the whole preset popup, with a fresh list from presetStore, a new adapter and new
     * listeners, each time the preset header is tapped. onClick then shows it, since a new
     * PopupWindow is not yet showing.
     */
    public final void showPresetPopup() {
        presetPopup = null;
        presetList = presetStore.getAllPresets();
        View popupView = getLayoutInflater().inflate(
                R.layout.preset_list_layout, null);
        presetListView = (ListView) popupView.findViewById(R.id.preset_list);
        saveUserButton = (TextView) popupView.findViewById(R.id.save_user);
        // Save-as opens a naming dialog and builds the preset from the five band label texts, not
        // from the service. A name that is taken leads to a replace dialog.
        saveUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                final Dialog dialog = new Dialog(EQActivity.this);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final View view = LayoutInflater.from(EQActivity.this).inflate(R.layout.save_preset, null);
                window.setContentView(view);
                final EditText editText = (EditText) view.findViewById(R.id.rename_etv);
                editText.requestFocus();
                // 打开软键盘
                InputMethodManager inputManager = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                view.findViewById(R.id.save).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A blank or whitespace-only name gets a hint toast and the dialog
                                // stays open.
                                if (!editText.getText().toString().equals("")
                                        && !editText.getText().toString()
                                        .trim().isEmpty()) {
                                    EqPreset equalizerPreset = new EqPreset();
                                    equalizerPreset.setName(editText
                                            .getText().toString());
                                    equalizerPreset
                                            .setBand1(Integer.parseInt(bandLabel1
                                                    .getText()
                                                    .toString()));
                                    equalizerPreset
                                            .setBand2(Integer.parseInt(bandLabel2
                                                    .getText()
                                                    .toString()));
                                    equalizerPreset
                                            .setBand3(Integer.parseInt(bandLabel3
                                                    .getText()
                                                    .toString()));
                                    equalizerPreset
                                            .setBand4(Integer.parseInt(bandLabel4
                                                    .getText()
                                                    .toString()));
                                    equalizerPreset
                                            .setBand5(Integer.parseInt(bandLabel5
                                                    .getText()
                                                    .toString()));
                                    // The preset is added to the store first and appended to
                                    // presetList only if the add did not throw. Any exception from
                                    // addPreset leads to the replace dialog.
                                    try {
                                        presetStore
                                                .addPreset(equalizerPreset);
                                        presetList
                                                .add(equalizerPreset);
                                        presetText.setText(editText
                                                .getText().toString());
                                        EQService.presetName = editText
                                                .getText().toString();
                                        // EQService.presetName is assigned before showNotification
                                        // is called, the same order used by the other preset paths
                                        // in this class.
                                        if (equalizerService != null) {
                                            equalizerService
                                                    .showNotification(true);
                                        }
                                        customPreset = false;
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        boolean isOpen = imm.isActive();
                                        // 如果开启
                                        if (isOpen) {
                                            // 关闭键盘
                                            imm.hideSoftInputFromWindow(
                                                    editText.getWindowToken(), 0);
                                        }
                                        dialog.dismiss();
                                    } catch (final Exception e) {
                                        // Saving failed (name already taken): offer to replace the preset
                                        final Dialog dialog2 = new Dialog(EQActivity.this);
                                        dialog2.show();
                                        dialog2.setCanceledOnTouchOutside(false);
                                        Window window = dialog2.getWindow();
                                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        View view2 = LayoutInflater.from(EQActivity.this).inflate(R.layout.replace_preset, null);
                                        window.setContentView(view2);
                                        // Replace rebuilds the preset from the current labels,
                                        // updates the stored entry that has the typed name, and
                                        // reloads presetList so positions match the store again.
                                        final View replaceBtn = view2.findViewById(R.id.replace);
                                        replaceBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EqPreset equalizerPreset = new EqPreset();
                                                equalizerPreset.setName(editText.getText().toString());
                                                equalizerPreset
                                                        .setBand1(Integer.parseInt(bandLabel1
                                                                .getText()
                                                                .toString()));
                                                equalizerPreset
                                                        .setBand2(Integer.parseInt(bandLabel2
                                                                .getText()
                                                                .toString()));
                                                equalizerPreset
                                                        .setBand3(Integer.parseInt(bandLabel3
                                                                .getText()
                                                                .toString()));
                                                equalizerPreset
                                                        .setBand4(Integer.parseInt(bandLabel4
                                                                .getText()
                                                                .toString()));
                                                equalizerPreset
                                                        .setBand5(Integer.parseInt(bandLabel5
                                                                .getText()
                                                                .toString()));
                                                presetStore.updatePreset(equalizerPreset,
                                                        editText.getText().toString());
                                                EQActivity.presetList = EQActivity.this.presetStore.getAllPresets();
                                                EQActivity.this.presetText.setText(editText.getText().toString());
                                                EQService.presetName = editText.getText().toString();
                                                try {
                                                    if (equalizerService != null) {
                                                        equalizerService.showNotification(true);
                                                    }
                                                } catch (RemoteException ex) {
                                                }
                                                customPreset = false;
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                // 开启
                                                if (imm.isActive()) {
                                                    // 关闭键盘
                                                    imm.hideSoftInputFromWindow(replaceBtn.getWindowToken(), 0);
                                                }
                                                // Both dialogs close on replace; cancel closes only
                                                // the replace dialog and leaves the naming dialog
                                                // open.
                                                dialog2.dismiss();
                                                dialog.dismiss();
                                            }
                                        });
                                        view2.findViewById(R.id.cancel).setOnClickListener(
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog2.cancel();
                                                    }
                                                });
                                    }
                                } else {
                                    Toast.makeText(
                                            EQActivity.this,
                                            getString(R.string.enter_preset_name_hint),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                view.findViewById(R.id.cancel).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    // 关闭键盘
                                    imm.hideSoftInputFromWindow(
                                            editText.getWindowToken(), 0);
                                }
                                dialog.dismiss();

                            }
                        });
            }
        });
        // Saving is offered only when the current bands match no stored preset.
        if (customPreset)
            saveUserButton.setVisibility(View.VISIBLE);
        else
            saveUserButton.setVisibility(View.GONE);
        PresetListAdapter presetAdapter = new PresetListAdapter(this, EQActivity.presetList);
        presetListView.setAdapter(presetAdapter);

        // Picking a row sets the header, presetName and customPreset first and then moves all five
        // bars with setCurrentDBValue. The band listener then recomputes the match from the
        // service levels it reads back.
        presetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                presetText.setText(presetList.get(position).getName());
                EQService.presetName = presetList.get(position).getName();
                customPreset = false;
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                try {
                    if (equalizerService != null) {
                        equalizerService.showNotification(true);
                    }
                    EqulizerSeekBar[] seekBars = new EqulizerSeekBar[]{
                            eqBar1, eqBar2, eqBar3, eqBar4, eqBar5
                    };
                    seekBars[0].setCurrentDBValue(presetList.get(position).getBand1());
                    seekBars[1].setCurrentDBValue(presetList.get(position).getBand2());
                    seekBars[2].setCurrentDBValue(presetList.get(position).getBand3());
                    seekBars[3].setCurrentDBValue(presetList.get(position).getBand4());
                    seekBars[4].setCurrentDBValue(presetList.get(position).getBand5());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // A long press opens an edit dialog for that row, offering delete or rename. The popup is
        // dismissed first because the dialog replaces it.
        presetListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                                   final int position, long arg3) {
                        if (vibrationEnabled) {
                            vibrator.vibrate(
                                    new long[]{0, 30}, -1);
                        }

                        if (presetPopup.isShowing()) {
                            presetPopup.dismiss();
                        }
                        final Dialog dialog = new Dialog(EQActivity.this);
                        View view = LayoutInflater.from(
                                EQActivity.this).inflate(
                                R.layout.edit_preset, null);
                        final EditText editText = (EditText) view.findViewById(R.id.rename_etv);
                        // The field starts with the current name, and select-all-on-focus means
                        // typing replaces it whole.
                        editText.setText(presetList.get(position).getName());
                        // 打开软键盘
                        InputMethodManager m = (InputMethodManager) EQActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        m.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        editText.setSelectAllOnFocus(true);

                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        window.setContentView(view);

                        view.findViewById(R.id.delete).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Deleting removes the stored row only. presetList keeps
                                        // it until the next popup opening reloads from the store.
                                        // If the header showed that name, it falls back to the
                                        // user label and the state counts as custom.
                                        presetStore.deletePreset(presetList.get(position));
                                        if (presetText.getText().equals(
                                                presetList.get(position).getName())) {
                                            presetText.setText(R.string.user);
                                            EQService.presetName = getString(R.string.user);
                                            if (equalizerService != null) {
                                                try {
                                                    equalizerService
                                                            .showNotification(true);
                                                } catch (RemoteException e) {
                                                }
                                            }
                                            customPreset = true;
                                        }
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        boolean isOpen = imm.isActive();
                                        // 如果开启
                                        if (isOpen) {
                                            // 关闭键盘
                                            imm.hideSoftInputFromWindow(
                                                    editText.getWindowToken(), 0);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        view.findViewById(R.id.save).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The same blank-name rule as the save dialog applies
                                        // here.
                                        if (!editText.getText().toString()
                                                .equals("")
                                                && !editText.getText()
                                                .toString().trim()
                                                .isEmpty()) {
                                            try {
                                                // This renames the stored entry to the entered text
                                                // first, so a taken name throws before the header
                                                // changes; presetList is then reloaded so positions
                                                // match the store.
                                                presetStore
                                                        .updatePreset(presetList
                                                                        .get(position),
                                                                editText.getText().toString());
                                                if (presetText
                                                        .getText()
                                                        .equals(presetList
                                                                .get(position).getName())) {
                                                    presetText
                                                            .setText(editText
                                                                    .getText()
                                                                    .toString());
                                                    EQService.presetName = editText
                                                            .getText()
                                                            .toString();
                                                    if (equalizerService != null) {
                                                        equalizerService
                                                                .showNotification(true);
                                                    }

                                                    customPreset = false;
                                                }
                                                EQActivity.presetList = presetStore
                                                        .getAllPresets();
                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                boolean isOpen = imm.isActive();
                                                // 如果开启
                                                if (isOpen) {
                                                    // 关闭键盘
                                                    imm.hideSoftInputFromWindow(
                                                            editText.getWindowToken(), 0);
                                                }
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                // Only an exception whose message starts with
                                                // "UNIQUE" gets the duplicate-name toast. Other
                                                // failures leave the dialog open without feedback.
                                                if (e.getMessage().startsWith(
                                                        "UNIQUE")) {
                                                    Toast.makeText(
                                                            EQActivity.this,
                                                            getString(R.string.toast_isHavePreset),
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(EQActivity.this,
                                                    getString(R.string.enter_preset_name_hint), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                        // Returning false means the long press is not reported as consumed.
                        return false;
                    }
                });
        // The popup is as wide as the preset layout at the time it is built. With a focusable
        // popup and outside-touch dismissal, tapping elsewhere closes it.
        presetPopup = new PopupWindow(popupView, presetLayout.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        presetPopup.setOutsideTouchable(true);
        presetPopup.setBackgroundDrawable(new BitmapDrawable());
        presetPopup.setFocusable(true);
        presetPopup.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Fills a list from reverbNames; choosing a row sets reverbText and sends the matching reverb
     * code to the service. The popup window itself is built only on the first call.
     */
    public final void showReverbPopup() {
        View reverbPopupView = getLayoutInflater().inflate(
                R.layout.preset_list_layout, null);
        reverbListView = (ListView) reverbPopupView.findViewById(R.id.preset_list);
        SimpleAdapter adapter = new SimpleAdapter(this,
                buildReverbItems(),
                R.layout.reverb_item, new String[]{"title"},
                new int[]{R.id.preset_name});
        reverbListView.setAdapter(adapter);
        reverbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                if (vibrationEnabled && uiInitializedFlag) {
                    vibrator.vibrate(new long[]{0, 20}, -1);
                }
                reverbText.setText(reverbNames[position]);
                if (reverbPopup.isShowing()) {
                    reverbPopup.dismiss();
                }
                // For position 2 the service gets setReverb(3), and refreshState later maps code 3
                // back to reverbNames[2]. A position above 6 changes only the text.
                switch (position) {
                    case 0:
                        try {
                            equalizerService.setReverb(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            equalizerService.setReverb(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            equalizerService.setReverb(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            equalizerService.setReverb(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            equalizerService.setReverb(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            equalizerService.setReverb(6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            equalizerService.setReverb(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        if (reverbPopup == null) {
            reverbPopup = new PopupWindow(reverbPopupView, reverbText.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            reverbPopup.setOutsideTouchable(true);
            reverbPopup.setBackgroundDrawable(new BitmapDrawable());
            reverbPopup.setFocusable(true);
            reverbPopup.setAnimationStyle(R.style.popwin_anim_style);
        }
    }

    /**
     * Runs once per connection, when the service is bound and the window has reported focus, and
     * copies the whole effect state from the service into the widgets. A RemoteException partway
     * through stops the copy and leaves uiInitializedFlag false, which keeps band writes blocked.
     */
    public final void refreshState() {
        if (serviceBound && windowFocused) {
            // serviceBound is cleared at once, so later focus changes, which call this again, do
            // not reload the state.
            serviceBound = false;
            if (startEqualizerFirst && visualizerManager != null) {
                visualizerManager.hideVisuzlizer();
            }

            try {
                // Title and artist are fetched from the service only when something is playing.
                if (musicAudioManager != null && musicAudioManager.isMusicActive()) {
                    TrackInfoHelper.setTrackInfo(trackNameText,
                            equalizerService.getTrackTitle(),
                            trackArtistText,
                            equalizerService.getTrackArtist());
                }

                EQService.firstLaunch = false;

                // The two background arcs are set to 360, a full turn, before the level arcs are
                // drawn over them.
                bassLevelBgArc.setDegree(360);
                virtualizerLevelBgArc.setDegree(360);
                // The header starts as the user label with customPreset true, and is overwritten
                // by the first preset whose five bands equal the service's band levels exactly.
                // showNotification runs once before the search and again on a match.
                presetText.setText(R.string.user);
                EQService.presetName = getString(R.string.user);
                if (equalizerService != null) {
                    equalizerService.showNotification(true);
                }
                customPreset = true;
                for (int i = 0; i < presetList.size(); i++) {
                    if (equalizerService.getBandLevel(0) == presetList.get(i).getBand1()
                            && equalizerService.getBandLevel(1) == presetList
                            .get(i).getBand2()
                            && equalizerService.getBandLevel(2) == presetList
                            .get(i).getBand3()
                            && equalizerService.getBandLevel(3) == presetList
                            .get(i).getBand4()
                            && equalizerService.getBandLevel(4) == presetList.get(i).getBand5()) {
                        presetText.setText(presetList.get(i).getName());
                        EQService.presetName = presetList.get(i).getName();
                        if (equalizerService != null) {
                            equalizerService.showNotification(true);
                        }
                        customPreset = false;
                        break;
                    }
                }
                // This is the inverse of the mapping in showReverbPopup: code 0 shows name 6 and
                // codes 1..6 show names 0..5. An unknown code leaves the text unchanged.
                switch (equalizerService.getReverb()) {
                    case 0:
                        reverbText.setText(reverbNames[6]);
                        break;
                    case 1:
                        reverbText.setText(reverbNames[0]);
                        break;
                    case 2:
                        reverbText.setText(reverbNames[1]);
                        break;
                    case 3:
                        reverbText.setText(reverbNames[2]);
                        break;
                    case 4:
                        reverbText.setText(reverbNames[3]);
                        break;
                    case 5:
                        reverbText.setText(reverbNames[4]);
                        break;
                    case 6:
                        reverbText.setText(reverbNames[5]);
                        break;
                }
                // The volume is kept as a float so the division below is not integer division. For
                // example, 7 of 15 gives about 0.467 of the dial range.
                float volumeLevel = equalizerService.getStreamVolume();
                if (volumeLevel > 0) {
                    volumeRotat
                            .setRotatDrawableResource(R.drawable.volume);
                    volumeThumbRotat
                            .setRotatDrawableResource(R.drawable.volume_spot);
                    volumeRotat.setDegree(volumeLevel
                            / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                            + volumeRotat.minDegree);
                    volumeThumbRotat.setDegree(volumeLevel
                            / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                            + volumeRotat.minDegree);
                    volumeLevelArc.setDegree(volumeLevel
                            / equalizerService.getMaxVolume() * volumeRotat.degreeRange
                            + volumeRotat.minDegree);
                    volumeOff = false;
                } else {
                    // At volume 0 the dial goes to minDegree and both drawables switch to off.
                    volumeRotat.setRotatDrawableResource(R.drawable.volume_off);
                    volumeRotat.setDegree(volumeRotat.minDegree);
                    volumeThumbRotat
                            .setRotatDrawableResource(R.drawable.volume_spot_null);
                    volumeOff = true;
                }
                volumeText.setText("" + (int) volumeLevel);
                // Seeding m_LastVolume keeps the first dial event at the same step from writing to
                // the service again.
                m_LastVolume = volumeLevel;

                // With a strength of 250, the bass dial and arc go to minDegree + 0.25 ×
                // degreeRange and m_LastBassLevel becomes (int)(0.25 × 17) = 4.
                float bassStrength = equalizerService.getBassStrength();
                Log.e("TAGF", "onFinish");
                if (bassStrength > 0) {

                    bassRotat.setRotatDrawableResource(R.drawable.bass);
                } else {
                    bassRotat.setRotatDrawableResource(R.drawable.bass_off);
                }
                bassRotat.setDegree(1.0f * bassStrength / 1000 * bassRotat.degreeRange
                        + bassRotat.minDegree);
                bassLevelArc.setDegree(1.0f * bassStrength / 1000 * bassRotat.degreeRange
                        + bassRotat.minDegree);
                m_LastBassLevel = (int) (bassStrength / 1000 * 17);

                float virtualizerStrength = equalizerService.getVirtualizerStrength();
                if (virtualizerStrength > 0) {

                    virtualizerRotat
                            .setRotatDrawableResource(R.drawable.bass);
                } else {
                    virtualizerRotat
                            .setRotatDrawableResource(R.drawable.bass_off);
                }
                virtualizerRotat.setDegree(1.0f * virtualizerStrength / 1000
                        * virtualizerRotat.degreeRange + virtualizerRotat.minDegree);
                virtualizerLevelArc.setDegree(1.0f * virtualizerStrength / 1000
                        * virtualizerRotat.degreeRange + virtualizerRotat.minDegree);
                m_LastVirtLevel = (int) (virtualizerStrength / 1000 * 17);

                // The reverb controls follow the preference on each state load, as well as on each
                // preference change.
                if (reverbEnabled) {
                    reverbText.setVisibility(View.VISIBLE);
                    reverbLayout.setVisibility(View.VISIBLE);
                } else {
                    reverbText.setVisibility(View.GONE);
                    reverbLayout.setVisibility(View.GONE);
                }
                // The disabled branch turns off all five bars and both dials and greys the preset
                // and reverb text. The enabled branch restores the text and dials, and the bars
                // are set up by the runnable posted below.
                if (!equalizerService.isEnabled()) {
                    eqBar1.setEnable(false);
                    eqBar2.setEnable(false);
                    eqBar3.setEnable(false);
                    eqBar4.setEnable(false);
                    eqBar5.setEnable(false);
                    eqBar1.setEqEnable(false);
                    eqBar2.setEqEnable(false);
                    eqBar3.setEqEnable(false);
                    eqBar4.setEqEnable(false);
                    eqBar5.setEqEnable(false);
                    presetText.setEnabled(false);
                    reverbText.setEnabled(false);
                    presetLayout.setEnabled(false);
                    eqOffOnBtn.setImageResource(R.drawable.eq_off);
                    virtualizerRotat.setEnabled(false);
                    bassRotat.setEnabled(false);
                    bandLabel1.setTextColor(Color.argb(128, 255, 255,
                            255));
                    bandLabel2.setTextColor(Color.argb(128, 255, 255,
                            255));
                    bandLabel3.setTextColor(Color.argb(128, 255, 255,
                            255));
                    bandLabel4.setTextColor(Color.argb(128, 255, 255,
                            255));
                    bandLabel5.setTextColor(Color.argb(128, 255, 255,
                            255));
                    presetText.setTextColor(Color.rgb(99, 99, 99));
                    reverbText.setTextColor(Color.rgb(99, 99, 99));
                    bassLevelArc
                            .setImageResource(R.drawable.progress_bar_bg_off);
                    virtualizerLevelArc
                            .setImageResource(R.drawable.progress_bar_bg_off);
                } else {
                    presetText.setEnabled(true);
                    reverbText.setEnabled(true);
                    presetLayout.setEnabled(true);
                    eqOffOnBtn.setImageResource(R.drawable.eq_on);
                    virtualizerRotat.setEnabled(true);
                    bassRotat.setEnabled(true);
                    presetText.setTextColor(Color.rgb(244, 244, 244));
                    reverbText.setTextColor(Color.rgb(244, 244, 244));
                    bandLabel1.setTextColor(Color.rgb(255, 255, 255));
                    bandLabel2.setTextColor(Color.rgb(255, 255, 255));
                    bandLabel3.setTextColor(Color.rgb(255, 255, 255));
                    bandLabel4.setTextColor(Color.rgb(255, 255, 255));
                    bandLabel5.setTextColor(Color.rgb(255, 255, 255));
                    bassLevelArc.setImageResource(R.drawable.progress_bar_bg_on);
                    virtualizerLevelArc
                            .setImageResource(R.drawable.progress_bar_bg_on);
                }
                // This is the point after which band changes write to the service and vibration
                // becomes possible.
                uiInitializedFlag = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (equalizerService != null) {
                // Posting the band setup to eqBar5 runs it on a later pass of the main thread,
                // after refreshState has returned. The bars get their starting levels from the
                // service through setInitDbValue.
                eqBar5.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            eqBar1.setInitDbValue(equalizerService.getBandLevel(0));
                            eqBar2.setInitDbValue(equalizerService.getBandLevel(1));
                            eqBar3.setInitDbValue(equalizerService.getBandLevel(2));
                            eqBar4.setInitDbValue(equalizerService.getBandLevel(3));
                            eqBar5.setInitDbValue(equalizerService.getBandLevel(4));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards the result to the marquee helpers and the visualizer. Request 209 is the settings
     * screen started from onClick; after it, the banner is removed if ads are now off. Result code
     * 61 builds and shows the marquee settings dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MarqueeWidgetUtil.onActivityResult(this, requestCode);
        if (marqueeDialog != null) {
            marqueeDialog.onOverlayResult(requestCode);
        }
        if (visualizerManager != null) {
            visualizerManager.onActivityResult(requestCode);
            if (requestCode == 512) {

                AdManager.getInstance().reloadAds();
            }
        }
        try {
            if ((requestCode == 209) && (adContainer != null)) {
                if (AdPolicy.isAdsRemoved((Context) this)) {
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The dialog is sized from the background view's width and shares the two sweep views and
        // the mask and gradient views, so changes made there show on the screen directly.
        if (resultCode == 61) {
            initSweepStyle();
            marqueeDialog = new MarqueeSettingsDialog(this, findViewById(R.id.backgroud)
                    .getWidth(), false, new MarqueeSweepGradientView[]{sweepView1, sweepView2},
                    (MarqueeMaskView) findViewById(R.id.marqueeMaskView),
                    (MarqueeSweepGradientView) findViewById(R.id.marqueeSGView));
            marqueeDialog.setCancelable(false);
            marqueeDialog.show();
        }
    }

    /**
     * Back presses go to the marquee helper first, and it calls back into AdPolicy's back
     * handling.
     */
    @Override
    public void onBackPressed() {
        MarqueeWidgetUtil.onBackPressed(this, sweepView1, new MarqueeWidgetUtil.BackCallback() {
            @Override
            public void onBackPressed() {
                AdPolicy.handleBackPressed(EQActivity.this);
            }
        });
    }

    /**
     * Handles clicks by view identity, in the order the fields are tested. The eq, back and
     * settings actions first try to show an interstitial and run when it closes; showInterstitial
     * returning false means no ad was shown, so they run at once.
     */
    @Override
    public void onClick(View v) {

        try {
            if (v == cancelButton) {
                alertDialog.cancel();
                return;
            } else if (v == payButton) {

                // This first tries the store app's launch intent with the details URI. If that
                // throws, for example because the app is missing and the intent is null, it falls
                // back to a plain VIEW intent with the same URI.
                try {
                    Uri uri = Uri.parse("market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay");
                    Intent localIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.android.vending");
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setData(uri);
                    startActivity(localIntent);
                } catch (Exception e) {
                    try {
                        String pay = "market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay";
                        Uri uri2 = Uri.parse(pay);
                        startActivity(new Intent("android.intent.action.VIEW",
                                uri2));
                    } catch (ActivityNotFoundException e1) {
                        try {
                            e1.printStackTrace();
                        } catch (ActivityNotFoundException e3) {
                            e3.printStackTrace();
                        }
                    }

                }
                try {
                    Analytics.logEvent(this, "getpay");

                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                }
                return;
            } else if (v == eqBtn) {
                if (!AdManager.getInstance()
                        .showInterstitial(new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                switchPanel(eqBtn);
                            }
                        })) {
                    switchPanel(v);
                }
                return;
            } else if (v == settingsBtn) {
                if (!AdManager.getInstance()
                        .showInterstitial(new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                startActivityForResult(new Intent(EQActivity.this,
                                        SettingsActivity.class), 209);
                            }
                        })) {
                    startActivityForResult(new Intent(this,
                            SettingsActivity.class), 209);
                }
                return;
            } else if (v == closeBtn) {
                onBackPressed();
                return;
            } else if (v == backBtn) {
                if (!AdManager.getInstance()
                        .showInterstitial(new AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                switchPanel(backBtn);
                            }
                        })) {
                    switchPanel(v);
                }
                return;
            } else if (v == eqOffOnBtn) {

                try {
                    if (vibrationEnabled && uiInitializedFlag) {
                        vibrator.vibrate(new long[]{0, 30}, -1);
                    }

                    // This flips the service's effect state and changes no widgets here.
                    if (equalizerService != null) {
                        boolean enabled = equalizerService.isEnabled();
                        equalizerService.setEffectsEnabled(!enabled);
                    }
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (v == presetLayout) {
                // showPresetPopup returns a new window, so the isShowing check is false and the
                // popup is shown below the header.
                showPresetPopup();
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                } else {
                    presetPopup.showAsDropDown(presetText, 0, 0);
                }
                return;
            } else if (v == reverbText) {
                showReverbPopup();
                if (reverbPopup.isShowing()) {
                    reverbPopup.dismiss();
                } else {
                    reverbPopup.showAsDropDown(reverbText, 0, 0);
                }
                return;
            } else if (v == playButton) {
                // Both catch blocks show the same "cannot open" toast.
                try {
                    if (musicControl != null) {
                        musicControl.showPlayerDialog();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,
                            R.string.can_not_open_musicplayer, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.can_not_open_musicplayer, Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            } else if (v == openMusicLayout) {
                if (musicControl != null) {
                    musicControl.showPlayerDialog();
                }

                return;
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the service is started, the layout and theme are set, the receivers and
     * preference listener are registered, initView wires the widgets, presetList is loaded, the
     * service is bound, ads and playback state are set up, and the intent action finally picks the
     * first panel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        presetStore = new PresetDatabase(
                this);
        // The service is started as well as bound, so it keeps running after this activity unbinds
        // in onDestroy.
        startService(new Intent(this, EQService.class));
        musicAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        ScreenMetrics.init(this);
        try {
            // Tablets follow the sensor, while other devices are locked to portrait. Some
            // configurations reject the request with IllegalStateException, which is logged and
            // ignored.
            if (isTablet(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } catch (IllegalStateException ex) {
            Log.e(TAG,
                    "setRequestedOrientation IllegalStateException !");
            ex.printStackTrace();
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        setContentView(R.layout.main_layout);
        MarqueePrefs.init(this, 4, false);
        ThemeConfig.Builder builder = new ThemeConfig.Builder();
        builder.setButtonOn(R.drawable.desktop_1and1_button02_on);
        builder.setButtonOff(R.drawable.desktop_1and1_button02_off);
        builder.setDynamicColor(false);
        builder.apply();
        sweepView1 = (MarqueeSweepGradientView) findViewById(R.id.marqueeSweepGradientView);
        sweepView2 = (MarqueeSweepGradientView) findViewById(R.id.marqueeSweepGradientView2);
        // The sweep starts running if music is already playing and stays paused otherwise.
        startSweep(audioManager != null && audioManager.isMusicActive());
        bgLayout = findViewById(R.id.bgLayout);
        bgLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Posting waits until bgLayout has a measured size. Each sweep view is sized 20 dp larger
        // than it in both directions; at density 3.0, a 1080 px wide layout gives 1140.
        sweepView2.post(new Runnable() {
            @Override
            public void run() {
                MarqueeFloatingWindow.setSize(new MarqueeSweepGradientView[]{sweepView1, sweepView2},
                        bgLayout.getWidth() + dpToPx(20),
                        bgLayout.getHeight() + dpToPx(20));
            }
        });
        // These actions all go to uiReceiver. Track info and play state go to mediaReceiver
        // through MediaReceiverHelper.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(EQService.ACTION_EXIT);
        iFilter.addAction(MusicActions.musicActiveAction(this));
        iFilter.addAction(EQService.ACTION_UPDATE_UI);
        iFilter.addAction("main_notify_eq_left8");
        iFilter.addAction("main_notify_bb_left8");
        iFilter.addAction("main_notify_vi_left8");
        iFilter.addAction(EQService.ACTION_EQ_ACTIVITY);
        registerReceiver(uiReceiver, iFilter);
        receiverHelper = new MediaReceiverHelper();
        receiverHelper.register(this, mediaReceiver);
        new IntentFilter().addAction("android.media.VOLUME_CHANGED_ACTION");

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);


        // These defaults match the ones in onSharedPreferenceChanged, except enable_reverb, whose
        // change handler falls back to false.
        startEqualizerFirst = sharedPreferences.getBoolean("start_equalizer_first", false);
        startFromNotification = sharedPreferences.getBoolean("start_equalizer_from_notification", false);
        vibrationEnabled = sharedPreferences.getBoolean("enable_vibration", true);
        sharedPreferences.getBoolean("auto_start_on_boot", false);
        reverbEnabled = sharedPreferences.getBoolean("enable_reverb", true);

        initView();
        // presetList is loaded after initView, which does not read it; it is ready before the
        // service connects and refreshState matches against it.
        presetList = presetStore.getAllPresets();

        if (audioManager.isMusicActive()) {
            playbackBtn.setImageResource(R.drawable.playback_control_button03_selector);
        } else {
            playbackBtn.setImageResource(R.drawable.playback_control_button02_selector);
        }
        serviceBinding = EqServiceUtils.bindToService(this, serviceConnection);
        // finish() only schedules the close, so the rest of onCreate still runs.
        if (serviceBinding == null) {
            finish();
        }
        // Builds without the pro flag load the media app list with a callback, start the promotion
        // and ads, and wire the promotion icon. Pro builds load the list with no callback and hide
        // the icon.
        if (!AppConfig.isPro) {
            AdPolicy.loadMediaAppList(new MediaAppListCallback() {
                @Override
                public void onLoaded(ArrayList<MediaAppInfo> registry) {
                    AdPolicy.setMediaAppList(registry);
                    AdPolicy.applyMediaAppList(EQActivity.this);
                }
            }, this, "V2/MediaAppList.xml");
            AdPolicy.initPromotion(this);
            AdPolicy.setPromotionEnabled(this, true);

            findViewById(R.id.promotion_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(EQActivity.this, GiftActivity.class));
                }
            });
            loadAds();
        } else {
            AdPolicy.loadMediaAppList(null, this, "V2/MediaAppList.xml");
            findViewById(R.id.promotion_icon).setVisibility(View.GONE);
        }
        initData();
        LaunchTracker.track(this);

        visualizerManager = new EqVisualizerManager(this);

        // The launch action picks the first panel. ACTION_EQ_ACTIVITY follows
        // startFromNotification; the Volume action, or any action other than Bass while
        // startEqualizerFirst is false, shows the audio panel; anything else shows the equalizer.
        // So a launcher start shows audio with the flag false and equalizer with it true, and the
        // Bass action always shows equalizer.
        String action = this.getIntent().getAction();
        if (EQService.ACTION_EQ_ACTIVITY.equals(action)) {
            Log.e("TAGF", "onCreate FROM_NOTI");
            if (startFromNotification) {
                // An early return here skips nothing else, since this is the end of onCreate.
                if (equalizerLayout.getVisibility() != View.INVISIBLE) {
                    return;
                } else {
                    if (visualizerManager != null) {
                        visualizerManager.hideVisuzlizer();
                    }
                    switchPanel(eqBtn);
                }
            } else {
                if (equalizerLayout.getVisibility() != View.VISIBLE) {
                    return;
                } else {
                    switchPanel(backBtn);
                }
            }
        } else if ((AppConfig.appId + ".EQActivity.Volume").equals(action)
                || !(AppConfig.appId + ".EQActivity.Bass").equals(action) && !startEqualizerFirst) {
            equalizerLayout.setVisibility(View.INVISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
        } else {
            equalizerLayout.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Undoes what onCreate set up: the layout listener, the marquee window, the visualizer, both
     * receivers, the preference listener and the service binding. uiInitializedFlag is cleared
     * before unbinding, so a late band callback does not write to the service.
     */
    @Override
    public void onDestroy() {
        if (bgLayout != null) {
            bgLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        MarqueeFloatingWindow.release();
        if (visualizerManager != null) {
            visualizerManager.release();
            visualizerManager = null;
        }
        if (receiverHelper != null) {
            receiverHelper.unregister(this, mediaReceiver);
        }
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        uiInitializedFlag = false;
        EqServiceUtils.unbindFromService(serviceBinding);
        try {
            if (uiReceiver != null) {
                unregisterReceiver(uiReceiver);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        // Removing the children of mainLayout drops the views that the listeners set up in
        // initView refer to.
        mainLayout.removeAllViews();

        AdPolicy.release();
        super.onDestroy();
    }

    /**
     * Sizes the marquee window to follow bgLayout. A zero size is ignored, and an update happens
     * only when width and height both differ from the last ones; a turn from 1080×1920 to
     * 1920×1080 qualifies, while a change in height only does not.
     */
    @Override
    public void onGlobalLayout() {
        int drawViewWidth = bgLayout.getWidth();
        int drawViewHeight = bgLayout.getHeight();
        if (drawViewWidth == 0 || drawViewHeight == 0) {
            return;
        }
        if (drawViewWidth != lastLayoutWidth && drawViewHeight != lastLayoutHeight) {
            lastLayoutWidth = drawViewWidth;
            lastLayoutHeight = drawViewHeight;
            MarqueeFloatingWindow.setSize(new MarqueeSweepGradientView[]{sweepView1, sweepView2}, lastLayoutWidth + dpToPx(20), lastLayoutHeight + dpToPx(20));
        }
    }

    /**
     * The volume keys are consumed and routed through the service so the dial stays in step. All
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_UP");
                increaseVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_DOWN");
                decreaseVolume();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (visualizerManager != null) {
            visualizerManager.onPause(isFinishing());
        }
        Analytics.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (visualizerManager != null) {
            visualizerManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reads the volume again on resume, since it can change while the screen is hidden. The same
     * linear map as refreshState is used, and at 0 the arc is also reset to minDegree.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (marqueeDialog != null) {
            marqueeDialog.syncFloatingState();
        }
        if (visualizerManager != null) {
            visualizerManager.onResume();
        }
        try {
            if (this.equalizerService != null && volumeRotat != null && volumeThumbRotat != null) {
                float volumeLevel = equalizerService.getStreamVolume();
                if (volumeLevel > 0) {
                    volumeRotat.setRotatDrawableResource(R.drawable.volume);
                    volumeThumbRotat.setRotatDrawableResource(R.drawable.volume_spot);
                    volumeRotat.setDegree((volumeLevel / equalizerService.getMaxVolume()) * volumeRotat.degreeRange + volumeRotat.minDegree);
                    volumeThumbRotat.setDegree((volumeLevel / equalizerService.getMaxVolume()) * volumeRotat.degreeRange + volumeRotat.minDegree);
                    volumeLevelArc.setDegree((volumeLevel / equalizerService.getMaxVolume()) * volumeRotat.degreeRange + volumeRotat.minDegree);
                    this.volumeOff = false;
                } else {
                    volumeRotat.setRotatDrawableResource(R.drawable.volume_off);
                    volumeRotat.setDegree(volumeRotat.minDegree);
                    volumeThumbRotat.setRotatDrawableResource(R.drawable.volume_spot_null);
                    volumeLevelArc.setDegree(volumeRotat.minDegree);
                    this.volumeOff = true;
                }
                volumeText.setText("" + ((int) volumeLevel));
                this.m_LastVolume = volumeLevel;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        AdPolicy.onResume(this);
        Analytics.onResume(this);
        // playButton is used only as a sign that initView has run. The drawable shows play/pause
        // state from audioManager.
        if (null != playButton) {
            if (audioManager.isMusicActive()) {
                playbackBtn.setImageResource(R.drawable.playback_control_button03_selector);
            } else {
                playbackBtn.setImageResource(R.drawable.playback_control_button02_selector);
            }
        }
        // A status broadcast is requested at most once per player opening, and only if
        // musicControl exists.
        if (pendingRefresh) {
            if (musicControl != null) {
                musicControl.sendStatusBroadcast();
            }
            pendingRefresh = false;
        }
        // A dialog that AdPolicy queued earlier is shown once the activity is in the foreground.
        if (AdPolicy.hasPendingDialog()) {
            AdPolicy.showPendingDialog(this);
        }
    }

    /**
     * Mirrors the edited preference into its field, reading through the activity's own
     * sharedPreferences rather than the parameter. Only the reverb change affects views
     * immediately; the launch flags take effect at the next notification action or start.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if ("enable_vibration".equals(key)) {
            vibrationEnabled = sharedPreferences.getBoolean("enable_vibration", true);
        } else if ("start_equalizer_from_notification".equals(key)) {
            startFromNotification = sharedPreferences.getBoolean("start_equalizer_from_notification", false);
        } else if ("start_equalizer_first".equals(key)) {
            startEqualizerFirst = sharedPreferences.getBoolean("start_equalizer_first", false);
        } else if ("auto_start_on_boot".equals(key)) {
            sharedPreferences.getBoolean("auto_start_on_boot", false);
        } else if ("enable_reverb".equals(key)) {
            reverbEnabled = sharedPreferences.getBoolean("enable_reverb", false);
            try {
                if (reverbEnabled) {
                    reverbText.setVisibility(View.VISIBLE);
                    reverbLayout.setVisibility(View.VISIBLE);
                } else {
                    reverbText.setVisibility(View.GONE);
                    reverbLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AdPolicy.onStart(this);
    }

    /**
     * windowFocused is set true whether focus is gained or lost. refreshState still loads the
     * state only once per connection because it clears serviceBound.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = true;
        refreshState();

    }

    public final void checkMusicActive() {
        if (audioManager != null) {
            audioManager.isMusicActive();
        }
    }

    /**
     * While checkMusicActive is true and nothing is playing (or there is no audioManager), the
     * buttons open the player and the play button is shown with the sweep paused. In every other
     * case the buttons send media keys and the play button is hidden with the sweep running.
     */
    public final void refreshPlaybackUi() {
        if (checkMusicActive && (audioManager == null || !audioManager.isMusicActive())) {
            setPlayerButtonMode(0);
            setPlayButtonVisibility(View.VISIBLE);
            return;
        }
        setPlayerButtonMode(1);
        setPlayButtonVisibility(View.GONE);
    }

}
