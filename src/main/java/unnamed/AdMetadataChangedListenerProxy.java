/*
 * Binder proxy that forwards a metadata-changed notification to a remote listener as a one-way
 * call.
 */
package unnamed;

import android.os.IBinder;

public final class AdMetadataChangedListenerProxy extends BinderProxy implements AdMetadataChangedListener {
    public AdMetadataChangedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
    }

    @Override
    public final void onAdMetadataChanged() {
        // One-way transaction code 1 with an empty request, so the caller does not wait for a
        // reply.
        transactOneway(1, newRequest());
    }
}
