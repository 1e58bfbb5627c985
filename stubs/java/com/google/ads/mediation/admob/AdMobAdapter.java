// Stand-in for Google Mobile Ads' AdMob mediation adapter class: used as the key of network extras and as the
// adapter class name that loaded ads report.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
