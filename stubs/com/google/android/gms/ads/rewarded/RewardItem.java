// Stand-in for Google Mobile Ads' reward item (see MobileAds).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
