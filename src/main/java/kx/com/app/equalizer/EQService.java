/*
 * Runs a background Android service that owns an Equalizer, a BassBoost and a Virtualizer on one
 * audio session. It keeps their settings in fields, saves them to the default shared preferences,
 * and mirrors them in a foreground notification and in four home-screen widget providers. Settings
 * arrive by three routes: the nested binder used by bound clients, onStartCommand intents from the
 * notification's close and switch buttons, and commandReceiver, which handles widget commands,
 * notification arrow buttons and stop broadcasts. Switching on or off goes through applyEffects,
 * which rebuilds the effects via enableEffects and restoreEffects and then redraws the
 * notification and widgets, while the single-value setters adjust the live effects in place.
 * onCreate loads the stored settings before the first applyEffects call, a PlayerMonitor then
 * moves the effects to whatever session it reports, and onDestroy saves the settings before
 * releasing the effects.
 */
package kx.com.app.equalizer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import bass.booster.equalizer.music.R;
import unnamed.ActionNames;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.EqStateNotifier;
import unnamed.IEqualizerService;
import unnamed.MusicServiceHelper;
import unnamed.PlayerMonitor;
import unnamed.EqPreset;
import unnamed.PresetDatabase;

/**
 * Registers itself as a shared-preference listener in onCreate; onSharedPreferenceChanged reacts
 * only to the enable_notification key.
 */
