/* An ad service's plain stand-in (see reward.RewardedVideoAd). */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
