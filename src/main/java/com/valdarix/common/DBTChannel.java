/*
 * Enumerates distribution channels, each pairing a lowercase channel id with a display name.
 * getChannel maps an id string to its constant by exact, case-sensitive match and returns null for
 * unknown or null ids.
 */
package com.valdarix.common;

import android.text.TextUtils;

public enum DBTChannel {	
	HUAWEI("huawei", "华为"), XIAOMI("xiaomi", "小米"), OPPO("oppo", "oppo"), VIVO("vivo", "vivo"),
	MEIZU("meizu", "魅族"), LENOVO("lenovo", "联想"),

	JINLI("jinli", "金立"), LETV("letv", "乐视"), ZTE("zte", "中兴"),

	TENCENT("tencent", "应用宝"), BAIDU("baidu", "百度手机助手"), MARKET91("91", "91"), ANZHUO(
			"anzhuo", "安卓"), IQIYI("iqiyi", "爱奇艺"), ALI("ali",
			"阿里"), WANDOUJIA("wandoujia", "豌豆荚"), UC("uc", "UC"), JIUYOU("jiuyou",
			"九游"), MARKET360("360", "360手机助手"), ANZHI("anzhi",
			"安智"), SOUGOU("sougou", "搜狗"), MUMAYI("muayi",
			"木蚂蚁"), MARKET2345("2345", "2345"), MARKET4399("4399", "4399"),

	yidong("yidong", "移动"), LIANTONG("liantong", "联通"), TIANYI("tianyi",
			"电信"),
	
	GOOGLE("google", "Google Play"),
	
	SAMSUNG("samsung", "Samsung"),
	
	AMAZON("amazon", "Amazon"),;

	private DBTChannel(String channel, String name) {
		this.channel = channel;
		this.name = name;
	}

	public static DBTChannel getChannel(String channel) {
		for (DBTChannel c : DBTChannel.values()) {
			if (c.channel.equals(channel)) {
				return c;
			}
		}
		
		return null;
	}
	
	/**
	 * Overloads rather than overrides Object.equals: it is true only for a non-empty id equal to
	 * this constant's channel. For example, HUAWEI.equals("huawei") is true and
	 * HUAWEI.equals("HUAWEI") is false.
	 */
	public boolean equals(String channelId) {
		if (TextUtils.isEmpty(channelId)) {
			return false;
		} else {
			if (this.channel.equals(channelId)) return true;
		}
		
		return false;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * The setters change the single shared enum constant, so a new id affects every later
	 * getChannel lookup and equals call.
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String channel;
	private String name;

}
