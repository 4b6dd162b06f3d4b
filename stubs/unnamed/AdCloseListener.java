// Stand-in for the maker's ad SDK callback: called when a shown interstitial ad is closed.
package unnamed;

public interface AdCloseListener {
    void onAdClosed();
}
