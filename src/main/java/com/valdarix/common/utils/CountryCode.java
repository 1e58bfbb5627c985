package com.valdarix.common.utils;

/**
 * One row of CountryCodeUtils' table: a region's name, ISO code and the code the SDK gives it.
 */
public class CountryCode {
    public final String name;
    public final String iso;
    public final int mcc;

    /**
     * All fields are final, so a row never changes once the table is built.
     */
    public CountryCode(String name, String iso, int mcc) {
        this.name = name;
        this.iso = iso;
        this.mcc = mcc;
    }
}
