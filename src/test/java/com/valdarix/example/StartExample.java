/*
 * Drives the whole SDK from one JUnit method, printing what happens rather than asserting it. run
 * starts a StandinServer and stops it in finally, so it is stopped even when a step throws. play
 * walks through the features in a fixed order, and later steps lean on earlier ones: the ads need
 * the waterfall started by init, and the offline page comes after the online ones. The game
 * activity is kept in fields so that loadedUrl and the market step can read the intents it
 * started. Between steps, idle and await give posted and background work time to finish before the
 * next call.
 */
package com.valdarix.example;

import static com.valdarix.common.StandinTests.find;
import static com.valdarix.common.StandinTests.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.my.target.ads.RewardedAd;
import com.renlalia.mlunityplugins_v1_0.Utils;
import com.smaato.sdk.banner.widget.BannerView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.WYAndroidSDK;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.WebviewAct;
import com.valdarix.feedback.FeedBackAct;
import com.valdarix.plug.unity.VALDARIXPlug;
import com.valdarix.standin.StandinServer;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The start example (not a test: surefire's default includes skip its name). It plays the host's
 * part: Robolectric starts the Application from the manifest, the game's activity starts, and the
 * game calls the SDK as its C# does; every message that reaches Unity is printed as it arrives
 * ("UnitySendMessage ..."). The stand-ins play the user: a click, a skip, a finished video. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Kept so the last step can pause and stop the game, sending it to the background.
     */
    private ActivityController<UnityPlayerActivity> controller;
    /**
     * The game's activity, whose decor view and started intents the steps inspect.
     */
    private Activity game;

    @Test
    public void run() throws Exception {
        // Started before any SDK call, so that config, orders, statistics and reports all reach
        // this server.
        StandinServer server = StandinTests.startServer();
        try {
            play(server);
        } finally {
            server.stop();
        }
    }

    private void play(StandinServer server) throws Exception {
        // The config the server hands out: "greeting" is awaited in the info step, and the two Url
        // keys are the pages the online privacy and agreement screens load.
        Map<String, Object> config = new HashMap<>();
        config.put("greeting", "hello from the online config");
        config.put("PrivacyPolicyUrl", "https://opsqry.example/privacy-online.html");
        config.put("TermsServiceUrl", "https://opsqry.example/terms-online.html");
        server.setOnlineConfig(config);
        System.out.println("app started: " + UserApp.curApp().getClass().getName() + ", channel " + UserApp.getUmengChannel()
                + ", app key " + UserApp.getAppKey(UserApp.curApp()) + ", device id " + UserApp.getDeviceId(false));
        // Registers packages with the shadow package manager, so code that looks for installed
        // apps finds them; com.android.vending is the Play Store's package.
        install("com.example.othergame");
        install("com.android.vending");
        // The game activity must be set up before init, because the splash is attached to its
        // window.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();

        step("initVALDARIX(true, true, true, true): the splash (AdMob union) shows, the waterfall loads");
        VALDARIXPlug.initVALDARIX(true, true, true, true);
        // One second of looper time lets the splash load and the waterfall start.
        idle(1000);
        UnifiedNativeAdView splash = find(game.getWindow().getDecorView(), UnifiedNativeAdView.class);
        UnifiedNativeAdView.click();
        idle(0);
        ((ViewGroup) splash.findViewById(10008)).getChildAt(1).performClick();
        idle(0);

        step("banner: showBanner(1), a click, hideBanner(), showBanner(2)");
        VALDARIXPlug.showBanner(1);
        idle(1000);
        find(game.getWindow().getDecorView(), BannerView.class).click();
        idle(0);
        VALDARIXPlug.hideBanner();
        // After hideBanner the banner is shown again at position 2, which DAUAdsManagerAdmobTest
        // shows is aligned to the parent's top.
        VALDARIXPlug.showBanner(2);
        idle(0);

        step("interstitial: showInters(\"level\"), closed; showInters() again is refused within spaceTime");
        VALDARIXPlug.showInters("level");
        idle(0);
        // Ends the showing Vungle ad, which closes the interstitial.
        Vungle.complete(false);
        idle(1000);
        VALDARIXPlug.showInters();
        idle(0);

        step("rewarded video: isVideoReady() = " + VALDARIXPlug.isVideoReady() + "; watched to the end, then closed early");
        VALDARIXPlug.playVideoAds();
        idle(0);
        // true plays a video watched to the end, so a reward is expected; the false below closes
        // the second one early.
        RewardedAd.complete(true);
        idle(1000);
        VALDARIXPlug.playVideoAds();
        idle(0);
        RewardedAd.complete(false);
        idle(1000);

        step("onBackPressed()");
        VALDARIXPlug.onBackPressed();
        idle(0);

        step("info");
        // The online config arrives in the background, and "greeting" reads as empty until it has.
        StandinTests.await(20000, "the online config", () -> !VALDARIXPlug.getOnlineParamByKey("greeting").isEmpty());
        System.out.println("getAppChannel: " + VALDARIXPlug.getAppChannel());
        // trim and replace put a multi-line text on one printed line.
        System.out.println("getGameBanhao: " + VALDARIXPlug.getGameBanhao().trim().replace('\n', '|'));
        System.out.println("getOnlineParamByKey(greeting): " + VALDARIXPlug.getOnlineParamByKey("greeting"));
        System.out.println("getOrganicInstall: " + VALDARIXPlug.getOrganicInstall() + ", isLocationInEea: " + VALDARIXPlug.isLocationInEea());

        step("checkSensitiveWord");
        // Waits for the word list: until it has loaded, "cheat" gives "[]", the empty result.
        StandinTests.await(5000, "the word list", () -> !"[]".equals(VALDARIXPlug.checkSensitiveWord("cheat")));
        // A text containing listed words, one without, and the empty string.
        for (String text : new String[]{"No cheating and no scam!", "a fair game", ""}) {
            System.out.println("checkSensitiveWord(\"" + text + "\"): " + VALDARIXPlug.checkSensitiveWord(text));
        }

        step("privacy policy and user agreement, online");
        VALDARIXPlug.jumpToPrivacyPolicyView();
        // loadedUrl takes the next started intent, so each jump must be followed by exactly one
        // loadedUrl call.
        System.out.println("WebviewAct loads " + loadedUrl(WebviewAct.class));
        VALDARIXPlug.jumpToUserAgreementView();
        System.out.println("WebviewAct loads " + loadedUrl(WebviewAct.class));

        step("goEvaluate(), goFeedBack()");
        VALDARIXPlug.goEvaluate();
        // getNextStartedActivity removes the intent it returns, so the FeedBackAct intent is the
        // next one in line.
        Intent market = shadowOf(game).getNextStartedActivity();
        System.out.println("market intent: " + market.getData() + " in " + market.getPackage());
        VALDARIXPlug.goFeedBack();
        System.out.println("FeedBackAct loads " + loadedUrl(FeedBackAct.class));

        step("showGDPRDialogInGame(), agreed");
        VALDARIXPlug.showGDPRDialogInGame();
        idle(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        System.out.println("consent: " + ConsentInformation.getInstance(game).getConsentStatus());

        step("login, switchLogin, getLoginUserInfo, overrideUserInfo");
        VALDARIXPlug.login();
        idle(0);
        VALDARIXPlug.switchLogin();
        idle(0);
        VALDARIXPlug.overrideUserInfo();
        System.out.println("getLoginUserInfo: " + VALDARIXPlug.getLoginUserInfo());

        step("buyProduct: an order left unpaid, then one that the billing stand-in is told is paid");
        // Each pay or notify answer adds one Unity message, so awaiting more than before, before +
        // 1 and before + 2 waits for the three answers in turn.
        int before = UnityPlayer.messages.size();
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-1", 6f);
        StandinTests.await(20000, "the pay answer", () -> UnityPlayer.messages.size() > before);
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-2", 6f);
        idle(0);
        StandinServer.Order order = null;
        // The order is created in the background, so the server's orders are polled every 20 ms,
        // for up to 20 s, for the one whose cpOrderNo is cp-2.
        for (long end = System.currentTimeMillis() + 20000; order == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (StandinServer.Order o : server.orders.values()) if ("cp-2".equals(o.fields.get("cpOrderNo"))) order = o;
        }
        // Marks the second order paid on the server, so the SDK's pay check for it answers paid,
        // while cp-1 stays unpaid.
        server.markPaid(order.orderNo);
        StandinTests.await(20000, "the pay answer", () -> UnityPlayer.messages.size() > before + 1);
        // Reports delivery of the paid order with status "1"; the server's answer is the third
        // message.
        VALDARIXPlug.notifyProductResult(order.orderNo, "1", "delivered");
        StandinTests.await(20000, "the notify answer", () -> UnityPlayer.messages.size() > before + 2);

        step("forwarded calls: onActivityResult, onRequestPermissionsResult, setTimeInterval, jumpLeisureSubject");
        // These calls get null or empty input, and nothing is checked beyond their returning.
        VALDARIXPlug.onActivityResult(1, Activity.RESULT_OK, null);
        VALDARIXPlug.onRequestPermissionsResult(1, new String[0], new int[0]);
        VALDARIXPlug.setTimeInterval(30);
        VALDARIXPlug.jumpLeisureSubject();

        step("Utils and WYAndroidSDK: vibrate and toast");
        // The pattern is wait 0, vibrate 100, pause 50, vibrate 100 ms, in the form Android's
        // Vibrator takes; -1 there means no repeat.
        Utils.Vibrator(new long[]{0, 100, 50, 100}, -1);
        Utils.ShowToast("toast from Utils", 0);
        idle(0);
        WYAndroidSDK.Vibrator(200);
        WYAndroidSDK.ShowToast("toast from WYAndroidSDK");
        idle(0);
        // Only the latest toast is printed, which is WYAndroidSDK's.
        System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());

        step("offline: the bundled privacy page");
        // A null active network makes the device look offline, so the privacy screen falls back to
        // the bundled page.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VALDARIXPlug.jumpToPrivacyPolicyView();
        System.out.println("WebviewAct loads " + loadedUrl(WebviewAct.class));

        step("the game goes to the background: the statistics go up at once");
        // Pausing and stopping the activity puts the game in the background, which starts the
        // statistics upload awaited next.
        controller.pause().stop();
        StandinTests.await(20000, "the statistics upload", () -> !server.events.isEmpty());
        VALDARIXPlug.onDestory();
        idle(1000);
        // reports.get(0) needs at least one ad report from the steps above.
        System.out.println("the stand-in server received: " + server.received(StandinServer.INSTALL_REPORT).size() + " install reports, "
                + server.events.size() + " statistics events, " + server.reports.size() + " ad reports; the first: " + server.reports.get(0));
    }

    private static void step(String what) {
        System.out.println("== " + what);
    }

    /**
     * Adds a bare PackageInfo that carries only the package name.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(UserApp.curApp().getPackageManager()).installPackage(info);
    }

    /** Starts the screen the game just asked for, gives the page its WebView loads, and goes back. */
    private String loadedUrl(Class<? extends Activity> screen) {
        // The screen is built from the intent the game started, so it gets the same extras as a
        // real launch.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup();
        // Reads the last URL loaded by the first WebView found in the screen's window.
        String url = shadowOf(find(opened.get().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // The screen is torn down before returning, so nothing of it stays around for the next
        // step.
        opened.pause().stop().destroy();
        return url;
    }
}
