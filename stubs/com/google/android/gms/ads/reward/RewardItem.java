// Stand-in for the Google Mobile Ads SDK (RewardItem); the game reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
