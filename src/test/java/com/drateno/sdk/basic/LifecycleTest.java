/*
 * Drives the HW channel adapter through application and activity lifecycle events using
 * Robolectric GameActivity instances and HMS test doubles. The checks look at the static
 * HwPlayerInfo fields, the float button view tagged "hms_buoy", shown dialogs, shared preferences
 * and activities started for a result. Helpers fetch the adapter from the factory, rerun
 * application init under a chosen sdk_mode, set a signed-in account from JSON and turn login
 * callbacks into strings. HwPlayerInfo and AccountAuthManager state is static, so some tests reset
 * it by hand.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.example.GameActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    private static ChannelAdapterBase hw() {
        return ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
    }

    /**
     * Finds the float button by its view tag; null means it is not shown.
     */
    private static View buoy(Activity a) {
        return a.getWindow().getDecorView().findViewWithTag("hms_buoy");
    }

    /**
     * The sdk_mode setting is written before both init calls so that they see the new mode.
     */
    private static void appCreate(String mode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.setting("sdk_mode", mode);
        Yodo1Builder.getInstance().init(app);
        hw().getBasicAdapter().onApplicationCreate(app);
    }

    /**
     * Builds the account JSON by concatenation with only an openId, so the id must not contain
     * quotes.
     */
    private static void signIn(String id) {
        AccountAuthManager.setSignedInAccount(AuthAccount.fromJson("{\"openId\":\"" + id + "\"}"));
    }

    private static ChannelSDKLoginCallback into(final List<String> out) {
        return new ChannelSDKLoginCallback() {
            // Only the player id is recorded on success, and failures become "failed <errorCode>".
            public void onLogin(String sign, String playerId, String playerName) { out.add(playerId); }
            public void onFailed(int resultCode, int errorCode, String message) { out.add("failed " + errorCode); }
        };
    }

    @Test
    public void applicationCreateSetsLoggedInFromSdkMode() throws Exception {
        // "online" must set loggedIn and "offline" must clear it, with the same process reusing
        // the static flag.
        appCreate("online");
        assertTrue(HwPlayerInfo.loggedIn);
        appCreate("offline");
        assertFalse(HwPlayerInfo.loggedIn);
    }

    @Test
    public void successfulInitHidesFloatButtonAndStoresPushToken() throws Exception {
        final GameActivity activity = TestSupport.start();
        // The float button is shown first so that a successful init can be seen to remove it.
        hw().getUIAdapter().showFloatButton(activity, true);
        ((HuaweiBasicAdapter) hw().getBasicAdapter()).initHwSdk(activity, null);
        assertNull(buoy(activity));
        // The push token arrives asynchronously, so the test waits for the preference and then
        // compares it with the token the HmsInstanceId double returns for the same arguments.
        TestSupport.idleUntil(() -> YSharedPreferences.getString(activity, "hw_push_token") != null);
        assertEquals(HmsInstanceId.getInstance(activity).getToken("106000123", "HCM"),
                YSharedPreferences.getString(activity, "hw_push_token"));
    }

    @Test
    public void publishedUpdateShowsOneDialogForTwoCreates() {
        // The finally block clears the published update so that later tests do not see a dialog.
        try {
            AppUpdateClient.publish(null);
            TestSupport.start();
            // With nothing published, starting an activity shows no dialog. With an update
            // published, two GameActivity creations must still show only one dialog.
            assertEquals(0, ShadowDialog.getShownDialogs().size());
            AppUpdateClient.publish(new ApkUpgradeInfo());
            Robolectric.buildActivity(GameActivity.class).setup();
            Robolectric.buildActivity(GameActivity.class).setup();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
        } finally {
            AppUpdateClient.publish(null);
        }
    }

    @Test
    public void resumeShowsBuoyAndPauseHidesIt() {
        // setup runs create, start and resume, so the float button is present; pausing must remove
        // it.
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        assertNotNull(buoy(c.get()));
        c.pause();
        assertNull(buoy(c.get()));
    }

    @Test
    public void startWithAnotherPlayerLogsInAgainUnlessOnline() throws Exception {
        TestSupport.start();
        HwAccountAdapter account = (HwAccountAdapter) hw().getAccountAdapter();
        // Each row gives the sdk mode, the stored player id, the newly signed-in id and the
        // expected player id after a new GameActivity. Online with a different player keeps
        // "lc-old" and starts no login. Offline with the same player also starts none. Offline
        // with a different player logs in again and ends with "lc-new".
        String[][] cases = {{"online", "lc-old", "lc-new", "lc-old"}, {"offline", "lc-same", "lc-same", "lc-same"},
                {"offline", "lc-old", "lc-new", "lc-new"}};
        for (String[] c : cases) {
            appCreate(c[0]);
            // Cleared so that a non-null authService afterwards can only come from this activity's
            // start.
            account.authService = null;
            HwPlayerInfo.playerId = c[1];
            signIn(c[2]);
            Robolectric.buildActivity(GameActivity.class).setup();
            // A new login is expected exactly when the expected player differs from the stored
            // one.
            assertEquals(!c[3].equals(c[1]), account.authService != null);
            assertEquals(c[3], HwPlayerInfo.playerId);
        }
    }

    @Test
    public void antiAddictionExitSignsOutTheLoggedInUser() {
        GameActivity activity = TestSupport.start();
        signIn("lc-addict");
        List<String> logins = new ArrayList<>();
        // With an account already signed in, login answers straight away with its id and opens no
        // page.
        hw().getAccountAdapter().login(activity, false, "", into(logins));
        assertEquals("[lc-addict]", logins.toString());
        JosAppsClient.exitForAntiAddiction();
        assertNull(AccountAuthManager.getSignedInAccount());
    }

    @Test
    public void activityResultsReachAccountAndPayAdapters() {
        GameActivity activity = TestSupport.start();
        List<String> out = new ArrayList<>();
        hw().getAccountAdapter().login(activity, false, "", into(out));
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // An unknown result code, 7, from the sign-in page must reach onFailed as error code 7.
        shadowOf(activity).receiveResult(page.intent, 7, null);
        assertEquals("[failed 7]", out.toString());
        ChannelPayInfo info = new ChannelPayInfo();
        // The nanoTime suffix gives each run its own channel fid.
        info.setChannelFid("lc-fid-" + System.nanoTime());
        info.setOrderId("lc-order");
        info.setIsRepeated(1);
        hw().getPayAdapter().pay(activity, info, null, "", null, (s, e, m) -> out.add("pay " + s));
        // Pay opens its page with request code 40002. A result for 40001 routed through the basic
        // adapter then makes the pay callback report status 103.
        assertEquals(40002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        hw().getBasicAdapter().onActivityResult(activity, 40001, Activity.RESULT_OK, null);
        assertEquals("[failed 7, pay 103]", out.toString());
    }

    @Test
    public void resolveApiExceptionStartsOnlyAResolvableOne() {
        GameActivity activity = TestSupport.start();
        Intent fix = new Intent("lc.RESOLVE");
        // A resolvable exception starts its own resolution intent with the given request code and
        // returns true; a plain ApiException returns false and starts nothing.
        assertTrue(HuaweiBasicAdapter.resolveApiException(activity, new ResolvableApiException(new Status(6, "r", fix)), 77));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertSame(fix, started.intent);
        assertEquals(77, started.requestCode);
        assertFalse(HuaweiBasicAdapter.resolveApiException(activity, new ApiException(new Status(6, "x")), 78));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void uiExitConfirmsWith1SignedOutOrIn() {
        GameActivity activity = TestSupport.start();
        List<Integer> out = new ArrayList<>();
        // Exit confirms with status 1 both with no player id and with one set. The id is reset
        // afterwards because it is static.
        hw().getUIAdapter().exit(activity, (s, e, m) -> out.add(s));
        HwPlayerInfo.playerId = "lc-exit";
        hw().getUIAdapter().exit(activity, (s, e, m) -> out.add(s));
        HwPlayerInfo.playerId = "";
        assertEquals("[1, 1]", out.toString());
    }
}
