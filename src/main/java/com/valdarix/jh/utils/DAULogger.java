/*
 * Sends SDK log lines to the system log under fixed tags. When IFTEST is true, it also mirrors
 * debug lines into an on-screen overlay on an Activity. setLogView builds that overlay and stores
 * the Activity. After that, each LogDByDebug call posts the line to the UI thread, where
 * setTextView keeps only lines that match the ad type chosen with the overlay buttons. The chosen
 * type, the view and the context are static and shared by all callers.
 */
package com.valdarix.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarix.common.UserApp;

public class DAULogger {
	final static String TAG = "DAU";
	final static String CONFIGTAG = "DAU-CONFIG";
	final static String DEBUGTAG = "DAU-DEBUG";
	final static String TESTTAG = "DAU-TEST";
	/**
	 * Turns on overlay mirroring and LogDForTest output. It is read at each call, so it can be
	 * switched while the app runs.
	 */
	public static boolean IFTEST = false;
	public static void LogE(String log)
	{
		UserApp.LogE(TAG, log);
	}
	
	public static void LogD(String log)
	{
		LogDByDebug(log);
	}
	
	public static void LogDByDebug(String log)
	{
		UserApp.LogD(DEBUGTAG, log);
		if(IFTEST) {
			final String msg = log;
			// Lines are dropped silently before setLogView runs or once the Activity is finishing.
			// mContext is cast to Activity, so it has to be one.
			if(mContext == null || ((Activity)mContext).isFinishing()) return;
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setTextView(msg);
				}
			});
		}
	}
	
	public static void LogDForTest(String log)
	{
		if(IFTEST)
		UserApp.LogD(TESTTAG, log);
	}
	
	public static void LogDForConfig(String log)
	{
		UserApp.LogD(CONFIGTAG, log);
	}

	/**
	 * The current overlay filter, starting at splash. The buttons change it, and "close" is a
	 * one-shot state.
	 */
	private static String type = "splash";
	private static TextView mTextView;
	private static Context mContext;
	private static void setTextView(String msg) {
		if(msg == null || !containType(msg,type)) return;
		if(mTextView != null) {
			// The close state replaces all text with the incoming line and switches the filter to
			// banner. The follow-up log call then appends its banner notice, because that text
			// contains banner.
			if (type.equals("close")) {
				mTextView.setText(msg);
				type = "banner";
				LogDByDebug("开始显示banner日志");
			}else{
				mTextView.setText(mTextView.getText() + "\n" + msg);
			}
			// Scrolls so the last line stays visible once the content is taller than the view. For
			// example, 40 lines of 20 px in a 700 px view scroll to 100.
			int offset = mTextView.getLineCount() * mTextView.getLineHeight();
			if (offset > mTextView.getHeight()) { // 大于TextView的显示范围,则滚动
				mTextView.scrollTo(0, offset - mTextView.getHeight());
			}
		}
	}

	/**
	 * Matches the lowercase keyword or its capitalized form anywhere in the line. Close matches
	 * every line, and an unknown type matches none.
	 */
	private static boolean containType(String msg,String type) {
		if(type.equals("banner")){
			return msg.contains(type) || msg.contains("Banner");
		}else if(type.equals("inters")){
			return msg.contains(type) || msg.contains("Inters");
		}else if(type.equals("video")){
			return msg.contains(type) || msg.contains("Video");
		}else if(type.equals("close")){
			return true;
		}else if(type.equals("splash")){
			return msg.contains(type) || msg.contains("Splash");
		}else if(type.equals("native")){
			return msg.contains(type) || msg.contains("Native");
		}
		return false;
	}

	/**
	 * ctx has to be an Activity, because the overlay is attached with addContentView.
	 */
	public static void setLogView(final Context ctx){
		UserApp.LogD(DEBUGTAG, "setLogView");
		mContext = ctx;
		RelativeLayout layout = new RelativeLayout(ctx);
		// The overlay spans the full width and is 700 pixels tall, with the translucent black
		// background set at the end.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 700);

		mTextView = new TextView(ctx);
		mTextView.setText("右侧按钮切换其他日志");
		mTextView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 700);
		layout.addView(mTextView,tv_lp);

		Button button_splash = new Button(ctx);
		button_splash.setText("splash");
		// Ids 1 to 5 let each button sit BELOW the previous one in a column on the right. The
		// splash button at the top is pushed 300 pixels in from the right edge.
		button_splash.setId(1);
		button_splash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button's notice contains its own type word, so the notice passes the new
				// filter and confirms the switch on screen.
				type = "splash";
				LogDByDebug("开始显示splash日志");
			}
		});
		RelativeLayout.LayoutParams splash_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		splash_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
		splash_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		splash_lp.setMargins(0,0,300,0);
		layout.addView(button_splash,splash_lp);

		Button button_banner = new Button(ctx);
		button_banner.setText("banner");
		button_banner.setId(2);
		button_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "banner";
				LogDByDebug("开始显示banner日志");
			}
		});
		RelativeLayout.LayoutParams banner_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		banner_lp.addRule(RelativeLayout.BELOW,1);
		banner_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layout.addView(button_banner,banner_lp);

		Button button_inters = new Button(ctx);
		button_inters.setText("inters");
		button_inters.setId(3);
		button_inters.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "inters";
				LogDByDebug("开始显示inters日志");
			}
		});
		RelativeLayout.LayoutParams inters_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inters_lp.addRule(RelativeLayout.BELOW,2);
		inters_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layout.addView(button_inters,inters_lp);

		Button button_video = new Button(ctx);
		button_video.setText("video");
		button_video.setId(4);
		button_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				type = "video";
				LogDByDebug("开始显示video日志");
			}
		});
		RelativeLayout.LayoutParams video_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		video_lp.addRule(RelativeLayout.BELOW,3);
		video_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layout.addView(button_video,video_lp);

		Button button_native = new Button(ctx);
		button_native.setText("native");
		button_native.setId(5);
		button_native.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				type = "native";
				LogDByDebug("开始显示native日志");
			}
		});
		RelativeLayout.LayoutParams native_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		native_lp.addRule(RelativeLayout.BELOW,4);
		native_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layout.addView(button_native,native_lp);

		// Close has no id and sits below the native button. It clears the view with the next line
		// shown, then switches the filter to banner.
		Button button_close = new Button(ctx);
		button_close.setText("关闭log");
		button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "close";
				LogDByDebug("清空日志");
			}
		});
		RelativeLayout.LayoutParams close_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		close_lp.addRule(RelativeLayout.BELOW,5);
		close_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		layout.addView(button_close,close_lp);

		layout.setBackgroundColor(0x55000000);
		((Activity)ctx).addContentView(layout,lp);
	}

}
