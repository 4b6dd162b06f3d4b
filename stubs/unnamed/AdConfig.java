// Stand-in for the maker's ad configuration: the ads-removed flag. Unpaid, so false; it is not final
// so that only a test's own code can set it.
package unnamed;

public final class AdConfig {

    public static boolean adsRemoved = false;

    private AdConfig() {
    }
}