public class EQService extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set as the action on the intent that launches EQActivity, and also broadcast right after
     * that launch.
     */
    public static final String ACTION_EQ_ACTIVITY = AppConfig.ACTION_PREFIX + ".EQActivity";
    /**
     * Broadcast when the notification body is tapped; commandReceiver answers it by opening
     * EQActivity and collapsing the status bar.
     */
    public static final String ACTION_OPEN_PRE = EQService.ACTION_EQ_ACTIVITY + ".pre";
    public static final String ACTION_MUSIC_SERVICE = AppConfig.ACTION_PREFIX + ".musicservice";
    /**
     * Action of the notification's close button; onStartCommand answers it by broadcasting
     * ACTION_EXIT, releasing the effects and stopping the service.
     */
    public static final String ACTION_CLOSE = AppConfig.ACTION_PREFIX + ".colse";
    /**
     * Broadcast just before the service stops itself, on both the close path and the
     * stop-broadcast path.
     */
    public static final String ACTION_EXIT = AppConfig.ACTION_PREFIX + ".exit";
    /**
     * Broadcast at the end of each applyEffects call so open screens can re-read the state.
     */
    public static final String ACTION_UPDATE_UI = AppConfig.ACTION_PREFIX + ".updateui";
    /**
     * Handled in both onStartCommand and commandReceiver as an on/off toggle, except for the first
     * press after onCreate, which always switches on.
     */
    public static final String ACTION_EQ_SWITCH = AppConfig.ACTION_PREFIX + ".eq_switch1";
    /**
     * Static, so it is shared by every instance; onCreate sets it to true as its last step and the
     * first switch press clears it.
     */
    public static boolean firstLaunch = true;
    /**
     * Loaded from preferences in onCreate, where the default is 4, and written back by
     * savePreferences; nothing else in this class changes it.
     */
    public static int visualizerIndex = 4;
    /**
     * Shown in both notification layouts. onCreate and the preset arrow buttons replace it with a
     * matched preset's name, and it keeps its old text when nothing matches.
     */
    public static String presetName = "CUSTOM";
    /**
     * Created once in the constructor and returned to every client from onBind.
     */
    public final IBinder binder;
    public SharedPreferences preferences;
    public AudioManager audioManager;
    public PlayerMonitor playerMonitor;
    public MusicServiceHelper musicServiceHelper;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public EQAppWidgetProvider eqWidgetProvider;
    public EqSwitchAppWidgetProvider eqSwitchWidgetProvider;
    public EqSwitchAppWidgetProvider2 eqSwitchWidgetProvider2;
    public VisualizerAppWidgetProvider visualizerWidgetProvider;
    /**
     * One row per reverb preset and one entry per band, read as presets[reverbPreset - 1] and
     * multiplied by 100 before it reaches the equalizer.
     */
    public int[][] presets;
    /**
     * Millibel levels used only when no saved eq_bar value exists; 200 mB is 2 dB.
     */
    public int[] defaultBandLevels;
    public Handler delayHandler;
    public Runnable enableRunnable;
    public Handler widgetHandler;
    public Runnable widgetUpdateRunnable;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    /**
     * The on/off switch. It is set by enableEffects and restoreEffects, and cleared by
     * releaseEffects, which includes the failure path of restoreEffects.
     */
    public boolean eqOn;
    /**
     * Read once from the probe equalizer in onCreate, in millibels; setBandLevel clamps every
     * stored level to minBandLevel..maxBandLevel.
     */
    public short minBandLevel;
    public short maxBandLevel;
    /**
     * Five millibel levels, one per band; every loop in this class covers indices 0..4. It stays
     * null if the onCreate probe throws, and setBandLevel returns early while it is null.
     */
    public int[] bandLevels;
    /**
     * Kept in BassBoost strength units and shown as strength / 10 followed by a percent sign, so
     * 500 shows as 50%.
     */
    public short bassStrength;
    /**
     * 0 means the equalizer carries bandLevels; 1..6 selects a row of presets.
     */
    public short reverbPreset;
    public short virtualizerStrength;
    public int maxVolume;
    public int streamVolume;
    /**
     * Written only through the binder's setPendingState.
     */
    public boolean pendingState;
    /**
     * The last state passed to EqStateNotifier through setServiceActive; it starts false.
     */
    public boolean serviceActive;
    /**
     * True while the equalizer carries a presets row instead of bandLevels; the next setBandLevel
     * call pushes bandLevels back and clears it.
     */
    public boolean presetApplied;
    /**
     * Passed as the audio session to every effect constructor; it changes only through
     * setAudioSession.
     */
    public int audioSessionId;
    /**
     * Registered twice in onCreate with two different filters; the single unregisterReceiver call
     * in onDestroy removes both registrations.
     */
    public BroadcastReceiver commandReceiver;

    public EQService() {
        // The binder keeps only a weak reference to this service.
        this.binder = new EQServiceBinder(this);
        // The four widget providers come from their getInstance methods and are redrawn together
        // after most state changes.
        this.eqWidgetProvider = EQAppWidgetProvider.getInstance();
        this.eqSwitchWidgetProvider = EqSwitchAppWidgetProvider.getInstance();
        this.eqSwitchWidgetProvider2 = EqSwitchAppWidgetProvider2.getInstance();
        this.visualizerWidgetProvider = VisualizerAppWidgetProvider.getInstance();
        // Band curves in dB, used for reverb presets 1..6
        this.presets = new int[][]{new int[]{-15, 15, 0, -15, -15}, new int[]{-9, 1, 9, -6, -2}, new int[]{15, 15, 15, -15, 15}, new int[]{-4, 0, 15, 2, -15}, new int[]{-3, 0, 15, 15, 15}, new int[]{0, -15, -12, 7, -1}};
        this.defaultBandLevels = new int[]{200, 200, 0, 0, 200};
        this.presetApplied = false;
        this.audioSessionId = 0;
        // The no-argument Handler binds to the looper of the thread that constructs the service,
        // so both runnables run on that thread.
        this.delayHandler = new Handler();
        // Posted when PlayerMonitor reports a refresh. It re-applies the effects only while the
        // switch is on, so a refresh never turns the effects on by itself.
        this.enableRunnable = new Runnable() {
            @Override
            public void run() {
                if (EQService.this.eqOn) {
                    EQService.this.applyEffects(true);
                }

            }
        };
        this.widgetHandler = new Handler();
        // Reschedules itself before redrawing, so the widgets are redrawn every 88 ms while music
        // plays; the first run that finds the switch off or the monitor inactive redraws once more
        // and ends the chain.
        this.widgetUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                // Keep refreshing the widgets while the monitor is active
                if (EQService.this.eqOn && EQService.this.playerMonitor != null && EQService.this.playerMonitor.isActive()) {
                    EQService.this.widgetHandler.postDelayed(this, 88L);
                }

                EQService.this.eqSwitchWidgetProvider.updateIfPresent(EQService.this, null);
                EQService.this.eqSwitchWidgetProvider2.updateIfPresent(EQService.this, null);
                EQService.this.eqWidgetProvider.updateIfPresent(EQService.this, null);
                EQService.this.visualizerWidgetProvider.updateIfPresent(EQService.this, null);
            }
        };
        this.commandReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The command extra is checked before the action, so a broadcast on any registered
                // action that carries one of these commands only redraws that widget and does
                // nothing else.
                String command = intent.getStringExtra("command");
                if ("EQappwidgetupdate".equals(command)) {
                    int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                    EQService.this.eqWidgetProvider.updateViews(EQService.this, appWidgetIds);
                } else if ("EqSwitchappwidgetupdate".equals(command)) {
                    int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                    EQService.this.eqSwitchWidgetProvider.updateViews(EQService.this, appWidgetIds);
                } else if ("EqSwitchappwidgetupdate2".equals(command)) {
                    int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                    EQService.this.eqSwitchWidgetProvider2.updateViews(EQService.this, appWidgetIds);
                } else if ("visualizerappwidgetupdate".equals(command)) {
                    int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                    EQService.this.visualizerWidgetProvider.updateViews(EQService.this, appWidgetIds);
                } else {
                    List<EqPreset> presetList;
                    // The first press after onCreate, or a press while off, switches on and
                    // returns; a press while on drops out of this if-chain to applyEffects(false)
                    // at the end of onReceive.
                    if (EQService.ACTION_EQ_SWITCH.equals(intent.getAction())) {
                        Log.e("TAGF", "a EQ_SWITCH_ACTION1");
                        if (EQService.firstLaunch) {
                            EQService.this.applyEffects(true);
                            EQService.firstLaunch = false;
                            return;
                        }

                        if (!EQService.this.eqOn) {
                            EQService.this.applyEffects(true);
                            return;
                        }
                    } else if (ActionNames.getRefreshAction(EQService.this).equals(intent.getAction())) {
                        // The refresh action only redraws the widgets, through the same runnable
                        // that polls during playback.
                        EQService.this.widgetHandler.post(EQService.this.widgetUpdateRunnable);
                        return;
                    } else if ("coocent.equalizer.service.stop".equals(intent.getAction())) {
                        EQService.this.getApplicationContext().sendBroadcast(new Intent(EQService.ACTION_EXIT));
                        // The effects are disabled and released but eqOn is left as it was, so
                        // onDestroy still saves the switch in the state the user left it.
                        if (EQService.this.equalizer != null) {
                            EQService.this.equalizer.setEnabled(false);
                            EQService.this.equalizer.release();
                            EQService.this.equalizer = null;
                        }

                        if (EQService.this.bassBoost != null) {
                            EQService.this.bassBoost.setEnabled(false);
                            EQService.this.bassBoost.release();
                            EQService.this.bassBoost = null;
                        }

                        if (EQService.this.virtualizer != null) {
                            EQService.this.virtualizer.setEnabled(false);
                            EQService.this.virtualizer.release();
                            EQService.this.virtualizer = null;
                        }

                        EQService.this.stopSelf();
                        return;
                    } else if ("com.kuxun.equalizer.or.musicplayer.close.eq.service".equals(intent.getAction())) {
                        // This action turns the effects off but keeps the service and its
                        // notification running.
                        EQService.this.applyEffects(false);
                        return;
                    } else {
                        if ("main_activity_destroy8".equals(intent.getAction())) {
                            // Re-sends the current switch state; setServiceActive passes it on
                            // only when it differs from the last state it sent.
                            EQService.this.setServiceActive(EQService.this.eqOn);
                            return;
                        }

                        if ("notify_eq_left8".equals(intent.getAction())) {
                            // While the effects are off, each arrow button collapses the panel and
                            // shows a toast instead of changing any setting.
                            if (!EQService.this.eqOn) {
                                EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The preset list is loaded lazily into EQActivity's static field, so
                            // the activity and this service use the same list.
                            if (EQActivity.presetList == null) {
                                EQActivity.presetList = (new PresetDatabase(EQService.this.getApplicationContext())).getAllPresets();
                            }

                            presetList = EQActivity.presetList;
                            if (presetList == null) {
                                return;
                            }

                            // findPresetIndex returns -1 when the current levels match no preset;
                            // the decrement below then gives -2, which wraps to the last preset.
                            int preIndex = EQService.this.findPresetIndex(presetList);

                            // Wrap-around example: with 10 presets and the current index 0, the
                            // step gives -1, which becomes 9.
                            if (--preIndex < 0) {
                                preIndex = presetList.size() - 1;
                            }

                            // Tells the main screen which preset position is now selected.
                            Intent temp = new Intent("main_notify_eq_left8");
                            temp.putExtra("eq_position", preIndex);
                            EQService.this.sendBroadcast(temp);
                            // Preset bands are whole decibels, so multiplying by 100 gives
                            // millibels: a band of 3 becomes 300.
                            EQService.this.bandLevels[0] = presetList.get(preIndex).getBand1() * 100;
                            EQService.this.bandLevels[1] = presetList.get(preIndex).getBand2() * 100;
                            EQService.this.bandLevels[2] = presetList.get(preIndex).getBand3() * 100;
                            EQService.this.bandLevels[3] = presetList.get(preIndex).getBand4() * 100;
                            EQService.this.bandLevels[4] = presetList.get(preIndex).getBand5() * 100;
                            EQService.presetName = presetList.get(preIndex).getName();

                            // setBandLevel clamps and pushes each level; if presetApplied was set,
                            // the first call pushes all five new levels at once and clears the
                            // flag, and the later calls set each band.
                            for(int i = 0; i < 5; ++i) {
                                EQService.this.setBandLevel((short)i, (short)EQService.this.bandLevels[i]);
                            }
                        } else if ("notify_eq_right8".equals(intent.getAction())) {
                            if (!EQService.this.eqOn) {
                                EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (EQActivity.presetList == null) {
                                EQActivity.presetList = (new PresetDatabase(EQService.this.getApplicationContext())).getAllPresets();
                            }

                            presetList = EQActivity.presetList;
                            if (presetList == null) {
                                return;
                            }

                            // With no match, -1 steps to 0, the first preset; stepping past the
                            // last preset also wraps to 0.
                            int nextIndex = EQService.this.findPresetIndex(presetList);
                            ++nextIndex;
                            if (nextIndex >= presetList.size()) {
                                nextIndex = 0;
                            }

                            // The right arrow sends the same main_notify_eq_left8 action as the
                            // left one; only the eq_position extra differs.
                            Intent temp = new Intent("main_notify_eq_left8");
                            temp.putExtra("eq_position", nextIndex);
                            EQService.this.sendBroadcast(temp);
                            EQService.this.bandLevels[0] = presetList.get(nextIndex).getBand1() * 100;
                            EQService.this.bandLevels[1] = presetList.get(nextIndex).getBand2() * 100;
                            EQService.this.bandLevels[2] = presetList.get(nextIndex).getBand3() * 100;
                            EQService.this.bandLevels[3] = presetList.get(nextIndex).getBand4() * 100;
                            EQService.this.bandLevels[4] = presetList.get(nextIndex).getBand5() * 100;
                            EQService.presetName = presetList.get(nextIndex).getName();

                            for(int i = 0; i < 5; ++i) {
                                EQService.this.setBandLevel((short)i, (short)EQService.this.bandLevels[i]);
                            }
                        } else {
                            Intent temp;
                            if ("notify_bb_left8".equals(intent.getAction())) {
                                if (!EQService.this.eqOn) {
                                    EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                    Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // strength / 10 is the shown percent; one point is taken off, the
                                // result is floored at 0, and it is scaled back by 10. Example:
                                // 500 gives 50, then 49, then 490; 5 gives 0, then -1, floored to
                                // 0.
                                short strength = EQService.this.bassStrength;
                                temp = new Intent("main_notify_bb_left8");
                                EQService.this.setBassStrength((strength / 10 - 1 < 0 ? 0 : strength / 10 - 1) * 10);
                                EQService.this.sendBroadcast(temp);
                            } else if ("notify_bb_right8".equals(intent.getAction())) {
                                if (!EQService.this.eqOn) {
                                    EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                    Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                short strength = EQService.this.bassStrength;
                                // The right button sends the same main_notify_bb_left8 action as
                                // the left one.
                                temp = new Intent("main_notify_bb_left8");
                                // Example: 500 gives 51, so 510; 995 gives 100, so 1000; 1000
                                // gives 101, capped at 100, so it stays 1000.
                                EQService.this.setBassStrength((strength / 10 + 1 > 100 ? 100 : strength / 10 + 1) * 10);
                                EQService.this.sendBroadcast(temp);
                            } else if ("notify_vi_left8".equals(intent.getAction())) {
                                if (!EQService.this.eqOn) {
                                    EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                    Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                short strengthx = EQService.this.virtualizerStrength;
                                temp = new Intent("main_notify_vi_left8");
                                // The same one-point step as the bass buttons, applied to the
                                // virtualizer strength: 500 becomes 490.
                                EQService.this.setVirtualizerStrength((strengthx / 10 - 1 < 0 ? 0 : strengthx / 10 - 1) * 10);
                                EQService.this.sendBroadcast(temp);
                            } else if ("notify_vi_right8".equals(intent.getAction())) {
                                if (!EQService.this.eqOn) {
                                    EQService.collapseStatusBar(EQService.this.getApplicationContext());
                                    Toast.makeText(EQService.this.getApplicationContext(), EQService.this.getResources().getString(R.string.tip_noti_eq_close), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                short strengthx = EQService.this.virtualizerStrength;
                                temp = new Intent("main_notify_vi_left8");
                                // Example: 500 becomes 510, and 1000 stays 1000 because 101 is
                                // capped at 100.
                                EQService.this.setVirtualizerStrength((strengthx / 10 + 1 > 100 ? 100 : strengthx / 10 + 1) * 10);
                                EQService.this.sendBroadcast(temp);
                            } else {
                                // A service context needs FLAG_ACTIVITY_NEW_TASK to start an
                                // activity. Any other action that reaches this point,
                                // ACTION_MUSIC_SERVICE included, returns here without changing
                                // anything.
                                if (EQService.ACTION_OPEN_PRE.equals(intent.getAction())) {
                                    EQService.this.startActivity((new Intent(EQService.this, EQActivity.class)).setAction(EQService.ACTION_EQ_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    EQService.this.sendBroadcast(new Intent(EQService.ACTION_EQ_ACTIVITY));
                                    EQService.collapseStatusBar(context);
                                }
                                return;
                            }

                            // setBassStrength and setVirtualizerStrength have already redrawn the
                            // notification, so this redraws it a second time.
                            EQService.this.updateNotification();
                            return;
                        }

                        // After a preset step, the notification and three of the widgets are
                        // redrawn; the visualizer widget is not redrawn here.
                        EQService.this.updateNotification();
                        EQService.this.eqWidgetProvider.updateIfPresent(EQService.this, null);
                        EQService.this.eqSwitchWidgetProvider.updateIfPresent(EQService.this, null);
                        EQService.this.eqSwitchWidgetProvider2.updateIfPresent(EQService.this, null);
                        return;
                    }

                    // Reached only from ACTION_EQ_SWITCH while the effects are on.
                    EQService.this.applyEffects(false);
                }

            }
        };
    }

    /**
     * Collapses the status bar through reflection on android.app.StatusBarManager. Any reflective
     * failure is only printed, so callers carry on whether or not the panel closed.
     */
    public static void collapseStatusBar(Context context) {
        Object statusBarService = context.getSystemService("statusbar");
        if (statusBarService == null) {
            return;
        }

        try {
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            // The variable is reused as a flag: 0 up to API 16, where the method is collapse, and
            // 1 later, where it is collapsePanels.
            int i = Build.VERSION.SDK_INT;
            if (i <= Build.VERSION_CODES.JELLY_BEAN) {
                i = 0;
            } else {
                i = 1;
            }

            Method collapseMethod;
            if (i != 0) {
                collapseMethod = statusBarManager.getMethod("collapsePanels");
            } else {
                collapseMethod = statusBarManager.getMethod("collapse");
            }

            collapseMethod.setAccessible(true);
            collapseMethod.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each level to decibels by integer division, which truncates toward zero, and
     * compares the text form of the whole array. Example: {200, 200, 0, 0, 200} gives "[2, 2, 0,
     * 0, 2]", and -150 becomes -1. Returns the first matching index, or -1 for no match or an
     * empty list.
     */
    public final int findPresetIndex(List<EqPreset> presetList) {
        int[] levelsInDb = new int[this.bandLevels.length];
        int index = 0;

        for(int i = 0; i < this.bandLevels.length; ++i) {
            levelsInDb[i] = this.bandLevels[i] / 100;
        }

        String selectedLevels = Arrays.toString(levelsInDb);
        boolean found = false;

        // After a break, index holds the matching position; without a match the loop leaves index
        // at the list size, so the found flag decides the result.
        for(index = 0; index < presetList.size(); ++index) {
            EqPreset preset = presetList.get(index);
            int[] presetLevels = preset.getBands();
            Log.e("TAGF", selectedLevels + "_" + Arrays.toString(presetLevels));
            if (selectedLevels.equals(Arrays.toString(presetLevels))) {
                found = true;
                break;
            }
        }

        return found ? index : -1;
    }

    /**
     * Each key is the package name followed by a suffix; these are the same keys onCreate reads.
     * If bandLevels is still null, the loop throws and the catch skips the commit, so nothing is
     * written.
     */
    public final void savePreferences() {
        try {
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putBoolean(getPackageName() + "is_eq_on", this.eqOn);

            for(int i = 0; i < 5; ++i) {
                editor.putInt(getPackageName() + "eq_bar" + i, this.bandLevels[i]);
                Log.e("Effect", "Effect values Commit" + this.bandLevels[i]);
            }

            editor.putInt(getPackageName() + "bass", (int)this.bassStrength);
            editor.putInt(getPackageName() + "reverb_value", (int)this.reverbPreset);
            editor.putInt(getPackageName() + "virturalizer", (int)this.virtualizerStrength);
            editor.putInt(getPackageName() + "visualizer_index", visualizerIndex);
            editor.commit();
            Log.e("commit", "end");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The value is stored even when no BassBoost exists, so restoreEffects applies it later. The
     * short cast wraps values above 32767; for example, 40000 becomes -25536. Effect errors are
     * only printed, and the eq widget and notification are redrawn either way.
     */
    public void setBassStrength(int strength) {
        this.bassStrength = (short) strength;
        try {
            if (this.bassBoost != null) {
                this.bassBoost.setStrength(this.bassStrength);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.eqWidgetProvider.updateIfPresent(this, null);
        this.updateNotification();
    }

    /**
     * While presetApplied is set, the band and level arguments are ignored: the stored five levels
     * are pushed and the flag is cleared. Otherwise the level is clamped and stored. With a range
     * of -1500..1500, a level of 2000 is stored as 1500.
     */
    public void setBandLevel(int band, int level) {
        if (this.bandLevels == null) {
            return;
        }

        if (this.presetApplied) {
            // Restore the stored levels of all bands after a reverb preset
            for(int i = 0; i < 5; ++i) {
                if (this.equalizer != null) {
                    try {
                        this.equalizer.setBandLevel((short)i, (short)this.bandLevels[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            this.presetApplied = false;
        } else {
            // The clamped level is stored before the null check, so a change made without an
            // equalizer still reaches it on the next restoreEffects call.
            if (this.minBandLevel > level) {
                this.bandLevels[band] = this.minBandLevel;
            } else if (this.maxBandLevel < level) {
                this.bandLevels[band] = this.maxBandLevel;
            } else {
                this.bandLevels[band] = level;
            }

            if (this.equalizer == null) {
                return;
            }

            try {
                this.equalizer.setBandLevel((short)band, (short)this.bandLevels[band]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A nonzero preset is written straight to the equalizer and bandLevels is left untouched, so
     * the user's levels can be restored later. Example: preset 3 selects {15, 15, 15, -15, 15},
     * which becomes 1500, 1500, 1500, -1500, 1500 mB. A preset above 6 or a null equalizer throws
     * inside the try, so presetApplied is not set, although reverbPreset is already stored.
     */
    public void setReverbPreset(short preset) {
        Log.e("TAGF", "setReverb=" + preset);
        this.reverbPreset = preset;

        // Preset 0 pushes bandLevels again; if presetApplied was set, the first setBandLevel call
        // restores all five bands.
        if (this.reverbPreset == 0) {
            for(int i = 0; i < 5; ++i) {
                this.setBandLevel(i, this.bandLevels[i]);
            }

            this.presetApplied = false;
        } else {
            try {
                for(int i = 0; i < 5; ++i) {
                    this.equalizer.setBandLevel((short)i, (short)(this.presets[this.reverbPreset - 1][i] * 100));
                }

                this.presetApplied = true;
            } catch (Exception e) {
                Log.e("TAGF", "Exception");
                e.printStackTrace();
            }
        }

    }

    /**
     * EqStateNotifier is called only when the state changes, so repeated calls with the same value
     * are ignored.
     */
    public final void setServiceActive(boolean active) {
        if (this.serviceActive != active) {
            EqStateNotifier.notifyState(this, active);
            this.serviceActive = active;
        }

    }

    /**
     * A SecurityException from the audio service is only printed,
     * and the widget is redrawn either way.
     */
    public final void setStreamVolume(int volume) {
        try {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        this.eqWidgetProvider.updateIfPresent(this, null);
    }

    /**
     * Builds both layouts from scratch on each call and posts them through startForeground, which
     * both shows or replaces notification 3 and keeps the service in the foreground. It needs the
     * builder that onCreate creates.
     */
    public final void updateNotification() {
        Log.d("TAGF", "PRESET_NAME=" + presetName + "_" + this.bassStrength / 10 + "_" + this.virtualizerStrength / 10);

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notification);
        contentView.setImageViewResource(com.coocent.visualizerlib.R.id.icon, R.mipmap.ic_launcher);
        contentView.setImageViewResource(R.id.eq_switch, this.eqOn ? R.drawable.desktop_1and1_button02_on : R.drawable.desktop_1and1_button02_off);
        // Example: with presetName CUSTOM and both strengths at 500, the text reads "EQ:CUSTOM",
        // then "Bass:50% - 3D:50%" on the next line.
        contentView.setTextViewText(R.id.notification_context, "EQ:" + presetName + "\n" + "Bass:" + this.bassStrength / 10 + "% - 3D:" + this.virtualizerStrength / 10 + "%");
        Intent servIntent = new Intent(this.getApplicationContext(), EQService.class);
        Intent onOfIntent = new Intent(this.getApplicationContext(), EQService.class);
        servIntent.setAction(ACTION_CLOSE);
        onOfIntent.setAction(ACTION_EQ_SWITCH);

        try {
            // Both service PendingIntents use request code 0 but have different actions, so they
            // remain two separate intents.
            PendingIntent pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, servIntent, 0);
            PendingIntent intent2 = PendingIntent.getService(this.getApplicationContext(), 0, onOfIntent, 0);
            contentView.setOnClickPendingIntent(R.id.close, pendingIntent);
            contentView.setOnClickPendingIntent(R.id.eq_switch, intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.notificationBuilder.setCustomContentView(contentView);
        RemoteViews bigContentView = new RemoteViews(this.getPackageName(), R.layout.notify_big_layout);
        bigContentView.setImageViewResource(com.coocent.visualizerlib.R.id.icon, R.mipmap.ic_launcher);
        bigContentView.setImageViewResource(R.id.eq_switch, this.eqOn ? R.drawable.desktop_1and1_button02_on : R.drawable.desktop_1and1_button02_off);
        // The expanded layout repeats the close and switch buttons with their own intents.
        Intent servIntent2 = new Intent(this.getApplicationContext(), EQService.class);
        Intent onOfIntent2 = new Intent(this.getApplicationContext(), EQService.class);
        servIntent2.setAction(ACTION_CLOSE);
        onOfIntent2.setAction(ACTION_EQ_SWITCH);

        try {
            PendingIntent pendingIntent = PendingIntent.getService(this.getApplicationContext(), 0, servIntent2, 0);
            PendingIntent intent2 = PendingIntent.getService(this.getApplicationContext(), 0, onOfIntent2, 0);
            bigContentView.setOnClickPendingIntent(R.id.close, pendingIntent);
            bigContentView.setOnClickPendingIntent(R.id.eq_switch, intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // One Intent is reused for six actions; each getBroadcast call with a new action
            // yields its own PendingIntent, because PendingIntent matching compares actions. These
            // broadcasts reach the second filter that onCreate registers.
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("notify_eq_left8");
            bigContentView.setOnClickPendingIntent(R.id.eqLeft, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
            broadcastIntent.setAction("notify_eq_right8");
            bigContentView.setOnClickPendingIntent(R.id.eqRight, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
            broadcastIntent.setAction("notify_bb_left8");
            bigContentView.setOnClickPendingIntent(R.id.bbLeft, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
            broadcastIntent.setAction("notify_bb_right8");
            bigContentView.setOnClickPendingIntent(R.id.bbRight, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
            broadcastIntent.setAction("notify_vi_left8");
            bigContentView.setOnClickPendingIntent(R.id.viLeft, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
            broadcastIntent.setAction("notify_vi_right8");
            bigContentView.setOnClickPendingIntent(R.id.viRight, PendingIntent.getBroadcast(this.getApplicationContext(), 0, broadcastIntent, 0));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // The expanded layout shows the preset name and the two percentages in separate fields
        // instead of one text block.
        bigContentView.setTextViewText(R.id.eqVal, presetName);
        bigContentView.setTextViewText(R.id.bbVal, this.bassStrength / 10 + "%");
        bigContentView.setTextViewText(R.id.viVal, this.virtualizerStrength / 10 + "%");

        this.notificationBuilder.setCustomBigContentView(bigContentView);
        Intent onclick = new Intent(ACTION_OPEN_PRE);
        // Tapping the notification body broadcasts ACTION_OPEN_PRE instead of starting the
        // activity directly.
        notificationBuilder.setContentIntent(PendingIntent.getBroadcast(this, 0, onclick, 0));
        Notification notification = this.notificationBuilder.build();
        // The ongoing flag keeps the notification from being swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.state_notify;
        bigContentView.setOnClickPendingIntent(R.id.notifyLayout, PendingIntent.getBroadcast(this, 0, onclick, 0));

        // Id 3 is shared with the placeholder notification from onCreate and with
        // cancelNotification.
        this.startForeground(3, notification);
    }

    /**
     * Removes notification 3 and leaves the foreground state; the next updateNotification call
     * re-enters it.
     */
    public final void cancelNotification() {
        this.notificationManager.cancel(3);
        this.stopForeground(true);
    }

    /**
     * Works like setBassStrength, including the short cast and the kept value, but redraws only
     * the notification, not a widget.
     */
    public void setVirtualizerStrength(int strength) {
        this.virtualizerStrength = (short) strength;
        try {
            if (this.virtualizer != null) {
                this.virtualizer.setStrength(this.virtualizerStrength);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.updateNotification();
    }

    /**
     * Sets the switch, releases any existing effects and, when enabling, creates all three at top
     * priority on the current session, then hands over to restoreEffects. It returns false when
     * enabling, since restoreEffects(true) returns false on every path, and true when disabling.
     */
    public boolean enableEffects(boolean enable) {
        this.eqOn = enable;

        if (this.equalizer != null) {
            this.equalizer.setEnabled(enable);
            this.equalizer.release();
            this.equalizer = null;
        }

        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(enable);
            this.bassBoost.release();
            this.bassBoost = null;
        }

        if (this.virtualizer != null) {
            this.virtualizer.setEnabled(enable);
            this.virtualizer.release();
            this.virtualizer = null;
        }

        boolean error = false;
        // Creation errors are only printed; restoreEffects runs anyway and constructs the effects
        // again itself.
        if (enable) {
            try {
                // The second argument of each effect constructor is the audio session; session 0
                // attaches the effects to the global output mix. Integer.MAX_VALUE is the highest
                // priority, which asks for control of the effect even if another app already uses
                // that session.
                this.equalizer = new Equalizer(Integer.MAX_VALUE, this.audioSessionId);
                this.equalizer.setEnabled(true);
                this.bassBoost = new BassBoost(Integer.MAX_VALUE, this.audioSessionId);
                this.bassBoost.setEnabled(true);
                this.virtualizer = new Virtualizer(Integer.MAX_VALUE, this.audioSessionId);
                this.virtualizer.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            error = this.restoreEffects(true);
        } else {
            error = true;
        }

        return error;

    }

    /**
     * Rebuilds all three effects on the current session, then pushes the stored band levels, the
     * bass and virtualizer strengths and, when EQActivity.reverbEnabled is set, the reverb preset.
     * It returns true only when called with false; a successful rebuild and the caught failure
     * both return false.
     */
    public boolean restoreEffects(boolean enable) {
        // The teardown repeats the one in enableEffects, so effects created there are released
        // here before the final set is built.
        this.eqOn = enable;

        if (this.equalizer != null) {
            this.equalizer.setEnabled(enable);
            this.equalizer.release();
            this.equalizer = null;
        }

        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(enable);
            this.bassBoost.release();
            this.bassBoost = null;
        }

        if (this.virtualizer != null) {
            this.virtualizer.setEnabled(enable);
            this.virtualizer.release();
            this.virtualizer = null;
        }

        boolean error = false;
        if (enable) {
            try {
                this.equalizer = new Equalizer(Integer.MAX_VALUE, this.audioSessionId);
                this.equalizer.setEnabled(true);
                this.bassBoost = new BassBoost(Integer.MAX_VALUE, this.audioSessionId);
                this.bassBoost.setEnabled(true);
                this.virtualizer = new Virtualizer(Integer.MAX_VALUE, this.audioSessionId);
                this.virtualizer.setEnabled(true);
                // The effects just created are disabled and released at once, so each null check
                // below holds and every effect is constructed again before the settings are
                // pushed.
                if (this.equalizer != null) {
                    this.equalizer.setEnabled(false);
                    this.equalizer.release();
                    this.equalizer = null;
                }

                if (this.bassBoost != null) {
                    this.bassBoost.setEnabled(false);
                    this.bassBoost.release();
                    this.bassBoost = null;
                }

                if (this.virtualizer != null) {
                    this.virtualizer.setEnabled(false);
                    this.virtualizer.release();
                    this.virtualizer = null;
                }

                if (this.equalizer == null) {
                    this.equalizer = new Equalizer(Integer.MAX_VALUE, this.audioSessionId);
                    this.equalizer.setEnabled(true);
                }

                // The levels are pushed after the final equalizer exists; each one is clamped, and
                // if presetApplied is set the first call restores all five bands and clears the
                // flag.
                for(int eqLevIndex = 0; eqLevIndex < 5; ++eqLevIndex) {
                    this.setBandLevel(eqLevIndex, this.bandLevels[eqLevIndex]);
                }

                if (this.bassBoost == null) {
                    this.bassBoost = new BassBoost(Integer.MAX_VALUE, this.audioSessionId);
                    this.bassBoost.setEnabled(true);
                }

                if (this.bassBoost != null) {
                    this.bassBoost.setStrength(this.bassStrength);
                }

                if (this.virtualizer == null) {
                    this.virtualizer = new Virtualizer(Integer.MAX_VALUE, this.audioSessionId);
                    this.virtualizer.setEnabled(true);
                }

                if (this.virtualizer != null) {
                    this.virtualizer.setStrength(this.virtualizerStrength);
                }

                // The reverb preset is applied again only when EQActivity.reverbEnabled is set; a
                // nonzero preset then overwrites the band levels pushed above.
                if (EQActivity.reverbEnabled) {
                    this.setReverbPreset(this.reverbPreset);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.getApplicationContext(), "The equalizer is occupied, you may completely exit some equalizer apps", Toast.LENGTH_LONG).show();
                this.releaseEffects();
                error = false;
            }
        } else {
            error = true;
        }

        return error;
    }

    /**
     * A new session releases all effects without disabling them, then rebuilds them on that session
     * in the current on/off state. The same session does nothing.
     */
    public final void setAudioSession(int sessionId) {
        if (sessionId != this.audioSessionId) {
            this.audioSessionId = sessionId;
            Log.e("TAGF", "GGGGGGGGGGGGG=" + this.audioSessionId);
            // The old session's effects are released without being disabled.
            if (this.equalizer != null) {
                this.equalizer.release();
                this.equalizer = null;
            }

            if (this.bassBoost != null) {
                this.bassBoost.release();
                this.bassBoost = null;
            }

            if (this.virtualizer != null) {
                this.virtualizer.release();
                this.virtualizer = null;
            }

            // With eqOn false, applyEffects creates no effects and only redraws the interface, so
            // a session change while off attaches nothing until the switch is turned on.
            this.applyEffects(this.eqOn);
        }
    }

    /**
     * Order matters: the effects are rebuilt first so the notification, the UI broadcast and the
     * widget redraw all see the resulting eqOn.
     */
    public void applyEffects(boolean enable) {
        this.enableEffects(enable);
        this.updateNotification();
        this.sendBroadcast(new Intent(ACTION_UPDATE_UI));
        this.widgetHandler.post(this.widgetUpdateRunnable);
        // eqOn is read after enableEffects, which may have cleared it after a failure, so the
        // notifier receives the real outcome.
        this.setServiceActive(this.eqOn);
    }

    public boolean isEnabled() {
        return this.eqOn;
    }

    /**
     * Returns false until onCreate has created the monitor.
     */
    public boolean isMusicPlaying() {
        return this.playerMonitor != null && this.playerMonitor.isActive();
    }

    /**
     * Clears the switch and releases all three effects without redrawing any interface; the
     * failure path of restoreEffects and onDestroy use it.
     */
    public void releaseEffects() {
        this.eqOn = false;

        if (this.equalizer != null) {
            this.equalizer.setEnabled(false);
            this.equalizer.release();
            this.equalizer = null;
        }

        if (this.bassBoost != null) {
            this.bassBoost.setEnabled(false);
            this.bassBoost.release();
            this.bassBoost = null;
        }

        if (this.virtualizer != null) {
            this.virtualizer.setEnabled(false);
            this.virtualizer.release();
            this.virtualizer = null;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {

        // The builder names channel channel_8, which is created just below on API 26 and later.
        this.notificationBuilder = new NotificationCompat.Builder(this.getApplication(), "channel_8");
        this.notificationBuilder.setGroup("group");
        this.notificationBuilder.setGroupSummary(false);
        // On API 26 and later the service enters the foreground at once with a bare notification
        // 3; updateNotification later replaces it under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "equalizer8";
            String channelId = "channel_8";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            notificationBuilder.setSmallIcon(R.drawable.state_notify);
            Notification notification = notificationBuilder.build();
            startForeground(3, notification);
        }

        Log.d("TAGF", "EQService onCreate");
        // Sent before commandReceiver is registered, so only receivers already registered for the
        // stop action get it.
        this.sendBroadcast(new Intent("coocent.equalizer.service.stop"));
        this.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        this.notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.streamVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Raise the music volume by 30%, capped at the maximum
        int streamVolumeNew = (int)((double)this.streamVolume * 1.3D);
        if (streamVolumeNew >= this.maxVolume) {
            this.setStreamVolume(this.maxVolume);
        } else {
            this.setStreamVolume(streamVolumeNew);
        }

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.preferences.registerOnSharedPreferenceChangeListener(this);

        try {
            // A probe equalizer on session 0, created only to read the band level range; it is
            // released after the stored settings are loaded.
            this.equalizer = new Equalizer(Integer.MAX_VALUE, this.audioSessionId);
            this.minBandLevel = this.equalizer.getBandLevelRange()[0];
            this.maxBandLevel = this.equalizer.getBandLevelRange()[1];
            this.bandLevels = new int[5];

            for(int i = 0; i < 5; ++i) {
                // Saved millibel levels are used, or the defaults 200, 200, 0, 0, 200 when none
                // are stored.
                this.bandLevels[i] = this.preferences.getInt(this.getPackageName() + "eq_bar" + i, this.defaultBandLevels[i]);
            }

            // Defaults when nothing is stored: switch on, bass and virtualizer at 500, reverb
            // preset 0.
            this.eqOn = this.preferences.getBoolean(this.getPackageName() + "is_eq_on", true);
            this.bassStrength = (short) this.preferences.getInt(this.getPackageName() + "bass", 500);
            this.reverbPreset = (short) this.preferences.getInt(this.getPackageName() + "reverb_value", 0);
            this.virtualizerStrength = (short) this.preferences.getInt(this.getPackageName() + "virturalizer", 500);
            this.equalizer.release();
            this.equalizer = null;
            visualizerIndex = this.preferences.getInt(this.getPackageName() + "visualizer_index", 4);
            // The preset name and AppInitializer.init are handled only on the first load of the
            // shared preset list.
            if (EQActivity.presetList == null) {
                EQActivity.presetList = (new PresetDatabase(this.getApplicationContext())).getAllPresets();
                List<EqPreset> presetList = EQActivity.presetList;
                int index = findPresetIndex(presetList);
                if (index >= 0) {
                    presetName = presetList.get(index).getName();
                }

                AppInitializer.init(this.getApplicationContext());
            }
        } catch (Exception e) {
            Log.e("TAGF", "The equalizer is occupied !!!");
            Toast.makeText(this.getApplicationContext(), "The equalizer is occupied", Toast.LENGTH_SHORT).show();
        }

        // Sends true directly without updating serviceActive, so applyEffects below may send the
        // state again through setServiceActive.
        EqStateNotifier.notifyState(this, true);
        // The monitor is started before its callback is set. Refreshes go through delayHandler,
        // and session changes move the effects to the new session.
        this.playerMonitor = new PlayerMonitor(this, null);
        this.playerMonitor.start();
        this.playerMonitor.setCallback(new PlayerMonitor.Callback() {
            @Override
            public void onRefresh() {
                EQService.this.delayHandler.post(EQService.this.enableRunnable);
            }

            @Override
            public void onSessionChanged(int sessionId) {
                EQService.this.setAudioSession(sessionId);
            }

            @Override
            public void onStateChanged() {
                EqStateNotifier.notifyState(EQService.this, EQService.this.eqOn);
            }
        });
        // Hands the monitor's receiver to the helper, which onDestroy unregisters again.
        this.musicServiceHelper = new MusicServiceHelper();
        this.musicServiceHelper.register(this, this.playerMonitor.getReceiver());
        // The first filter holds the actions that other components send and is registered without
        // an export flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MUSIC_SERVICE);
        filter.addAction("coocent.equalizer.service.stop");
        filter.addAction(ActionNames.getRefreshAction(this));
        filter.addAction("com.kuxun.equalizer.or.musicplayer.close.eq.service");
        this.registerReceiver(this.commandReceiver, filter);
        // The second filter holds the notification button actions and the in-app actions; on API
        // 33 and later it is registered as not exported.
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction(ACTION_EQ_SWITCH);
        localFilter.addAction("notify_eq_left8");
        localFilter.addAction("notify_eq_right8");
        localFilter.addAction("notify_bb_left8");
        localFilter.addAction("notify_bb_right8");
        localFilter.addAction("notify_vi_left8");
        localFilter.addAction("notify_vi_right8");
        localFilter.addAction("main_activity_destroy8");
        localFilter.addAction(ACTION_OPEN_PRE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.commandReceiver, localFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.commandReceiver, localFilter);
        }
        // Applies the stored switch state; applyEffects redraws the notification itself, and the
        // check below calls updateNotification again when the preference is on.
        this.applyEffects(this.eqOn);
        if (this.preferences.getBoolean("enable_notification", true)) {
            this.updateNotification();
        }

        // Resets the first-press rule so the next switch press always turns the effects on.
        firstLaunch = true;
    }

    @Override
    public void onDestroy() {
        if (this.delayHandler != null) {
            // Stops a pending refresh from rebuilding effects after teardown.
            this.delayHandler.removeCallbacks(this.enableRunnable);
        }

        if (this.musicServiceHelper != null) {
            this.musicServiceHelper.unregister(this, this.playerMonitor.getReceiver());
        }

        // One call removes both registrations of commandReceiver.
        this.unregisterReceiver(this.commandReceiver);
        // Saved before the effects are released and eqOn is cleared, so the stored switch keeps
        // the state the user left; the widgets are then redrawn as off.
        this.savePreferences();
        this.releaseEffects();
        this.eqOn = false;

        try {
            this.eqSwitchWidgetProvider.updateIfPresent(this, null);
            this.eqSwitchWidgetProvider2.updateIfPresent(this, null);
            this.eqWidgetProvider.updateIfPresent(this, null);
            this.visualizerWidgetProvider.updateIfPresent(this, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Lower the music volume to 80% on exit
        double volume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.setStreamVolume((int)(volume * 0.8D));
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("enable_notification".equals(key)) {
            if (this.preferences.getBoolean("enable_notification", true)) {
                this.updateNotification();
            } else {
                this.cancelNotification();
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After stopSelf the method still redraws the widgets and returns START_STICKY.
        if (intent == null) {
            Log.e("TAGF", "onStartCommand stopSelf !");
            this.stopSelf();
        }

        this.eqWidgetProvider.updateIfPresent(this, null);
        this.eqSwitchWidgetProvider.updateIfPresent(this, null);
        this.eqSwitchWidgetProvider2.updateIfPresent(this, null);
        this.visualizerWidgetProvider.updateIfPresent(this, null);
        if(intent != null) {
            String action = intent.getAction();
            // Performs the same teardown as the stop broadcast in commandReceiver: eqOn is kept,
            // and onDestroy saves and redraws.
            if (ACTION_CLOSE.equals(action)) {
                Log.e("onStartCommand", ACTION_CLOSE);
                this.getApplicationContext().sendBroadcast(new Intent(ACTION_EXIT));
                if (this.equalizer != null) {
                    this.equalizer.setEnabled(false);
                    this.equalizer.release();
                    this.equalizer = null;
                }

                if (this.bassBoost != null) {
                    this.bassBoost.setEnabled(false);
                    this.bassBoost.release();
                    this.bassBoost = null;
                }

                if (this.virtualizer != null) {
                    this.virtualizer.setEnabled(false);
                    this.virtualizer.release();
                    this.virtualizer = null;
                }

                this.stopSelf();
            } else if (ACTION_EQ_SWITCH.equals(action)) {
                Log.e("TAGF", "b EQ_SWITCH_ACTION1" + firstLaunch + "_" + this.eqOn);
                // The first press after onCreate always switches on; later presses toggle the
                // current state.
                if (firstLaunch) {
                    this.applyEffects(true);
                    firstLaunch = false;
                } else if (this.eqOn) {
                    this.applyEffects(false);
                } else {
                    this.applyEffects(true);
                }
            }
        }

        // After a kill the system restarts the service with a null intent.
        return START_STICKY;
    }

    /**
     * Holds the service weakly, so a client that keeps the binder does not keep the service object
     * alive.
     */
    public static class EQServiceBinder extends IEqualizerService.Stub {
        /**
         * Every binder call reads the service through this reference.
         */
        public WeakReference<EQService> serviceRef;

        public EQServiceBinder(EQService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public int getBassStrength() {
            return this.serviceRef.get().bassStrength;
        }

        @Override
        public int getVirtualizerStrength() {
            return this.serviceRef.get().virtualizerStrength;
        }

        @Override
        public int getReverb() {
            return this.serviceRef == null ? 0 : this.serviceRef.get().reverbPreset;
        }

        @Override
        public int getMaxVolume() {
            // The maximum volume cached in onCreate.
            return this.serviceRef.get().maxVolume;
        }

        @Override
        public boolean isEnabled() {
            return this.serviceRef.get().eqOn;
        }

        @Override
        public String getTrackTitle() {
            return this.serviceRef.get().playerMonitor.getTitle();
        }

        @Override
        public int getStreamVolume() {
            // Read live from AudioManager instead of the streamVolume field cached in onCreate.
            return this.serviceRef.get().audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public int getMinBandLevel() {
            return this.serviceRef.get().minBandLevel;
        }

        @Override
        public int getMaxBandLevel() {
            return this.serviceRef.get().maxBandLevel;
        }

        @Override
        public String getTrackArtist() {
            return this.serviceRef.get().playerMonitor.getArtist();
        }

        @Override
        public void setVirtualizerStrength(int strength) {
            this.serviceRef.get().setVirtualizerStrength(strength);
        }

        @Override
        public void setBandLevel(int band, int level) {
            // Clients pass decibels; multiplying by 100 gives millibels before clamping, so 3
            // becomes 300.
            this.serviceRef.get().setBandLevel(band, 100 * level);
        }

        @Override
        public void setPendingState(boolean state) {
            // Only stores the flag.
            this.serviceRef.get().pendingState = state;
        }

        @Override
        public void showNotification(boolean show) {
            if (show) {
                this.serviceRef.get().updateNotification();
            } else {
                this.serviceRef.get().cancelNotification();
            }

        }

        @Override
        public void setReverb(int preset) {
            this.serviceRef.get().setReverbPreset((short)preset);
        }

        @Override
        public void setEffectsEnabled(boolean enable) {
            Log.e("TAGF", "A");
            // Runs the full applyEffects path: rebuild, notification, UI broadcast, widgets and
            // notifier.
            this.serviceRef.get().applyEffects(enable);
        }

        @Override
        public void setBassStrength(int strength) {
            this.serviceRef.get().setBassStrength(strength);
        }

        @Override
        public int getBandLevel(int band) {
            // Returns whole decibels by integer division, so -150 mB reads as -1; it returns 0
            // while bandLevels is null.
            return this.serviceRef != null && this.serviceRef.get().bandLevels != null ? this.serviceRef.get().bandLevels[band] / 100 : 0;
        }

        @Override
        public void setStreamVolume(int volume) {
            this.serviceRef.get().setStreamVolume(volume);
        }

        @Override
        public void setAudioSession(int sessionId) {
            // Does nothing when the session is unchanged; otherwise the effects are rebuilt on the
            // new session.
            this.serviceRef.get().setAudioSession(sessionId);
        }
    }
}
