/*
 * Client-side binder proxy that asks a remote service to build an ad manager and returns the
 * binder that the reply carries.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AdManagerCreatorProxy extends BinderProxy implements AdManagerCreator {
    public AdManagerCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
    }

    @Override
    public final IBinder createAdManager(ObjectWrapper objectWrapper, AdSizeInfo adSize, String str, AdapterCreator adapterCreator, int i, int i2) {
        // The write order below must match what the remote side reads: wrapper, size, string,
        // creator, then both ints, sent as transaction code 2.
        Parcel data = newRequest();
        ParcelWriter.writeInterface(data, objectWrapper);
        ParcelWriter.writeParcelable(data, adSize);
        data.writeString(str);
        ParcelWriter.writeInterface(data, adapterCreator);
        data.writeInt(i);
        data.writeInt(i2);
        Parcel reply = transact(2, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The binder is read before recycling, because the reply parcel must not be used after
        // recycle.
        reply.recycle();
        return readStrongBinder;
    }
}
