package com.valdarix.common.managers;

import androidx.annotation.Keep;

@Keep
public interface FirePerformanceManager {

    /**
     * The ids are sent to startTrace and stopTrace. A trace is matched by its id, so the same
     * constant must be used for both calls.
     */
    public static final String EVENT_ID_APPLICTION = "dbt_appliction";
    public static final String EVENT_ID_STRATACT = "dbt_startAct";
    public static final String EVENT_ID_WELCOMEACT = "dbt_welcomeAct";
    public static final String EVENT_ID_GAMEACT = "dbt_gameAct";

    /**
     * Startup time of the game.
     */
    public static final String EVENT_ID_GAME_START = "dbt_game_start"; //游戏启动时间

    /**
     * Total startup time of the game.
     */
    public static final String EVENT_ID_START_TOTAL = "dbt_start_total"; //游戏总启动时间

    /**
     * Started just before the GDPR consent request and stopped when consent info has updated. A
     * failed request leaves it unstopped.
     */
    public static final String EVENT_ID_GDPR = "dbt_gdpr";

    public static final String EVENT_ID_POST_FIRST_EVENT = "dbt_post_first_event";

    public static final String EVENT_ID_AD_CONFIG = "dbt_ad_config";

    public static final String EVENT_ID_ONLINE_TIME_CONFIG = "dbt_online_config";

    /***
     * 初始化
     */
    void init();

    /**
     * 开始记录时间
     *
     * @param eventId 事件id
     */
    void startTrace(String eventId);

    /**
     * 增加事件数量
     *
     * @param eventId 事件id
     * @param attrkey 属性key
     * @param num     增加数量
     */
    void incrementMetric(String eventId, String attrkey, int num);

    /**
     * 结束事件统计
     *
     * @param eventId 事件id
     */
    void stopTrace(String eventId);

    /**
     * 记录信息
     *
     * @param msg 操作信息
     */
    void log(String msg);
}
