// Stand-in for Google Mobile Ads (19.x) AdValue: the revenue of one impression in micros of the currency.
// The stand-in ads pay AdValue.IMPRESSION_MICROS (10000, i.e. 0.01) per shown ad.
package com.google.android.gms.ads;

/**
 * The SDK's AdValue also carries a currency code and precision.
 */
public class AdValue {
    public static final long IMPRESSION_MICROS = 10000;
    private final long valueMicros;

    public AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
