package com.google.android.gms.ads.reward;

/** Stand-in (see MobileAds): the reward of a watched video. */
public interface RewardItem {
}
