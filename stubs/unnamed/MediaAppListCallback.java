// Stand-in for the maker's promotion SDK callback: the media-app list loaded from its server.
package unnamed;

import java.util.ArrayList;

public interface MediaAppListCallback {
    void onLoaded(ArrayList<MediaAppInfo> registry);
}
