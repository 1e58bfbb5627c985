/*
 * Holds the device and app fields shared by request beans that extend it; DBTPayUtil.buildInBase
 * fills every one of them from UserApp, Build and BaseActivityHelper. Gson reads these private
 * fields by reflection when the request string is built, so each field name is the key sent to the
 * server. @Keep stops code shrinking from renaming or removing them, which would change those
 * keys.
 */
package com.valdarix.common.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DBTPayInBase implements Serializable {

    /**
     * buildInBase always sets this to "1".
     */
    private String os; // 操作系统 1 Android
    /**
     * Filled with Build.VERSION.SDK_INT as a decimal string, for example "30", not the release
     * name.
     */
    private String osVer; // 操作系统版本
    private String appVer; // CP 客户端版本
    private String deviceId; // 设备号
    private String pkg; // 包名
    private String chnl; // 渠道号
    /**
     * Filled from UserApp.getAppKey, the same value the other pay requests send as dbtid.
     */
    private String dbtid; // 服务器分配的应用编号 dbtid
    private String model; // 机型
    private String lang; // 语言
    private String androidId;
    private String instVer;
    private String imei;
    /**
     * Filled from UserApp.getLocalMacAddress.
     */
    private String mchId;//设备唯一标识 android下是macAddress

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getInstVer() {
        return instVer;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDbtid() {
        return dbtid;
    }

    public void setDbtid(String dbtid) {
        this.dbtid = dbtid;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
