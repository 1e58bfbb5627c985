/*
 * Serializable configuration of must-report events, split into a phone list and a tablet list of
 * EventItem entries, each pairing a minimum time with event names.
 */
package com.valdarix.common.managers;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class AppsFlyerStatis implements Serializable{
	/**
	 * 手机必打事件集合
	 */
	private ArrayList<AppsFlyerStatis.EventItem> phone;

	/**
	 * 平板必打事件集合
	 */
	private ArrayList<AppsFlyerStatis.EventItem> pad;

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this object; it is
	 * null until setPhone is called.
	 */
	public ArrayList<EventItem> getPhone() {
		return phone;
	}

	public void setPhone(ArrayList<EventItem> phone) {
		this.phone = phone;
	}

	public ArrayList<AppsFlyerStatis.EventItem> getPad() {
		return pad;
	}

	public void setPad(ArrayList<AppsFlyerStatis.EventItem> pad) {
		this.pad = pad;
	}

	/**
	 * Must itself be Serializable because the outer lists hold it. The boxed minTime stays null
	 * until it is set.
	 */
	public static class EventItem implements Serializable{
		private Double minTime;

		private ArrayList<String> events;


		public Double getMinTime() {
			return minTime;
		}

		public void setMinTime(Double minTime) {
			this.minTime = minTime;
		}

		public ArrayList<String> getEvents() {
			return events;
		}

		public void setEvents(ArrayList<String> events) {
			this.events = events;
		}
	}
}
