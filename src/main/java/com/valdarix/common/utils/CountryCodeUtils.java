/*
 * Maps an ISO region code to the number paired with it in a fixed table, returning 999 for codes
 * not listed.
 */
package com.valdarix.common.utils;

/**
 * 获取国家码工具
 */
public class CountryCodeUtils {
    public CountryCodeUtils() {
    }

    private static CountryCode[] g_countryCode = {
            new CountryCode("中国大陆", "cn", 100),
            new CountryCode("中国港澳台", "tw", 101),
            new CountryCode("日本", "jp", 102),
            new CountryCode("美国", "us", 103),
            new CountryCode("印度", "in", 104),
            new CountryCode("巴西", "br", 105),
            new CountryCode("墨西哥", "mx", 106),
            new CountryCode("韩国", "kr", 107),
            new CountryCode("法国", "fr", 108),
            new CountryCode("菲律宾", "ph", 109),
            new CountryCode("塞内加尔", "sn", 110),
            new CountryCode("委内瑞拉", "ve", 111),
            new CountryCode("阿根廷", "ar", 112),
            new CountryCode("喀麦隆", "cm", 113),
            new CountryCode("其他", "ot", 999),
    };

    public static int getCountryMCC(String _iso) {
        for (CountryCode item : g_countryCode) {
            // The comparison is exact and case-sensitive, so "CN" or a null code falls through to
            // 999, the same value the "ot" entry holds.
            if (item.iso.equals(_iso)) {
                return item.mcc;
            }
        }

        return 999;
    }
}
