package com.coocent.visualizerlib.eq;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.coocent.visualizerlib.R;
import com.coocent.visualizerlib.VisualizerView;

/**
 * The visualizer of the main screen's dial panel: a VisualizerView in the panel's
 * visualizer_container that draws the audio output captured by Visualizer(0) (the output mix).
 * Capture needs RECORD_AUDIO; it runs only while the activity is resumed, the visualizer is not
 * hidden and the dial panel is visible.
 */
public class EqVisualizerManager {
    public static final String TAG = "EqVisualizerManager";
    public static final int REQUEST_RECORD_AUDIO = 510;
    // Within the capture size range that every device's visualizer engine accepts (128..1024).
    private static final int CAPTURE_SIZE = 512;

    public interface OnHideListener {
        void onHideCallBack();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View panel;
    private VisualizerView visualizerView;
    Visualizer visualizer;
    private boolean hidden;
    private boolean resumed;
    private boolean permissionRequested;
    private boolean released;

    private final Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            if (visualizerView != null && v == visualizer) {
                visualizerView.setFft(fft);
            }
        }
    };

    public EqVisualizerManager(Activity activity) {
        this.activity = activity;
        this.panel = activity.findViewById(R.id.audio_layout);
        final View container = activity.findViewById(R.id.visualizer_container);
        if (container instanceof ViewGroup) {
            visualizerView = new VisualizerView(activity);
            visualizerView.setVisibility(View.INVISIBLE);
            ((ViewGroup) container).addView(visualizerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideVisuzlizer() {
        hideVisuzlizer(null);
    }

    /** Hides the visualizer and stops capture; the listener is always called back on the main thread. */
    public void hideVisuzlizer(final OnHideListener listener) {
        final Runnable hide = new Runnable() {
            @Override
            public void run() {
                hidden = true;
                stopCapture(false);
                if (listener != null) {
                    listener.onHideCallBack();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hide.run();
        } else {
            handler.post(hide);
        }
    }

    public void showVisualizer() {
        hidden = false;
        startCapture();
    }

    public void onResume() {
        resumed = true;
        startCapture();
    }

    public void onPause(boolean finishing) {
        resumed = false;
        stopCapture(finishing);
    }

    /** The manager starts no activity itself; the permission may have been granted meanwhile. */
    public void onActivityResult(int requestCode) {
        startCapture();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_RECORD_AUDIO) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            }
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        stopCapture(true);
        if (visualizerView != null && visualizerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) visualizerView.getParent()).removeView(visualizerView);
        }
        visualizerView = null;
    }

    private boolean hasPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void startCapture() {
        if (released || hidden || !resumed || visualizerView == null
                || (panel != null && panel.getVisibility() != View.VISIBLE)) {
            return;
        }
        if (!hasPermission()) {
            // Asked once per screen: a refusal leaves the screen without a visualizer.
            if (!permissionRequested) {
                permissionRequested = true;
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_RECORD_AUDIO);
            }
            return;
        }
        try {
            if (visualizer == null) {
                visualizer = new Visualizer(0);
                visualizer.setCaptureSize(CAPTURE_SIZE);
                visualizer.setDataCaptureListener(captureListener,
                        Visualizer.getMaxCaptureRate() / 2, false, true);
            }
            visualizer.setEnabled(true);
            visualizerView.setVisibility(View.VISIBLE);
        } catch (RuntimeException e) {
            // No visualizer engine on this device (or it is taken): the panel goes on without it.
            Log.e(TAG, "visualizer unavailable", e);
            stopCapture(true);
        }
    }

    private void stopCapture(boolean releaseVisualizer) {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
            } catch (IllegalStateException e) {
                Log.e(TAG, "visualizer not initialized", e);
            }
            if (releaseVisualizer) {
                visualizer.release();
                visualizer = null;
            }
        }
        if (visualizerView != null) {
            visualizerView.clear();
            visualizerView.setVisibility(View.INVISIBLE);
        }
    }
}
