// Stand-in for the maker's ad SDK callbacks of a rewarded video ad.
package unnamed;

public interface RewardedAdListener {
    void onAdFailedToLoad();

    void onVideoCompleted();

    void onRewarded();

    void onAdLoaded();

    void onAdOpened();

    void onVideoStarted();

    void onAdClosed();

    void onAdLeftApplication();
}
