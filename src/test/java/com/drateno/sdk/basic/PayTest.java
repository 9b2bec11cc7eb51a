/*
 * Runs the HW pay adapter against a local OrderServer for order verification and the IapClient
 * double for the store. setUp starts the server on a free port and points ops_url at it before
 * starting the activity. It then clears owned purchases and the kept missing-order list and
 * registers three products with price types 0, 1 and 2. Helpers start a purchase, answer its page,
 * and read back owned purchases per price type and the kept order ids. Pay callbacks add only
 * their status to results, and background work is awaited with TestSupport.idleUntil. tearDown
 * also checks by reflection that HwOrderRecovery.asyncFlag is back at -1 after every test.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.jos.JosAppsClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.w3c.dom.Element;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private OrderServer server;
    private Activity activity;
    private PayAdapterBase pay;
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = OrderServer.start(0);
        TestSupport.setting("ops_url", "http://127.0.0.1:" + server.getPort());
        activity = TestSupport.start();
        pay = ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getPayAdapter();
        clearOwned();
        // Clears the kept order list so that keptOrders sees only this test's orders.
        YSharedPreferences.put(activity, "MissOrderProductData", null);
        // Prices are given in millionths: 990000 shows up in results as 0.99 and 2990000 as 2.99.
        IapClient.addProduct("hw.coins.100", 0, 990000, "USD", "100 coins");
        IapClient.addProduct("hw.no.ads", 1, 2990000, "USD", "No ads");
        IapClient.addProduct("hw.vip.month", 2, 4990000, "USD", "VIP month");
    }

    @After
    public void tearDown() throws Exception {
        // Tests change the paid flag and the page size, so both are restored before owned
        // purchases are cleared.
        IapClient.setPaid(false);
        IapClient.setPageSize(Integer.MAX_VALUE);
        clearOwned();
        server.stop();
        // asyncFlag is a private static field, so reflection is needed to read it.
        Field flag = HwOrderRecovery.class.getDeclaredField("asyncFlag");
        flag.setAccessible(true);
        assertEquals(-1, flag.getInt(null));
    }

    @Test
    public void payVerifiesAndConsumesAPaidConsumableAndHandlesTheOtherOutcomes() throws Exception {
        // A1 is a paid consumable answered with its own purchase data: it reports 1 and is
        // consumed, so nothing stays owned.
        IntentForResult screen = pay("coins_100", "A1", true);
        assertEquals(40002, screen.requestCode);
        answer(screen, screen.intent);
        TestSupport.idleUntil(() -> results.size() > 0);
        assertEquals("[]", owned());
        // A2 is unpaid and reports 2. A3 is a paid non-consumable that reports 1 and stays owned
        // as "1:hw.no.ads".
        screen = pay("coins_100", "A2", false);
        answer(screen, screen.intent);
        screen = pay("no_ads", "A3", true);
        answer(screen, screen.intent);
        TestSupport.idleUntil(() -> results.size() > 2);
        assertEquals("[1:hw.no.ads]", owned());
        // A4 is paid but its page is never answered, which leaves a coins purchase owned. The test
        // waits until no consumable is owned and expects one more callback, 208, across A4 and A5.
        pay("coins_100", "A4", true);
        pay("coins_100", "A5", false);
        TestSupport.idleUntil(() -> ownedData(0).isEmpty());
        assertEquals("[1, 2, 1, 208]", results.toString());
        assertEquals("[1:hw.no.ads]", owned());
    }

    @Test
    public void purchaseResultCodesDecideBetweenVerifyingAndRecovering() throws Exception {
        // The purchase data is taken from a paid B0 page and then removed from the store. Each of
        // these return codes, sent with that data, is still expected to report 1.
        int[] paidCodes = {-1, 0, 1, 60053};
        Intent purchase = pay("coins_100", "B0", true).intent;
        clearOwned();
        for (int i = 0; i < paidCodes.length; i++) {
            answer(pay("coins_100", "B0", false), new Intent(purchase).putExtra("returnCode", paidCodes[i]));
            final int n = i + 1;
            TestSupport.idleUntil(() -> results.size() >= n);
        }
        // Code 60051 with no purchase data still ends in 1 for a paid B1, and the store owns
        // nothing afterwards.
        answer(pay("coins_100", "B1", true), new Intent().putExtra("returnCode", 60051));
        TestSupport.idleUntil(() -> results.size() > 4);
        assertEquals("[]", owned());
        // No wait precedes the final assertion, so the outcomes for null data and code 60099 are
        // expected to arrive during receiveResult, both as 0, with only B3 kept.
        answer(pay("coins_100", "B2", false), null);
        answer(pay("no_ads", "B3", false), new Intent().putExtra("returnCode", 60099));
        assertEquals("[1, 1, 1, 1, 1, 0, 0]", results.toString());
        assertEquals("[B3]", keptOrders());
    }

    @Test
    public void failedVerificationCallsBackAndKeepsTheOrderOnce() throws Exception {
        for (int i = 0; i < 2; i++) {
            // The crafted purchase has a token the store never issued. The same order V1 fails
            // verification twice with status 3 but is kept only once.
            answer(pay("coins_100", "V1", false), crafted("hw.coins.100", "V1"));
            final int n = i + 1;
            TestSupport.idleUntil(() -> results.size() >= n);
        }
        answer(pay("no_ads", "V2", false), crafted("hw.no.ads", "V2"));
        TestSupport.idleUntil(() -> results.size() > 2);
        // Verification is then pointed at a port with nothing listening, so V3's real purchase
        // reports 0 and is kept as well.
        pointAt(closedPort());
        IntentForResult screen = pay("no_ads", "V3", true);
        answer(screen, screen.intent);
        TestSupport.idleUntil(() -> results.size() > 3);
        assertEquals("[3, 3, 3, 0]", results.toString());
        assertEquals("[V1, V2, V3]", keptOrders());
    }

    @Test
    public void queryMissOrderRecoversTheKeptOrdersThatTheStoreOwns() throws Exception {
        List<String> got = new ArrayList<>();
        // With nothing kept yet, the first query answers state 1 with a null list.
        pay.queryMissOrder(activity, (state, infos) -> got.add(state + " " + describe(infos)));
        // A consumable that this game doesn't sell is owned first, so paged by one, the kept order
        // is on the second page; an earlier run left a subscription-stage token.
        PurchaseIntentReq other = new PurchaseIntentReq();
        // The other product is bought straight through the client double, so the store owns a
        // consumable the catalogue doesn't list.
        other.setProductId("hw.other.coins");
        IapClient.setPaid(true);
        new IapClient().createPurchaseIntent(other);
        // With the server unreachable, M1 fails verification and stays in the kept list for the
        // later query.
        pointAt(closedPort());
        IntentForResult screen = pay("coins_100", "M1", true);
        answer(screen, screen.intent);
        TestSupport.idleUntil(() -> results.size() > 0);
        pointAt(server.getPort());
        IapClient.setPageSize(1);
        YSharedPreferences.put(activity, "continuationToken", "2:1");
        pay.queryMissOrder(activity, (state, infos) -> got.add(state + " " + describe(infos)));
        TestSupport.idleUntil(() -> got.size() > 1);
        IapClient.setPageSize(Integer.MAX_VALUE);
        // The second query recovers M1 at 0.99 with isRepeated 1, while the unlisted product stays
        // owned.
        assertEquals("[1 null, 1 [coins_100/M1/0.99/1]]", got.toString());
        assertEquals("[0:hw.other.coins]", owned());
    }

    @Test
    public void restoreAndSubscriptionQueryGiveEachCallerItsOwnVerifiedProducts() throws Exception {
        // The three paid purchases are never answered, so the store still owns all of them when
        // restore and the subscription query run.
        pay("coins_100", "R1", true);
        pay("no_ads", "R2", true);
        pay("vip_month", "R3", true);
        List<String> got = new ArrayList<>();
        pay.restorePurchases(activity, Arrays.asList(product("coins_100"), product("no_ads")),
                (state, infos) -> got.add("restore " + state + " " + describe(infos)));
        pay.querySubscriptions(activity, Collections.singletonList(product("vip_month")),
                (state, infos) -> got.add("subscriptions " + state + " " + describe(infos)));
        // The two callbacks may arrive in either order, so the list is sorted before comparing.
        TestSupport.idleUntil(() -> got.size() > 1);
        Collections.sort(got);
        assertEquals("[restore 1 [no_ads/R2/2.99/0, coins_100/R1/0.99/1], subscriptions 1 [vip_month/R3/4.99/2]]",
                got.toString());
        // Restore consumes the coins but leaves the non-consumable and the subscription owned.
        assertEquals("[1:hw.no.ads, 2:hw.vip.month]", owned());
    }

    @Test
    public void requestProductInfoInitsThenQueriesThePriceTypes() throws Exception {
        HuaweiBasicAdapter basic = (HuaweiBasicAdapter) ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getBasicAdapter();
        List<Element> products = Yodo1ProductFactory.getInstance().getAllProduct();
        List<String> got = new ArrayList<>();
        // The first request follows a successful init and returns the catalogue prices, with null
        // order ids.
        basic.initHwSdk(activity, null);
        pay.requestProductInfo(activity, products, (state, infos) -> got.add(state + " " + describe(infos)));
        // The init failure armed here is used by the explicit init; a second one is armed before
        // the next request, which is expected to answer 0 with a null list.
        JosAppsClient.failNextInit(1);
        basic.initHwSdk(activity, null);
        JosAppsClient.failNextInit(1);
        pay.requestProductInfo(activity, products, (state, infos) -> got.add(state + " " + infos));
        basic.initHwSdk(activity, null);
        basic.initHwSdk(activity, null);
        // The two later successful inits add no callbacks, since only two entries are expected.
        assertEquals("[1 [coins_100/null/0.99/1, no_ads/null/2.99/0, vip_month/null/4.99/2], 0 null]", got.toString());
    }

    @Test
    public void orderExtraCarriesThePlayerAndTheFlagsAnswerAsWritten() {
        // The extra string carries the static player id, which is reset at the end because other
        // tests read it.
        HwPlayerInfo.playerId = "p9";
        assertEquals("channelUserid=p9", pay.createOrderExtra(new ChannelPayInfo(), null));
        assertTrue(pay.needLogin(activity));
        assertFalse(pay.needQueryOrder(activity));
        assertTrue(pay.needVerifyOrder(activity));
        assertEquals("2", pay.getChannelVersion(activity));
        HwPlayerInfo.playerId = "";
    }

    /**
     * Takes the channel fid and isRepeated from the product's XML attributes. The store is set to
     * paid only around the pay call, and the method returns the page that was started, or null if
     * none was.
     */
    private IntentForResult pay(String productId, String orderId, boolean paid) {
        Element product = product(productId);
        ChannelPayInfo info = new ChannelPayInfo();
        info.setOrderId(orderId);
        info.setProductId(productId);
        info.setChannelFid(product.getAttribute("fidHW"));
        info.setIsRepeated(Integer.parseInt(product.getAttribute("isRepeated")));
        IapClient.setPaid(paid);
        pay.pay(activity, info, product, productId, null, (status, code, message) -> results.add(status));
        IapClient.setPaid(false);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult screen, Intent data) {
        // Always answers RESULT_OK; the outcome is carried only by the intent's extras.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void pointAt(int port) throws Exception {
        TestSupport.setting("ops_url", "http://127.0.0.1:" + port);
        Yodo1Builder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static Intent crafted(String fid, String orderId) throws Exception {
        // The purchase token "unknown-" plus the order id is never issued by the store, and the
        // order id is placed in developerPayload.
        JSONObject data = new JSONObject().put("productId", fid).put("purchaseToken", "unknown-" + orderId)
                .put("developerPayload", orderId).put("purchaseState", 0);
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", data.toString());
    }

    private String keptOrders() throws Exception {
        // The kept orders are stored as one JSON array string, and only their orderId values are
        // returned.
        JSONArray kept = new JSONArray(YSharedPreferences.getString(activity, "MissOrderProductData"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            ids.add(kept.getJSONObject(i).getString("orderId"));
        }
        return ids.toString();
    }

    private static Element product(String productId) {
        // get() throws if the product id is not in the catalogue.
        return Yodo1ProductFactory.getInstance().getAllProduct().stream()
                .filter(e -> e.getAttribute("productId").equals(productId)).findFirst().get();
    }

    private static String describe(List<ChannelPayInfo> infos) {
        // Formats each entry as productId/orderId/price/isRepeated, for example
        // "coins_100/M1/0.99/1"; a null list becomes "null".
        return infos == null ? "null" : infos.stream()
                .map(i -> i.getProductId() + "/" + i.getOrderId() + "/" + i.getProductPrice() + "/" + i.isRepeated())
                .collect(Collectors.toList()).toString();
    }

    private static List<String> ownedData(int type) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        return new IapClient().obtainOwnedPurchases(req).getResult().getInAppPurchaseDataList();
    }

    /**
     * Lists owned products as "type:productId" over price types 0 to 2, for example "1:hw.no.ads".
     */
    private static String owned() throws Exception {
        List<String> ids = new ArrayList<>();
        for (int type = 0; type < 3; type++) {
            for (String data : ownedData(type)) {
                ids.add(type + ":" + new JSONObject(data).getString("productId"));
            }
        }
        return ids.toString();
    }

    /**
     * Consumes every owned purchase of all three price types by its token, which resets the store
     * double between tests.
     */
    private static void clearOwned() throws Exception {
        for (int type = 0; type < 3; type++) {
            for (String data : ownedData(type)) {
                ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
                req.setPurchaseToken(new JSONObject(data).getString("purchaseToken"));
                new IapClient().consumeOwnedPurchase(req);
            }
        }
    }
}
