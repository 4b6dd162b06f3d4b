/*
 * Wraps bindService and unbindService around a token that remembers which context bound, so a
 * screen can later unbind with the same context and connection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import kx.com.app.equalizer.EQService;

/**
 * Binds a screen to EQService. The caller starts the service first, so unbinding does not stop it.
 */
public final class EqServiceUtils {

    private EqServiceUtils() {
    }

    /**
     * The handle of one binding: the context that bound and the connection it bound with.
     */
    public static class ServiceToken {
        public final Context context;
        public final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Binds to EQService with BIND_AUTO_CREATE; returns null when the bind fails.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection connection) {
        // bindService returns false when the service can't be bound; a token exists only for a
        // bind that succeeded.
        if (context.bindService(new Intent(context, EQService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    /**
     * Unbinds what bindToService bound; a null token (a failed bind) does nothing.
     */
    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            return;
        }
        // Unbinding must use the binding context and connection; a connection not bound through
        // that context makes unbindService throw IllegalArgumentException.
        token.context.unbindService(token.connection);
    }
}
