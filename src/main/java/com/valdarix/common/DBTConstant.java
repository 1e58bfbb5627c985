package com.valdarix.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * The project's own settings (assets/dbt_constant.properties: buglyKey, umengKey, toutiaoName,
 * toutiaoId) and the market app of each publishing channel.
 */
public class DBTConstant {
    private static final String SETTINGS_FILE = "dbt_constant.properties";

    /** Channel tags and the package of that channel's market, indexed together. */
    public static final String[] PUB_CHANNEL_TAGS = {"google", "huawei", "xiaomi", "oppo", "vivo"};
    /**
     * Must keep the same length and order as PUB_CHANNEL_TAGS: entry i here is the market of tag
     * i.
     */
    public static final String[] PUB_CHANNEL_APPS = {"com.android.vending", "com.huawei.appmarket", "com.xiaomi.market", "com.oppo.market", "com.bbk.appstore"};

    private static final Properties values = new Properties();

    public static void init() {
        // Cleared first, so a failed read leaves no old keys behind; a missing file leaves every
        // value "".
        values.clear();
        try (InputStream in = UserApp.curApp().getAssets().open(SETTINGS_FILE)) {
            values.load(in);
        } catch (Exception e) {
            UserApp.LogE("DBTConstant", "读取配置失败:" + e.getMessage());
        }
    }

    public static String getValue(String key) {
        // Unknown keys give "", never null.
        return values.getProperty(key, "");
    }
}
