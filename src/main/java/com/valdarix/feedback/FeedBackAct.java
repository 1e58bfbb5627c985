/*
 * Hosts a feedback web page in a full-screen activity, choosing between an online and an offline
 * URL from intent extras and the network state. onCreate picks the URL, then initUIView builds an
 * optional title bar, a thin progress strip and the FeedbackWebView. Each page-load failure goes
 * through loadOfflineUrl, which either switches from the online to the offline URL or shows the
 * error screen. Tapping that screen, or resuming while isError is set, calls refresh, and
 * onPageFinished removes the screen when the reload brought no new error. The title back icon, the
 * back key and onBackPressed all share backCallBack, and page scripts can show toasts or close the
 * activity through JSObject.
 */
package com.valdarix.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.DBTLogger;
import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;
import com.valdarix.common.net.NetUtil;

public class FeedBackAct extends Activity{
	private static final String TAG = "DBT-FeedBackAct";
	private TextView tv_title;
	private FeedbackWebView webView;
	private LinearLayout rootLayout;
	private RelativeLayout errorLayout;
	private LinearLayout progress;
	/**
	 * Height in pixels of the progress strip; only its width changes as the page loads.
	 */
	private final int progressHeight = 4;
	private int screenWidth;
	private int screenHeight;
	private String title;
	private String onlineUrl;
	private String offlineUrl;
	private String url;
	/**
	 * isError is set by loadOfflineUrl when no fallback is left and cleared by refresh; isRetry
	 * marks a reload started by refresh so onPageFinished knows to restore the web view.
	 */
	private boolean isError = false;
	private boolean isRetry = false;
	/**
	 * When true no title bar is built and tv_title stays null, which is why every title update
	 * checks for null.
	 */
	private boolean hideTitle = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BaseActivityHelper.setDisplayCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);

		rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// rootLayout is a vertical stack, so the title bar, progress strip, web view and error
		// screen appear in the order they are added.
		this.setContentView(rootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Intent intent = getIntent();
		onlineUrl = intent.getStringExtra("onlineUrl");
		offlineUrl = intent.getStringExtra("offlineUrl");
		title = intent.getStringExtra("title");
		hideTitle = intent.getBooleanExtra("hideTitle", false);
		DBTLogger.LogD(TAG, "onlineUrl:" + onlineUrl + ",offlineUrl:" + offlineUrl);
		// With a connection the online URL wins and the offline one is only a fallback; without
		// one only the offline URL is used. For example an online URL, an empty offline URL and no
		// network leave url null, so the error screen is shown at once.
		if(NetUtil.isConnect(this)) {
			if(!TextUtils.isEmpty(onlineUrl)) {
				url = onlineUrl;
			}
			if(TextUtils.isEmpty(onlineUrl) && !TextUtils.isEmpty(offlineUrl)) {
				url = offlineUrl;
			}
		}else {
			if(!TextUtils.isEmpty(offlineUrl)){
				url = offlineUrl;
			}
		}
		// With no URL the web view is never created, so a later refresh has nothing to reload and
		// the error screen stays.
		if(!TextUtils.isEmpty(url)) {
			initUIView(url);
		}else {
			showError();
		}
	}
	
	private void initUIView(String url) {
		// The width is kept for the title cap and for scaling the progress strip.
		screenWidth = BaseActivityHelper.getScreenWidth(this);
		screenHeight = BaseActivityHelper.getScreenHeight(this);
		if(!hideTitle) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			RelativeLayout titlelayout = new RelativeLayout(this);
			titlelayout.setPadding(15, 15, 15, 15);
			titlelayout.setBackgroundColor(Color.WHITE);
			rootLayout.addView(titlelayout, lp);

			RelativeLayout.LayoutParams titleLeftLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleLeftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			titleLeftLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			ImageView backimgView = new ImageView(this);
			backimgView.setBackgroundResource(CtUrlHelper.getIdByName("drawable", "valdarix_ic_back"));
			titlelayout.addView(backimgView, titleLeftLp);
			// The back icon takes the same path as the hardware back key.
			backimgView.setOnClickListener(backListener);

			// The title is capped at 60% of the screen width and centred, ending in an ellipsis
			// when too long; on a 1080-pixel screen it gets 648 pixels.
			RelativeLayout.LayoutParams titleRLp = new RelativeLayout.LayoutParams((int)(screenWidth*0.6), LayoutParams.WRAP_CONTENT);
			titleRLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tv_title = new TextView(this);
			tv_title.setText(title);
			tv_title.setSingleLine();
			tv_title.setEllipsize(android.text.TextUtils.TruncateAt.END);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTextSize(16);
			tv_title.setTextColor(Color.BLACK);
			tv_title.getPaint().setFakeBoldText(true);//加粗
			titlelayout.addView(tv_title, titleRLp);
		}

		progress = new LinearLayout(this);
		// The strip starts at zero width and chromeClient widens it as the page loads.
		progress.setBackgroundColor(Color.argb(255, 0, 225, 0));
		rootLayout.addView(progress, new LinearLayout.LayoutParams(0, this.progressHeight));

		// If the web view can't be created the error screen is shown instead, and refresh then has
		// no web view to reload.
		if(!showWebView(url)) {
			showError();
		};
	}

	View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			backCallBack();
		}
	};

	View.OnClickListener closeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Installed by showWebView in place of the web view's own client, so page events reach this
	 * activity.
	 */
	private WebViewClient client = new WebViewClient() {
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, link taps included, is loaded in this same web view.
            view.loadUrl(url);
            return true;
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new page starts the strip again from zero width.
			progress.setLayoutParams(new LinearLayout.LayoutParams(0, progressHeight));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only a reload started by refresh that finished without a new error removes the error
			// screen and shows the page; an error during that load sets isError and keeps the page
			// hidden.
			if(isRetry && !isError){
				removeErrorView();
				view.setVisibility(View.VISIBLE);
				isRetry = false;
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The TLS load is cancelled and then handled like any other load failure.
			handler.cancel();
			loadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadOfflineUrl();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Failures of subresources such as images are ignored; only a failure of the main
			// document triggers the fallback.
			if (request.isForMainFrame()) {
				loadOfflineUrl();
			}
		}
	};

	// Web视图
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// The width is screenWidth scaled by the percentage, e.g. 1080 pixels at 40 percent
			// gives 432 pixels.
			progress.setLayoutParams(new LinearLayout.LayoutParams(
					(int)(screenWidth*(newProgress/100.0f)), progressHeight));
		}

		@Override
		public boolean onJsAlert(WebView view, String url,
				String message, JsResult result) {
			// The text is shown as a toast, and cancelling the result lets the page's alert call
			// return without a native dialog.
			if(message != null){
				showAlert(message);
			}
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url,
				String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onReceivedTitle(WebView view, String t) {
			// Missing titles and titles ending in .html or .htm count as empty. The intent title
			// is kept when it is non-empty and the page gives none; otherwise the page title is
			// shown, e.g. a page titled new.html with intent title Feedback shows Feedback.
			if(t == null||t.endsWith(".html")||t.endsWith(".htm"))	t = "";
			if(title != null && !title.isEmpty()&&t.isEmpty()){
				if(tv_title != null )tv_title.setText(title);
			}else {
				if(tv_title != null) tv_title.setText(t);
			}
		}
	};

	// 进度条
	public static LayerDrawable getProgressBarLayerDrawable() {
		// Returns a single-layer drawable whose green fill is clipped horizontally, so its visible
		// width follows the drawable level from 0 to 10000.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(0);
		gd.setColor(Color.rgb(83, 189, 76));
		ClipDrawable[] cds = {new ClipDrawable(gd, 2, ClipDrawable.HORIZONTAL)};
		return new LayerDrawable(cds);
	}

	/**
	 * Called from every load-failure callback. While the current URL is the online one and an
	 * offline URL exists, it loads the offline URL instead; otherwise it hides the web view and
	 * shows the error screen. From FeedbackAgent.showFeedback the offline URL is always empty, so
	 * any failure goes straight to the error screen.
	 */
	private void loadOfflineUrl(){
		// A failure can't be handled before the web view exists or without a URL.
		if (webView == null) {
			return;
		}
		if(TextUtils.isEmpty(url)) {
			return;
		}
		if(url.equals(onlineUrl)){
			if(!TextUtils.isEmpty(offlineUrl)) {
				url = offlineUrl;
				webView.loadUrl(url);
				return;
			}
		}
		DBTLogger.LogD(TAG, "展示网页请求失败");
		isError = true;
		webView.setVisibility(View.GONE);
		showError();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key release and consumed, so the default back handling never runs for
		// this key.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backCallBack();
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		backCallBack();
	}

	/**
	 * Back first stops a load still under 100 percent, then steps back through page history, and
	 * finishes only when neither applies; pressing back mid-load only stops the load, and a second
	 * press goes back or closes.
	 */
	private void backCallBack(){
		if (webView != null) {
			if (webView.getProgress() < 100) {
				webView.stopLoading();
				return;
			}
			
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
			finish();
			return;
		}
		
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
		}
		finish();
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Detaches the current error screen from its parent; does nothing when none was shown or it is
	 * already detached.
	 */
	private void removeErrorView() {
		if(errorLayout != null && errorLayout.getParent() != null){
			((ViewGroup)errorLayout.getParent()).removeView(errorLayout);
		}
	}

	@SuppressLint("ResourceType")
	private void showError() {
		// Any earlier error screen is removed first so repeated failures don't stack copies.
		removeErrorView();
		errorLayout = new RelativeLayout(this);
		errorLayout.setBackgroundColor(Color.rgb(243, 243, 243));
		// Added at the end of the vertical root, below the web view, which loadOfflineUrl hides so
		// the error screen takes its space.
		rootLayout.addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		ImageView imgError = new ImageView(this);
		imgError.setImageDrawable(getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "valdarix_ic_net_error")));
		RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// A fixed id lets the message text be placed under the image through the BELOW rule.
		imgError.setId(6);
		errorLayout.addView(imgError, imgLayoutParams);
		
		TextView tvFailLoading = new TextView(this);
		tvFailLoading.setText(getResources().getString(CtUrlHelper.getIdByName("string", "valdarix_net_error")));
		tvFailLoading.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.BELOW, imgError.getId());
		errorLayout.addView(tvFailLoading, params1);
		
		// Tapping anywhere on the error screen retries the load.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		
	}

	/**
	 * Marks a retry and clears the error so onPageFinished can restore the page, and resets the
	 * title to the intent title. The current url is reloaded, so after a fallback the offline page
	 * is retried.
	 */
	private void refresh(){
		isRetry = true;
		isError = false;
		if (tv_title != null) {
			tv_title.setText(title);
		}
		if (webView != null) {
			webView.reload();
		}
	}

	@Override
	protected void onResume() {
		// Returning to the activity after a failure retries the load without a tap.
		if (isError) {
			refresh();
		}
		super.onResume();
	}

	/**
	 * Returns false only when FeedbackWebView throws AndroidRuntimeException, as its constructor
	 * declares it may.
	 */
	private boolean showWebView(String url){
		try {
			webView = new FeedbackWebView(this);
			webView.loadUrl(url);
			// Page scripts reach JSObject under the name FeedBackAct.
			webView.addJavascriptInterface(new JSObject(this), "FeedBackAct");
			// These replace the client and chrome client FeedbackWebView set in its constructor,
			// so page events come here and not to its delegate.
			webView.setWebViewClient(client);
			webView.setWebChromeClient(chromeClient);
			rootLayout.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return true;
		} catch (AndroidRuntimeException e) {
			DBTLogger.LogD(TAG, "网页创建失败");
			e.printStackTrace();
		}
		return  false;
	}

    
    /**
	 * 显示提示
	 */
	private void showAlert(String message) {
		// Page alerts are shown through UserApp as a toast.
		UserApp.showToast(this, message);
	}

	/**
	 * Methods exposed to page JavaScript; the bridge calls them off the UI thread, so each posts
	 * its work with runOnUiThread.
	 */
	class JSObject {
		private Activity act;

		JSObject(Activity a) {
			act = a;
		}

		@JavascriptInterface
		public void jsCallMobileShowToast(final String toastMsg) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@JavascriptInterface
		public void jsCallMobileFinishActivity() {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					act.finish();
				}
			});
		}

	}
    
}
