// Stand-in for the Google Mobile Ads SDK (AdMobAdapter); used only as a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
