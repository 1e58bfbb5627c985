/*
 * Calls the plugin's non-ad, non-pay entry points under Robolectric and checks what each produces:
 * Unity messages, started activities, dialogs, toasts, vibrations, consent state and reports to
 * the local server. One server serves the whole class, with online config keys k, PrivacyPolicyUrl
 * and TermsServiceUrl, and each test starts a fresh UnityPlayerActivity as game. Helpers set
 * device state (offline, install) and follow what the game started: started checks the class of
 * the next started activity and builds it from its intent, and loadedPage reads the URL its
 * WebView loaded. Many calls post work to the main looper, so tests run idle or await before
 * asserting.
 */
package com.valdarix.plug.unity;

import static com.valdarix.common.StandinTests.await;
import static com.valdarix.common.StandinTests.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.gson.Gson;
import com.renlalia.mlunityplugins_v1_0.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.WYAndroidSDK;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.UserApp;
import com.valdarix.common.WebviewAct;
import com.valdarix.common.managers.DBTAFManager;
import com.valdarix.common.managers.DBTClient;
import com.valdarix.common.utils.SharedPreferencesUtil;
import com.valdarix.feedback.FeedBackAct;
import com.valdarix.standin.StandinServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The game's non-ad, non-pay calls, each made as the C# side makes them. */
@RunWith(RobolectricTestRunner.class)
public class VALDARIXPlugBridgeTest {
    /**
     * Both addresses are served as online config and must come back unchanged as the loaded pages
     * when the device is connected.
     */
    static final String PRIVACY = "https://opsqry.example/privacy-online.html", TERMS = "https://opsqry.example/terms-online.html";
    /**
     * The package that goEvaluate is expected to target once it is installed.
     */
    static final String MARKET = "com.android.vending";
    private static StandinServer server;
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("k", "v");
        config.put("PrivacyPolicyUrl", PRIVACY);
        config.put("TermsServiceUrl", TERMS);
        // The config is set before any test, so the online config each run fetches contains the
        // three keys.
        server = StandinTests.startServer().setOnlineConfig(config);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs everything queued on the main looper so far; posted work such as dialogs and
        // callbacks appears only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline() {
        // With no active network info the device looks offline, which sends the privacy and
        // feedback screens down their offline paths.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager so that lookups for it find it.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The view that shows the feedback page's network error, or null. */
    static View errorView(Activity act) {
        // Searches the whole window for the error text instead of looking up an id.
        return findText(act.getWindow().getDecorView(), "Network error, please try again later");
    }

