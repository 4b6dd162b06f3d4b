/*
 * Declares what a bound client may do with the equalizer service. It covers effect strengths, the
 * reverb preset, band levels and their range, stream volume, the enable state, the notification,
 * the audio session and the current track text. The service subclasses Stub. A client passes the
 * IBinder it receives to asInterface and calls the methods directly on the same object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of EQService, in the shape an .aidl file in this package would generate.
 * The service runs in the app's own process, so asInterface hands back the local object and no
 * transaction code is needed.
 */
public interface IEqualizerService extends IInterface {
    int getBassStrength() throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    int getReverb() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getTrackTitle() throws RemoteException;

    int getStreamVolume() throws RemoteException;

    int getMinBandLevel() throws RemoteException;

    int getMaxBandLevel() throws RemoteException;

    String getTrackArtist() throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setPendingState(boolean state) throws RemoteException;

    void showNotification(boolean show) throws RemoteException;

    void setReverb(int preset) throws RemoteException;

    void setEffectsEnabled(boolean enable) throws RemoteException;

    void setBassStrength(int strength) throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    void setStreamVolume(int volume) throws RemoteException;

    void setAudioSession(int sessionId) throws RemoteException;

    /**
     * The service side: a Binder that is also the interface. attachInterface makes
     * queryLocalInterface return this object to a client in the same process.
     */
    public static abstract class Stub extends Binder implements IEqualizerService {
        /**
         * The key asInterface looks up; it must match what the constructor attaches, or
         * asInterface returns null.
         */
        private static final String DESCRIPTOR = "unnamed.IEqualizerService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the service's own object for a binder of this process, or null when the binder
         * is null or belongs to something else.
         */
        public static IEqualizerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns null for a binder from another process, so a remote
            // binder yields null rather than a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEqualizerService) {
                return (IEqualizerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, so the object handed out as an IBinder and the one
            // asBinder returns are the same.
            return this;
        }
    }
}
