package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of EQService, in the shape an .aidl file in this package would generate.
 * The service runs in the app's own process, so asInterface hands back the local object and no
 * transaction code is needed. The names do not say what the methods do; EQService.EQServiceBinder
 * does: getVolume/setBalance are the bass strength, getBalance/setPreset the virtualizer
 * strength, getBandCount/setMode/getPreset the music volume (current, set, maximum), setVirtualizer
 * the master switch, setLoudness shows or hides the notification and setStereoWidth switches the
 * audio session.
 */
public interface IEqualizerService extends IInterface {
    int getVolume() throws RemoteException;

    int getBalance() throws RemoteException;

    int getReverb() throws RemoteException;

    int getPreset() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    String getPresetName() throws RemoteException;

    int getBandCount() throws RemoteException;

    int getMaxLevel() throws RemoteException;

    int getMinLevel() throws RemoteException;

    String getPresetLabel() throws RemoteException;

    void setPreset(int strength) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setEnabled2(boolean state) throws RemoteException;

    void setLoudness(boolean show) throws RemoteException;

    void setReverb(int preset) throws RemoteException;

    void setVirtualizer(boolean enable) throws RemoteException;

    void setBalance(int strength) throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    void setMode(int volume) throws RemoteException;

    void setStereoWidth(int index) throws RemoteException;

    /**
     * The service side: a Binder that is also the interface. attachInterface makes
     * queryLocalInterface return this object to a client in the same process.
     */
    public static abstract class Stub extends Binder implements IEqualizerService {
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
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IEqualizerService) {
                return (IEqualizerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
