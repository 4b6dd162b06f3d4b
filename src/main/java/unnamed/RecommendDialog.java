/*
 * Helps the user open a music player. showPlayerDialog looks up the first recommended app from the
 * ad policy; when it has a package name, a dialog offers either the system music-player intent or
 * that app, launching it if installed or else sending the user to the market. Without a
 * recommendation, the system music-player intent is fired directly. After launches,
 * sendStatusBroadcast reports whether the equalizer service is enabled. launchPlayer tries a given
 * package first and falls back to the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bass.booster.equalizer.music.R;

import java.util.List;

public class RecommendDialog {
    public Context context;
    /**
     * Must be set through setListener before the system music-player path runs, since
     * onPlayerOpened is called on it with no null check.
     */
    public PlayerOpenListener listener;
    /**
     * Set only by checkPlayerPackage when it returns 1; launchPlayer compares against it to decide
     * whether to broadcast.
     */
    public String playerPackage = null;
    public final IEqualizerService equalizerService;

    public interface PlayerOpenListener {
        void onPlayerOpened(boolean opened);
    }

    public RecommendDialog(Context context, IEqualizerService equalizerService) {
        this.context = context;
        this.equalizerService = equalizerService;
    }

    /**
     * Checks for the Play Store package; a null context yields false.
     */
    public final boolean isMarketInstalled(Context context) {
        if (context != null) {
            return isPackageInstalled(context, "com.android.vending");
        }
        return false;
    }

    /**
     * Returns 1 and stores the package when the first recommended app has a non-empty package
     * name; -1 means an empty name, -2 a null first entry, and -3 a null or empty list. Only the
     * first entry is examined.
     */
    public final int checkPlayerPackage() {
        List<RecommendedApp> apps = AdPolicy.getRecommendedApps();
        if (apps != null && !apps.isEmpty()) {
            RecommendedApp app = apps.get(0);
            if (app != null) {
                String packageName = app.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    this.playerPackage = packageName;
                    return 1;
                }
                return -1;
            }
            return -2;
        }
        return -3;
    }

    /**
     * The lookup runs while holding this instance's lock, so concurrent checks on one dialog run
     * one at a time.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {
        boolean installed;
        synchronized (this) {
            installed = PackageUtils.isInstalled(context.getPackageManager(), packageName);
        }
        return installed;
    }

    public final void openMarket(String packageName) {
        // The market URI carries the package id plus a fixed referrer query.
        Uri marketUri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3Deq8%26utm_medium%3Deq8");
        try {
            // Prefers the Play Store app directly; if it has no launch intent, the chained
            // setAction throws and the catch falls back to a plain VIEW intent that any handler
            // can take. If that fallback also finds no activity, its exception propagates to the
            // caller.
            Intent intent = this.context.getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction("android.intent.action.VIEW");
            intent.setData(marketUri);
            this.context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent("android.intent.action.VIEW", marketUri);
            this.context.startActivity(intent);
        }
    }

    public void setListener(PlayerOpenListener playerOpenListener) {
        this.listener = playerOpenListener;
    }

    /**
     * Runs on a new thread after a 2 second delay; an interrupt only shortens the wait. isOpenEq
     * defaults to true when equalizerService is null or the remote call fails.
     */
    public void sendStatusBroadcast() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Receivers read this action and the isOpenEq extra.
                Intent intent = new Intent("com.kuxun.equalizer.or.musicplayer.eq.status");
                boolean enabled = true;
                if (RecommendDialog.this.equalizerService != null) {
                    try {
                        enabled = RecommendDialog.this.equalizerService.isEnabled();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("TAGF", "RecommendDialog");
                intent.putExtra("isOpenEq", enabled);
                RecommendDialog.this.context.sendBroadcast(intent);
            }
        }).start();
    }

    public void showPlayerDialog() {
        // The dialog is shown only when checkPlayerPackage succeeded, which also fills
        // playerPackage; otherwise control falls to the system music-player intent at the end.
        if (checkPlayerPackage() == 1 && this.playerPackage != null) {
            // Installation is checked once here; both the button labels and the later click take
            // their branch from this captured value.
            final boolean isPackageInstalled = isPackageInstalled(this.context, this.playerPackage);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_open_player, null);
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.other_layout);
            linearLayout.setBackgroundResource(R.drawable.btn_other);
            final TextView textView = (TextView) inflate.findViewById(R.id.other);
            final ImageView imageView = (ImageView) inflate.findViewById(R.id.other_img);
            LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.musicPlayer_layout);
            linearLayout2.setBackgroundResource(R.drawable.btn_music_player);
            TextView textView2 = (TextView) inflate.findViewById(R.id.musicPlayer);
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.ic_ad);
            ImageView imageView3 = (ImageView) inflate.findViewById(R.id.musicPlayer_img);
            // An installed app gets an open label and icon with the ad marker hidden; otherwise a
            // download label and icon with the ad marker shown.
            if (isPackageInstalled) {
                textView2.setText(this.context.getResources().getString(R.string.dialog_btn_play_not_install));
                imageView2.setVisibility(View.GONE);
                imageView3.setImageResource(R.drawable.ic_open);
            } else {
                textView2.setText(this.context.getResources().getString(R.string.internet_download));
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setImageResource(R.drawable.ic_download);
            }
            builder.setView(inflate);
            final AlertDialog create = builder.create();
            create.show();
            // Starts the system music-player intent in a new task, then broadcasts status and
            // notifies the listener; when no activity handles it, a toast appears instead, and the
            // dialog is dismissed either way.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RecommendDialog.this.context.startActivity(intent);
                        RecommendDialog.this.sendStatusBroadcast();
                        RecommendDialog.this.listener.onPlayerOpened(true);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(RecommendDialog.this.context, R.string.no_player, Toast.LENGTH_SHORT).show();
                    }
                    create.dismiss();
                }
            });
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN highlights the label and icon, and ACTION_UP restores
                    // them. Returning false lets the click listener still fire.
                    int action = motionEvent.getAction();
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action != MotionEvent.ACTION_UP) {
                            return false;
                        }
                        textView.setTextColor(Color.parseColor("#4d4d4d"));
                        imageView.setImageResource(R.drawable.ic_other);
                        return false;
                    }
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    imageView.setImageResource(R.drawable.ic_other_on);
                    return false;
                }
            });
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Three outcomes: launch the installed app, open its market page when the Play
                    // Store is present, or show a tip to install the market.
                    if (isPackageInstalled) {
                        try {
                            // If the app was removed after the dialog opened, the launch intent is
                            // null, and the user is told that no player was found.
                            Intent action = RecommendDialog.this.context.getPackageManager().getLaunchIntentForPackage(RecommendDialog.this.playerPackage).setAction("android.intent.action.VIEW");
                            RecommendDialog.this.context.startActivity(action);
                            RecommendDialog.this.sendStatusBroadcast();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(RecommendDialog.this.context, R.string.no_player, Toast.LENGTH_SHORT).show();
                        }
                    } else if (RecommendDialog.this.isMarketInstalled(RecommendDialog.this.context)) {
                        RecommendDialog.this.openMarket(RecommendDialog.this.playerPackage);
                    } else {
                        Toast.makeText(RecommendDialog.this.context, RecommendDialog.this.context.getString(R.string.tip_install_google_Market), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed after every outcome, failures included.
                    create.dismiss();
                }
            });
            return;
        }
        // Same system music-player path as the other-player button, used when there is no
        // recommendation to show.
        try {
            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            sendStatusBroadcast();
            this.listener.onPlayerOpened(true);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this.context, R.string.no_player, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null package, or one without a launch intent, falls back to showPlayerDialog. The status
     * broadcast is sent only when the launched package matches the one stored by the last
     * successful checkPlayerPackage.
     */
    public void launchPlayer(String packageName) {
        if (packageName != null) {
            Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                this.context.startActivity(launchIntentForPackage);
                String current = this.playerPackage;
                if (current != null && packageName.equals(current)) {
                    sendStatusBroadcast();
                }
                return;
            }
        }
        showPlayerDialog();
    }
}