    static View findText(View root, String text) {
        // Depth-first search in child order: a TextView matches only on its whole text, and the
        // first match found is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The activity that the game activity started, run up from its intent. */
    <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each call of started consumes
        // one start, in the order they were made.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent hands its extras, such as the page to load, to the new
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    String loadedPage(Class<? extends Activity> type) {
        return shadowOf(find(started(type).getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    @Test
    public void initVALDARIXStartsTheMainActivityPartsOnce() throws Exception {
        // An EEA location makes init show the consent dialog whose title is asserted below.
        ConsentInformation.getInstance(app()).setLocationInEea(true);
        install("com.example.othergame"); // the install report lists the other apps (with none it waits 15 s)
        // Clearing received first means only this init's install report can end the wait.
        server.received.clear();
        VALDARIXPlug.initVALDARIX(false, false, false, false);
        idle();
        assertEquals("Your data and ads", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The launcher count is 1 after the first init and must still be 1 after the refused
        // second one.
        assertEquals(1, BaseActivityHelper.getUserLauncherCount());
        await(15000, "install report", () -> {
            for (StandinServer.Received r : server.received(StandinServer.INSTALL_REPORT)) {
                // Request type 1 together with this app's package name identifies the awaited
                // install report.
                if ("1".equals(r.fields.get("reqtype")) && app().getPackageName().equals(r.fields.get("pkgname"))) return true;
            }
            return false;
        });
        // A second start is refused: the ad manager closes the activity, and nothing else runs.
        VALDARIXPlug.initVALDARIX(false, false, false, false);
        assertTrue(game.isFinishing());
        assertEquals(1, BaseActivityHelper.getUserLauncherCount());
    }

    @Test
    public void onBackPressedAnswersShowExit() {
        VALDARIXPlug.onBackPressed();
        idle();
        // Comparing against a single-element list also proves the exit answer is the only message.
        assertEquals(Collections.singletonList("VALDARIXManager.onBackPressedCallback {\"code\":0}"), UnityPlayer.messages);
    }

    @Test
    public void infoCalls() throws Exception {
        // Only the channel's prefix is fixed.
        assertTrue(VALDARIXPlug.getAppChannel().startsWith("google"));
        assertEquals("Publisher: Valdarix Games\nApproval No.: STANDIN-2026-0001\nISBN: 000-0-00000-000-0\n", VALDARIXPlug.getGameBanhao());
        // The online config arrives asynchronously, so await polls until k gives v.
        await(15000, "online config", () -> "v".equals(VALDARIXPlug.getOnlineParamByKey("k")));
        // An unknown key yields an empty string, not null.
        assertEquals("", VALDARIXPlug.getOnlineParamByKey("no-such-key"));
        assertEquals(1, VALDARIXPlug.getOrganicInstall()); // the AppsFlyer stand-in reports an organic install
        // Not in the EEA until it is set, and the answer follows ConsentInformation at once.
        assertFalse(VALDARIXPlug.isLocationInEea());
        ConsentInformation.getInstance(app()).setLocationInEea(true);
        assertTrue(VALDARIXPlug.isLocationInEea());
    }

    @Test
    public void organicInstallIsZeroForANonOrganicOneAndUnknownWithoutAnAnswer() {
        // Conversion data set before the manager's init makes it store af_status Non-organic,
        // which reads back as 0.
        AppsFlyerLib.conversionData = Collections.<String, Object>singletonMap("af_status", "Non-organic");
        DBTClient.getManager(DBTAFManager.class).init(UserApp.curApp());
        idle();
        assertEquals(0, VALDARIXPlug.getOrganicInstall());
        // With AF_STATUS removed from the preferences file the answer becomes -1, so the value is
        // read from the preferences on each call.
        app().getSharedPreferences(SharedPreferencesUtil.SP_FILE_NAME, Context.MODE_PRIVATE).edit().remove("AF_STATUS").commit();
        assertEquals(-1, VALDARIXPlug.getOrganicInstall());
    }

    @Test
    public void checkSensitiveWordGivesTheListedWordsFound() throws Exception {
        // The word list loads asynchronously, so the test waits until a listed word is found; "[]"
        // means no word was found.
        await(10000, "word list", () -> !"[]".equals(VALDARIXPlug.checkSensitiveWord("cheat")));
        // The result is compared as a set, so the order of the JSON array does not matter.
        Set<String> found = new HashSet<>(Arrays.asList(new Gson().fromJson(VALDARIXPlug.checkSensitiveWord("No cheating and no scam!"), String[].class)));
        assertEquals(new HashSet<>(Arrays.asList("cheat", "scam")), found);
        assertEquals("[]", VALDARIXPlug.checkSensitiveWord("a fair game"));
        assertEquals("[]", VALDARIXPlug.checkSensitiveWord(""));
        // Spaces and "&" are taken out first, so a word spread out is still found.
        assertEquals("[\"gamble\"]", VALDARIXPlug.checkSensitiveWord("g a m&b l e"));
    }

    @Test
    public void privacyAndAgreementShowTheOnlinePagesWhenConnected() throws Exception {
        // Waiting for the privacy URL in the online config makes sure the pages come from the
        // server, not from the bundled files.
        await(15000, "online config", () -> PRIVACY.equals(VALDARIXPlug.getOnlineParamByKey("PrivacyPolicyUrl")));
        VALDARIXPlug.jumpToPrivacyPolicyView();
        assertEquals(PRIVACY, loadedPage(WebviewAct.class));
        VALDARIXPlug.jumpToUserAgreementView();
        assertEquals(TERMS, loadedPage(WebviewAct.class));
    }

    @Test
    public void privacyAndAgreementShowTheBundledPagesOffline() {
        offline();
        VALDARIXPlug.jumpToPrivacyPolicyView();
        // Offline, the bundled asset pages load instead of the online ones.
        assertEquals("file:///android_asset/privacy.html", loadedPage(WebviewAct.class));
        VALDARIXPlug.jumpToUserAgreementView();
        assertEquals("file:///android_asset/xieyi.html", loadedPage(WebviewAct.class));
    }

    @Test
    public void goEvaluateOpensThisAppInTheChannelsMarket() {
        // With the market installed, goEvaluate sends an ACTION_VIEW market link for this package,
        // pinned to that market by its package.
        install(MARKET);
        VALDARIXPlug.goEvaluate();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), intent.getDataString());
        assertEquals(MARKET, intent.getPackage());
    }

    @Test
    public void goEvaluateWithoutAMarketShowsTheHint() {
        // checkActivities(true) makes startActivity fail for intents that no activity resolves, so
        // the market link cannot open and the hint dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VALDARIXPlug.goEvaluate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hint", shadowOf(dialog).getTitle().toString());
        assertEquals("No app market was found on this device", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aMarketThatCannotTakeTheLinkIsOpenedAsAnApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A market offering only a launcher activity cannot take the market link, so goEvaluate
        // falls back to launching it as an app and shows no hint.
        ComponentName main = new ComponentName(MARKET, MARKET + ".Main");
        PackageManager pm = app().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        VALDARIXPlug.goEvaluate();
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void goFeedBackLoadsTheFeedbackPage() {
        VALDARIXPlug.goFeedBack();
        WebView web = find(started(FeedBackAct.class).getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is only checked by its prefix and by the pkgid query parameter naming
        // this app.
        assertTrue(url, url.startsWith("https://feedback.example/FeedbackServer/feedback/new.do?"));
        assertTrue(url, url.contains("pkgid=" + app().getPackageName()));
        assertEquals(0, shadowOf(web).getReloadInvocations()); // resuming the screen does not load it again
    }

    @Test
    public void goFeedBackOfflineShowsTheErrorView() {
        offline();
        VALDARIXPlug.goFeedBack();
        FeedBackAct feedback = started(FeedBackAct.class);
        // Offline, the feedback screen has no WebView at all, only the error view.
        assertNull(find(feedback.getWindow().getDecorView(), WebView.class));
        assertNotNull(errorView(feedback));
    }

    @Test
    public void aFeedbackPageThatFailsShowsTheErrorViewAndATapRetries() {
        VALDARIXPlug.goFeedBack();
        FeedBackAct feedback = started(FeedBackAct.class);
        WebView web = find(feedback.getWindow().getDecorView(), WebView.class);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, anImage(), null); // an image that fails leaves the page as it is
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(errorView(feedback));
        for (int i = 0; i < 2; i++) { // the page fails, and fails again on the first retry
            // A main-page error hides the WebView; tapping the error view's parent retries the
            // load.
            client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, web.getVisibility());
            ((View) errorView(feedback).getParent()).performClick();
        }
        // A finished page after the retry brings back the WebView and removes the error view.
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(errorView(feedback));
    }

    /** A request for one of the page's images, not for the page itself. */
    static WebResourceRequest anImage() {
        // isForMainFrame returning false is what separates this request from a failure of the page
        // itself.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://feedback.example/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void showGDPRDialogInGameAsksForConsent() {
        VALDARIXPlug.showGDPRDialogInGame();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Tapping the positive button records PERSONALIZED consent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app()).getConsentStatus());
    }

    @Test
    public void screenCallsBeforeTheGameActivityExistsAreDropped() throws Exception {
        // With both UnityPlayer.currentActivity and the plugin's private gameActivity cleared, the
        // plugin has no activity, and the calls below must start nothing and show no dialog.
        UnityPlayer.currentActivity = null;
        StandinTests.setField(VALDARIXPlug.class, null, "gameActivity", null);
        VALDARIXPlug.goEvaluate();
        VALDARIXPlug.goFeedBack();
        VALDARIXPlug.jumpToPrivacyPolicyView();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void vibrateAndToastForTheGame() {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // Utils.Vibrator takes a pattern with repeat -1, which plays it once, while
        // WYAndroidSDK.Vibrator takes a single duration in milliseconds.
        Utils.Vibrator(new long[]{0, 100, 50, 100}, -1);
        assertTrue(Arrays.equals(new long[]{0, 100, 50, 100}, shadowOf(vibrator).getPattern()));
        WYAndroidSDK.Vibrator(200);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // Utils.ShowToast takes its duration from the caller, while WYAndroidSDK.ShowToast comes
        // out as LENGTH_LONG here.
        Utils.ShowToast("short one", Toast.LENGTH_SHORT);
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        WYAndroidSDK.ShowToast("long one");
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
