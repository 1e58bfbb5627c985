/*
 * Plain setter-only holder for app and device fields, with no getters and no logic; @Keep stops
 * code shrinking from renaming or removing the class and its members, so the serialized field
 * names stay as written.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

/**
 * App and device snapshot that DBTLoginManagerCom.init takes for a login module.
 */
@Keep
public class AppInfoBean {
    /**
     * Every field stays null until its setter is called, and no setter checks or trims its value.
     */
    private String dbtId;
    private String pkg;
    private String fstInstVer;
    private String appVer;
    private String chnl;
    private String oriChnl;
    private String adrId;
    private String deviceId;
    private String imei;
    private String osVer;
    private String brand;
    private String deviceModel;
    /**
     * Stored as given; no format is enforced for the language value.
     */
    private String lang;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setFstInstVer(String fstInstVer) {
        this.fstInstVer = fstInstVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public void setAdrId(String adrId) {
        this.adrId = adrId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
