/*
 * Contract for one step that turns an input into an AsyncResult of the output type, and may fail
 * with any listed exception.
 */
package unnamed;

import android.os.RemoteException;

import java.io.IOException;

import org.json.JSONException;

public interface Transformer<I, O> {
    AsyncResult<O> transform(I i) throws RemoteException, IOException, JSONException, AdapterException, AdRequestException, AdLoadException, AdRenderException, AdResponseException, AdSignalsException;
}
