/* An ad service's plain stand-in (see RewardedVideoAd): the reward of one watched ad. */
package com.google.android.gms.ads.reward;

public class RewardItem {
}
