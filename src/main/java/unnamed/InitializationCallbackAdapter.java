/*
 * Adapts the local mediation initialization callback to a remote callback, forwarding success and
 * failure across a binder call. A RemoteException from the remote side is logged and swallowed, so
 * neither method passes it on to the caller.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public final class InitializationCallbackAdapter implements InitializationCompleteCallback {
    public final RemoteInitializationCallback callback;

    /**
     * The wrapper argument is not kept; only the remote callback is stored.
     */
    public InitializationCallbackAdapter(AdapterWrapper wrapper, RemoteInitializationCallback remoteCallback) {
        this.callback = remoteCallback;
    }

    @Override
    public final void onInitializationFailed(String str) {
        try {
            this.callback.onInitializationFailed(str);
        } catch (RemoteException e) {
            AdLogger.error("", e);
        }
    }

    @Override
    public final void onInitializationSucceeded() {
        try {
            this.callback.onInitializationSucceeded();
        } catch (RemoteException e) {
            AdLogger.error("", e);
        }
    }
}
