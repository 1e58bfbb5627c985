/*
 * Holds an id/key pair for each of three login platforms: wx, qq and twitter. The flat getters and
 * setters such as setWx_appId read and write fields of the nested PlatformConfigBean objects
 * rather than separate fields. So after setWx replaces a bean, getWx_appId reads from the new one.
 * Setting a platform bean to null makes its flat accessors throw a NullPointerException.
 */
package com.valdarix.common.managers;

public class LoginConfigBean {
    /**
     * Each platform starts with empty id and key strings, and forceLogin is false through the
     * two-argument constructor.
     */
    private PlatformConfigBean wx = new PlatformConfigBean("","");
    private PlatformConfigBean qq = new PlatformConfigBean("","");
    private PlatformConfigBean twitter = new PlatformConfigBean("","");

    private PlatformConfigBean platform=null;

    public LoginConfigBean() {
    }

    /**
     * Returns the live bean, so changing its id shows up in getWx_appId too.
     */
    public PlatformConfigBean getWx() {
        return wx;
    }

    public PlatformConfigBean getQq() {
        return qq;
    }

    public PlatformConfigBean getTwitter() {
        return twitter;
    }

    public PlatformConfigBean getPlatform() {
        return platform;
    }

    public void setWx(PlatformConfigBean wx) {
        this.wx =wx;
    }

    public void setQq(PlatformConfigBean qq) {
        this.qq = qq;
    }

    public void setTwitter(PlatformConfigBean twitter) {
        this.twitter = twitter;
    }

    /**
     * wx 第三方登录
     *
     * @return
     */
    public String getWx_appId() {
        // For wx, id holds the app id and key holds the secret. Qq and twitter map their id and
        // key or secret the same way.
        return this.wx.id;
    }

    public void setWx_appId(String wx_appId) {
        this.wx.id = wx_appId;
    }

    public String getWx_appSecret() {
        return this.wx.key;
    }

    public void setWx_appSecret(String wx_appSecret) {
        this.wx.key = wx_appSecret;
    }

    /**
     * qq第三方登录
     *
     * @return
     */
    public String getQq_appId() {
        return this.qq.id;
    }

    public void setQq_appId(String qq_appId) {
        this.qq.id = qq_appId;
    }

    public String getQq_appKey() {
        return this.qq.key;
    }

    public void setQq_appKey(String qq_appKey) {
        this.qq.key = qq_appKey;
    }


    /**
     * 推特的登录
     *
     * @return
     */
    public String getTwitter_consumer_key() {
        return this.twitter.id;
    }

    public void setTwitter_consumer_key(String twitter_consumer_key) {
        this.twitter.id = twitter_consumer_key;
    }

    public String getTwitter_consumer_secret() {
        return this.twitter.key;
    }

    public void setTwitter_consumer_secret(String twitter_consumer_secret) {
        this.twitter.key = twitter_consumer_secret;
    }


    /**
     * One platform's credentials. The two-argument constructor always sets forceLogin to false.
     */
    public static class PlatformConfigBean {
        private String id;
        private String key;
        private boolean forceLogin;

        public PlatformConfigBean(String id, String key) {
            this(id,key,false);
        }

        public PlatformConfigBean(String id, String key, boolean forceLogin) {
            this.id = id;
            this.key = key;
            this.forceLogin = forceLogin;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getKey() {
            return key;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public boolean isForceLogin() {
            return forceLogin;
        }
        public void setForceLogin(boolean forceLogin) {
            this.forceLogin = forceLogin;
        }
        @Override
        public String toString() {
            return "PlatformConfigBean{" +
                    "id='" + id + '\'' +
                    ", key='" + key + '\'' +
                    ", forceLogin=" + forceLogin +
                    '}';
        }
    }

    /**
     * Matches "wx" and "qq" exactly, and any other name, including null, returns the twitter bean.
     * Example: getPlatform("facebook") returns getTwitter().
     */
    public PlatformConfigBean getPlatform(String name) {

        if("wx".equals(name)){
            return getWx();
        }else if("qq".equals(name)){
            return getQq();
        }
        return getTwitter();
    }

    @Override
    public String toString() {
        return "LoginConfigBean{" +
                "wx_appId='" + wx.id + '\'' +
                ", wx_appSecret='" + wx.key + '\'' +
                ", qq_appId='" + qq.id + '\'' +
                ", qq_appKey='" + qq.key + '\'' +
                ", twitter_consumer_key='" + twitter.id + '\'' +
                ", twitter_consumer_secret='" + twitter.key + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
