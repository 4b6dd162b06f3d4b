/*
 * Receiving side of a banner callback binder: incoming transactions are decoded and routed to
 * abstract success and failure handlers.
 */
package unnamed;

import android.os.Parcel;

public abstract class BannerCallbackStub extends BinderStub implements BannerCallback {
    public BannerCallbackStub() {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.IBannerCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries a wrapped object for onSuccess and code 2 a message string for onFailure;
        // any other code returns false, unhandled.
        if (code != 1) {
            if (code != 2) {
                return false;
            }
            onFailure(data.readString());
        } else {
            onSuccess(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        }
        reply.writeNoException();
        return true;
    }
}
