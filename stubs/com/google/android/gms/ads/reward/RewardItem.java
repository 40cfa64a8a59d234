package com.google.android.gms.ads.reward;

/** An ad service's plain stand-in (see RewardedVideoAd): the reward of one watched ad. */
public class RewardItem {
}
