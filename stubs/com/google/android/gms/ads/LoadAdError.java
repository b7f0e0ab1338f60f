// Stand-in for Google Mobile Ads' load error (see MobileAds): a request that got no fill.
package com.google.android.gms.ads;

public class LoadAdError {
}
