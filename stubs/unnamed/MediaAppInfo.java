// Stand-in for the maker's promotion SDK: one entry of the media-app list from its server, which is
// also what it recommends (AdPolicy.getRecommendedApps).
package unnamed;

public class MediaAppInfo implements RecommendedApp {

    private final String packageName;

    public MediaAppInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
