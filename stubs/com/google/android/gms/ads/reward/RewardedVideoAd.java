// Stand-in for Google Mobile Ads' rewarded video ad (removed from the SDK in 20.0.0).
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void destroy(Context context);

    void pause(Context context);

    void resume(Context context);
}
