/*
 * Checks the SDK's order, subscription and local-price queries against the local server and a
 * stubbed billing client. Each helper clears the shared `got` list, fires one query whose callback
 * appends to it, and pumps the host until an answer arrives or 10 s pass. `payPaid` makes the
 * billing flow return a purchased `Purchase` for one order, pays, and waits until the server marks
 * that order paid. Methods run in name order, so the order test, which starts logged out, runs
 * before the price test.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenmelio.games.DogGame;
import com.zalnovio.sdk.bean.PayData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import launcher.Host;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

// the first method runs before any login of the class (the SDK keeps its login in statics)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class OrderQueryTest {
    /**
     * Shared by every helper and cleared before each query, so after a helper returns it holds
     * that query's answers.
     */
    private final List<Object> got = new ArrayList<>();

    private void indent(String outTradeNo) {
        got.clear();
        // Traced through the test, order o-1 answers 0 before login, 2 after a cancelled pay and 1
        // after a paid one.
        AwInSDK.getInstance().queryGameIndent(outTradeNo, got::add);
        // The boolean from runUntil is ignored here, because a timeout leaves `got` empty and the
        // caller's assertEquals then fails.
        Host.runUntil(() -> !got.isEmpty(), 10_000);
    }

    private void subs() {
        got.clear();
        AwInSDK.getInstance().querySubsIndent(new com.zalnovio.sdk.callback.SubsIndentListener() {
            @Override
            public void onResult(String result) {
                got.add(result);
            }

            @Override
            public void onFail(String msg) {
                // The "fail " prefix lets one list hold both outcomes and keeps them apart in the
                // assertions.
                got.add("fail " + msg);
            }
        });
        Host.runUntil(() -> !got.isEmpty(), 10_000);
    }

    private void payPaid(PayData data) {
        BillingClient.flowResponder = params -> {
            try {
                return Collections.singletonList(new Purchase("{\"purchaseToken\":\"t-" + data.orderNum
                        + "\",\"purchaseState\":1,\"obfuscatedProfileId\":\"" + params.getObfuscatedProfileId() + "\"}", "sig"));
            } catch (Exception e) {
                // The Purchase constructor declares a checked exception, which the responder
                // lambda cannot throw, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        };
        // Moves the clock so that an earlier pay in the same test, such as the DogGame.Pay for
        // o-1, is more than a second old.
        Host.run(1100); // past the pay click guard
        AwInSDK.getInstance().pay(data);
        assertTrue(Host.runUntil(() -> Host.http.orderByOutTradeNo(data.orderNum) != null
                && Host.http.orderByOutTradeNo(data.orderNum).paid, 10_000));
        // Resets to returning no purchase, so later pays in the test end unpaid unless they go
        // through this helper again.
        BillingClient.flowResponder = params -> null;
    }

    @Test
    public void gameAndSubscriptionOrdersAreUnpaidThenPaidAfterThePurchaseNotice() {
        Host.launch();
        indent("o-1");
        assertEquals(Arrays.asList(0), got);
        subs();
        // Logged out, the subscription query fails with the not-logged-in message instead of
        // returning a list.
        assertEquals(Arrays.asList("fail 未登录"), got);

        DogGame.Login();
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        // No purchase comes back from billing, so the pay ends in cancel and leaves order o-1 on
        // the server unpaid (query result 2).
        DogGame.Pay("0.99", "0.99", "Gems", "gems_1", "USD", "http://127.0.0.1/notify", "o-1", "uid1", "s1", "r1");
        assertNotNull(Host.script("cc.onAWPayCancel"));
        indent("o-1");
        assertEquals(Arrays.asList(2), got);
        subs();
        // Logged in but with no subscription order, the query fails with a different message.
        assertEquals(Arrays.asList("fail 没有订阅信息"), got);

        // Paying o-1 again with a purchase marks the same order paid, so the query result moves
        // from 2 to 1.
        payPaid(PayTest.payData("o-1", "gems_1", 0.99));
        indent("o-1");
        assertEquals(Arrays.asList(1), got);

        PayData sub = PayTest.payData("o-2", "vip", 4.99);
        // Product "vip" with base plan "monthly" comes back as item_id "vip|monthly", with
        // subs_status "1" once paid.
        sub.orderType = "subs";
        sub.basePlanId = "monthly";
        payPaid(sub);
        subs();
        com.alibaba.fastjson.JSONObject item = JSON.parseArray((String) got.get(0)).getJSONObject(0);
        assertEquals("vip|monthly", item.getString("item_id"));
        assertEquals("1", item.getString("subs_status"));
    }

    private String price(Runnable query) {
        got.clear();
        query.run();
        Host.runUntil(() -> !got.isEmpty(), 10_000);
        // Returns null on a timeout, so assertEquals fails with a message instead of an
        // IndexOutOfBoundsException.
        return got.isEmpty() ? null : (String) got.get(0);
    }

    @Test
    public void localPricesComeBackAsTheJsonOfWhatBillingOffers() {
        Host.launch();
        // Only gems_1 gets a set price ($1.99); in the expected JSON, ids without one come back at
        // $0.99.
        BillingClient.prices.put("gems_1", "$1.99");
        AwInSDK sdk = AwInSDK.getInstance();
        assertEquals(JSON.parse("{\"inappList\":[{\"productId\":\"gems_1\",\"price\":\"$1.99\"},"
                        + "{\"productId\":\"gems_2\",\"price\":\"$0.99\"}]}"),
                JSON.parse(price(() -> sdk.queryLocalPriceInapp(Arrays.asList("gems_1", "gems_2"), got::add))));
        // An empty id list still answers, with an empty inappList, compared here as exact text.
        assertEquals("{\"inappList\":[]}", price(() -> sdk.queryLocalPriceInapp(Collections.emptyList(), got::add)));

        // With two base plans, each product appears twice in subsList, once per plan. The group
        // query lists the plans of one product with the plan ids in productId.
        BillingClient.basePlanId = "monthly,yearly";
        assertEquals(JSON.parse("{\"subsList\":[{\"productId\":\"vip\",\"price\":\"$0.99\"},{\"productId\":\"vip\",\"price\":\"$0.99\"},"
                        + "{\"productId\":\"gems_1\",\"price\":\"$1.99\"},{\"productId\":\"gems_1\",\"price\":\"$1.99\"}]}"),
                JSON.parse(price(() -> sdk.queryLocalPriceSubs(Arrays.asList("vip", "gems_1"), got::add))));
        assertEquals(JSON.parse("{\"subsList\":[{\"productId\":\"monthly\",\"price\":\"$1.99\"},"
                        + "{\"productId\":\"yearly\",\"price\":\"$1.99\"}]}"),
                JSON.parse(price(() -> sdk.queryLocalPriceSubsGroup("gems_1", got::add))));

        // while a query runs, another one is dropped unanswered
        List<String> second = new ArrayList<>();
        sdk.queryLocalPriceSubsGroup("vip", got::add);
        sdk.queryLocalPriceInapp(Arrays.asList("gems_1"), second::add);
        Host.runUntil(() -> !got.isEmpty(), 10_000);
        // Gives the second query 300 ms after the first answer, so an answer to it would show up
        // in `second`.
        Host.run(300);
        assertTrue(second.isEmpty());
    }
}
