// Stand-in for the Google Mobile Ads SDK (no ad server here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
