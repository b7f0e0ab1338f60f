// Stand-in for Google Mobile Ads' initialisation status (see MobileAds).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
