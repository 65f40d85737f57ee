/*
 * Pays through the game bridge `DogGame.Pay` and through `AwInSDK.pay`, with a stubbed billing
 * client whose `flowResponder` decides whether the purchase flow returns a purchase. `login`
 * installs listeners that record each pay callback as a string, then logs in. `@After` restores
 * the no-purchase responder, so every test starts on the unpaid flow. `payData` builds an in-app
 * order used here and by the order query test.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.analytics.TDAnalytics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.fenmelio.games.DogGame;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.callback.PayListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pay.GooglePayManager;
import launcher.Host;
import localserver.SdkServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * One entry per callback, in arrival order: "success orderId iapId iap", "fail orderId msg",
     * "cancel orderId" or "finish".
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void unpaid() {
        // A null result means the flow yields no purchase, which the first test shows ends in a
        // cancel for the order.
        BillingClient.flowResponder = params -> null;
    }

    private void login() {
        Host.launch();
        AwInSDK.getInstance().setPayListener(new PayListener() {
            @Override
            public void onPaySuccess(String orderId, String iapId, String iap) {
                results.add("success " + orderId + " " + iapId + " " + iap);
            }

            @Override
            public void onPayFail(String orderId, String iapId, String iap, String msg) {
                results.add("fail " + orderId + " " + msg);
            }

            @Override
            public void onPayCancel(String orderId) {
                results.add("cancel " + orderId);
            }
        });
        AwInSDK.getInstance().setPayFinishListener(() -> results.add("finish"));
        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
    }

    @Test
    public void unpaidFlowCancelsWithTheOrderNumberAndASecondPayWithinASecondIsDropped() {
        login();
        // Baseline count, so the assertion counts only the orders created by the two Pay calls
        // below.
        int before = Host.http.requestCount("order/unified");
        DogGame.Pay("0.99", "0.99", "Gems", "gems_1", "USD", "http://127.0.0.1/notify", "g-1", "uid1", "s1", "r1");
        // Issued at once after the first pay, inside the one-second guard, so it is dropped: it
        // makes no order request and gets no callback.
        DogGame.Pay("1.99", "1.99", "Gems", "gems_2", "USD", "http://127.0.0.1/notify", "g-2", "uid1", "s1", "r1");
        Host.runUntil(() -> !results.isEmpty(), 10_000);
        // Waits 1.5 s past the first result, so a late callback for g-2 would appear in `results`.
        Host.run(1500);
        assertEquals(Collections.singletonList("cancel g-1"), results);
        assertEquals(before + 1, Host.http.requestCount("order/unified"));
        SdkServer.Order order = Host.http.orderByOutTradeNo("g-1");
        assertEquals("gems_1", order.itemId);
        // The server checks the signature on the order request.
        assertEquals(Boolean.TRUE, Host.http.lastRequest("order/unified").signValid);
        assertTrue(!order.paid);
    }

    @Test
    public void paidFlowNotifiesTheServerConsumesReportsAndTracksTheRevenue() throws Exception {
        login();
        List<String> profiles = new ArrayList<>();
        BillingClient.flowResponder = params -> {
            profiles.add(params.getObfuscatedProfileId());
            try {
                return Collections.singletonList(new Purchase("{\"purchaseToken\":\"tok-1\",\"purchaseState\":1,"
                        + "\"obfuscatedProfileId\":\"" + params.getObfuscatedProfileId() + "\"}", "sig"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        // Goes straight to the SDK with a 4.99 USD order, not through the game bridge.
        AwInSDK.getInstance().pay(payData("g-7", "gems_7", 4.99));
        assertTrue(Host.runUntil(() -> results.contains("finish"), 10_000));
        SdkServer.Order order = Host.http.orderByOutTradeNo("g-7");
        assertEquals(Collections.singletonList(order.orderNo), profiles);
        assertTrue(order.paid);
        assertEquals("tok-1", order.purchaseToken);
        // The second field is the server's order number and the third is the pay channel, e.g.
        // "success g-7 <orderNo> PAY_GOOGLE".
        assertEquals("success g-7 " + order.orderNo + " PAY_GOOGLE", results.get(0));
        // the pay report follows 3 s later and marks the order reported
        assertTrue(Host.runUntil(() -> order.reported, 6_000));
        // consumed: the billing client owns it no more
        List<Purchase> owned = new ArrayList<>();
        // Queries the SDK's billing client itself, and treats a null list as empty.
        GooglePayManager.billingClient.queryPurchasesAsync(
                com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                (r, list) -> owned.addAll(list == null ? Collections.emptyList() : list));
        // Gives the async query callback 200 ms to deliver.
        Host.run(200);
        assertTrue(owned.isEmpty());

        AdjustEvent revenue = null;
        // Keeps the last event that has revenue; if none has any, `revenue` stays null and the
        // next line fails the test.
        for (AdjustEvent e : Adjust.trackedEvents) if (e.revenue != null) revenue = e;
        assertEquals(4.99, revenue.revenue, 0.001);
        assertEquals("USD", revenue.currency);
        // Each flag is ORed over all of its tool's events, so one matching event per tool is
        // enough.
        boolean af = false, td = false, fb = false;
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().events) {
            af |= e.name.equals("af_purchase") && Double.valueOf(4.99).equals(e.values.get("af_revenue"));
        }
        for (TDAnalytics.Event e : TDAnalytics.events) {
            td |= e.name.equals("te_mobile_purchase") && "gems_7".equals(e.properties.optString("product_id"));
        }
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            fb |= e.name.equals("charge_ok") && e.params.getDouble("value") == 4.99;
        }
        assertTrue(af && td && fb);
    }

    /**
     * Builds an in-app order with the given number, product id, and the same amount as both amount
     * and amount_usd in USD, with fixed uid, notify URL and an empty JSON ext.
     */
    static com.zalnovio.sdk.bean.PayData payData(String orderNum, String productId, double usd) {
        com.zalnovio.sdk.bean.PayData d = new com.zalnovio.sdk.bean.PayData();
        d.orderType = "inapp";
        d.amount = usd;
        d.amount_usd = usd;
        d.amount_unit = "USD";
        d.product_id = productId;
        d.product_name = "Gems";
        d.notify_url = "http://127.0.0.1/notify";
        d.orderNum = orderNum;
        d.site_uid = "uid1";
        d.ext = "{}";
        return d;
    }
}
