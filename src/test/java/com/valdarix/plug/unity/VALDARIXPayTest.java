package com.valdarix.plug.unity;

import static com.valdarix.common.StandinTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.valdarix.common.BaseActivityHelper;
import com.valdarix.common.StandinTests;
import com.valdarix.common.managers.DBTPayManager.LoginDelegate;
import com.valdarix.common.managers.DBTPayManagerCom;
import com.valdarix.common.managers.UserInfo;
import com.valdarix.standin.StandinServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VALDARIXPayTest {
    /**
     * Shared by all tests in the class. serverDownAnswersNetworkError stops it and sets it to
     * null, so the next test starts a new one.
     */
    private static StandinServer server;

    /** Started in the first test, not in @BeforeClass: made before the test's TLS provider is in, its https does not answer. */
    @Before
    public void startGame() throws Exception {
        if (server == null) server = StandinTests.startServer();
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    @AfterClass
    public static void stopServer() {
        // Null when the last test to run stopped it already.
        if (server != null) server.stop();
    }

    /** The first message Unity got for this method, as JSON (waits while the main looper runs). */
    static JsonObject awaitMessage(String method) throws Exception {
        String prefix = "VALDARIXManager." + method + " ";
        // A one-element array, so the lambda can set the match.
        String[] found = new String[1];
        await(15000, method, () -> {
            for (String m : UnityPlayer.messages) {
                if (m.startsWith(prefix)) found[0] = m.substring(prefix.length());
            }
            return found[0] != null;
        });
        return JsonParser.parseString(found[0]).getAsJsonObject();
    }

    /** The server's order for this CP order number, waiting (main looper not run) until it exists. */
    static StandinServer.Order awaitOrder(String cpOrderNo) throws Exception {
        // Polls every 20 ms for up to 15 s on the test thread. The main looper is not run here.
        for (long deadline = System.currentTimeMillis() + 15000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            for (StandinServer.Order o : server.orders.values()) {
                if (cpOrderNo.equals(o.fields.get("cpOrderNo"))) return o;
            }
        }
        throw new AssertionError("no order " + cpOrderNo);
    }

    /** The purchases that AppsFlyer was told of (the start tracks its day event there too). */
    static List<Map<String, Object>> purchases() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : AppsFlyerLib.events) {
            // Only purchase events count; the start's day event and any others are skipped.
            if ("af_pay_purchase".equals(e.getKey())) out.add(e.getValue());
        }
        return out;
    }

    /** The game buys, pays (the test's markPaid), gets the order number, and reports delivery. */
    @Test
    public void paidOrderCompletesReportsRevenueAndTakesTheDeliveryNotice() throws Exception {
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-paid", 6f);
        StandinServer.Order order = awaitOrder("cp-paid");
        assertEquals("100 gems", order.fields.get("prodName"));
        // The order answers paid only after this, so it comes before waiting for the callback.
        assertTrue(server.markPaid(order.orderNo));

        JsonObject pay = awaitMessage("onPayCompleteCallback");
        assertEquals("gem100", pay.get("prodId").getAsString());
        assertEquals(0, pay.get("code").getAsInt());
        assertEquals(order.orderNo, pay.get("dbtOrderNo").getAsString());
        assertEquals(1, purchases().size());
        Map<String, Object> revenue = purchases().get(0);
        // The price given to buyProduct reaches AppsFlyer unchanged as revenue, in CNY.
        assertEquals(6f, revenue.get("af_revenue"));
        assertEquals("gem100", revenue.get("af_content_id"));
        assertEquals("CNY", revenue.get("af_currency"));

        VALDARIXPlug.notifyProductResult(pay.get("dbtOrderNo").getAsString(), "1", "delivered");
        assertEquals(0, awaitMessage("onNotifyResultCallback").get("code").getAsInt());
        // cpResult holds what notifyProductResult sent: its status and its message.
        assertEquals("1", order.cpResult.get("status"));
        assertEquals("delivered", order.cpResult.get("resMsg"));
    }

    /** Without payment the order stays unpaid: code -1 with the server's status "0", no revenue. */
    @Test
    public void unpaidOrderAnswersNotCompleted() throws Exception {
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-unpaid", 6f);
        JsonObject pay = awaitMessage("onPayCompleteCallback");
        assertEquals("gem100", pay.get("prodId").getAsString());
        assertEquals(-1, pay.get("code").getAsInt());
        // The server's order status "0" comes back as errorCode, and the order number is left out.
        assertEquals("0", pay.get("errorCode").getAsString());
        assertEquals("未完成", pay.get("errorMsg").getAsString());
        assertFalse(pay.has("dbtOrderNo"));
        assertEquals("0", awaitOrder("cp-unpaid").status);
        assertTrue(purchases().isEmpty());
    }

    /** A notice for an order the server does not hold: its non-zero code and message reach Unity. */
    @Test
    public void notifyOfUnknownOrderAnswersServerError() throws Exception {
        VALDARIXPlug.notifyProductResult("SO-unknown", "1", "delivered");
        JsonObject notify = awaitMessage("onNotifyResultCallback");
        assertEquals(-1, notify.get("code").getAsInt());
        assertEquals("1", notify.get("errorCode").getAsString());
        assertEquals("no such order", notify.get("errorMsg").getAsString());
    }

    /** Nothing answers on the pay port (connections are dropped): the network error reaches Unity. */
    @Test
    public void serverDownAnswersNetworkError() throws Exception {
        // Stopped first so that loopback port 443 is free for the dropping socket.
        server.stop();
        // Each connection is accepted and closed at once, so the client gets a dropped connection.
        // The thread ends when the socket closes and accept throws.
        try (ServerSocket dropping = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    while (true) dropping.accept().close();
                } catch (Exception closed) {
                }
            }).start();
            VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-down", 6f);
            JsonObject pay = awaitMessage("onPayCompleteCallback");
            assertEquals(-1, pay.get("code").getAsInt());
            assertEquals("-100", pay.get("errorCode").getAsString());
            assertEquals("network error", pay.get("errorMsg").getAsString());
        } finally {
            // Cleared so the next test's @Before starts a fresh server.
            server = null;
        }
    }

    /** An answer that does not decrypt is a server error. */
    @Test
    public void undecryptableAnswerIsServerError() throws Exception {
        // Only the new-order answer is replaced. The finally restores it for later tests. -101
        // marks an answer that does not decrypt, where -100 marks a network error.
        server.setReply(StandinServer.NEW_ORDER, "not encrypted");
        try {
            VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-garbled", 6f);
            JsonObject pay = awaitMessage("onPayCompleteCallback");
            assertEquals(-1, pay.get("code").getAsInt());
            assertEquals("-101", pay.get("errorCode").getAsString());
        } finally {
            server.setReply(StandinServer.NEW_ORDER, null);
        }
    }

    /** An empty product name is refused before any order is made. */
    @Test
    public void emptyProductNameIsRefused() {
        try {
            // The refusal is thrown from buyProduct itself, before any request is sent.
            VALDARIXPlug.buyProduct("gem100", "", "a bag of gems", "cp-empty", 6f);
            fail("no refusal");
        } catch (IllegalArgumentException e) {
            assertEquals("商品名称不能为空", e.getMessage());
        }
    }

    /** A limited minor (1) and an uncertified user (0, told by a toast) cannot buy: no order, no answer. */
    @Test
    public void certificationLimitBlocksPurchase() throws Exception {
        // A limited minor is refused without a toast; an uncertified user (0) is told by a toast.
        BaseActivityHelper.setCertificationInfo(1);
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-minor", 6f);
        assertNull(ShadowToast.getTextOfLatestToast());
        BaseActivityHelper.setCertificationInfo(0);
        VALDARIXPlug.buyProduct("gem100", "100 gems", "a bag of gems", "cp-uncertified", 6f);
        assertEquals("未进行实名认证，不支持购买", ShadowToast.getTextOfLatestToast());
        // Gives a request, if one had been sent, time to reach the server before the check.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (StandinServer.Received r : server.received(StandinServer.NEW_ORDER)) {
            assertFalse(r.fields.get("cpOrderNo").matches("cp-minor|cp-uncertified"));
        }
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    /** A pay platform whose init never succeeds: after its three retries the login fails, for the caller and the queued one. */
    @Test
    public void loginFailsWhenInitNeverSucceeds() {
        // initPaySDK never reports success. loginPaySDK fails the test if it is reached, so login
        // must never pass the init.
        DBTPayManagerCom platform = new DBTPayManagerCom() {
            @Override
            protected void initPaySDK(Application app) {
            }

            @Override
            protected void loginPaySDK(Activity act, LoginDelegate delegate) {
                fail("login before init");
            }

            @Override
            protected void exitPaySDK(Activity act, ExitDelegate delegate) {
            }
        };
        platform.initInApplication(UnityPlayer.currentActivity.getApplication());
        List<String> failures = new ArrayList<>();
        LoginDelegate delegate = new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                fail("logged in");
            }

            @Override
            public void onLoginFailed(int code, String message) {
                failures.add(code + " " + message);
            }
        };
        platform.thirdUserLogin(UnityPlayer.currentActivity, delegate);
        // The second login is queued behind the first, and both get the failure.
        platform.thirdUserLogin(UnityPlayer.currentActivity, delegate);
        // 10 s of looper time covers the three init retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("-1 登入失败", "-1 登入失败"), failures);
    }
}
