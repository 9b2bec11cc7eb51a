/*
 * Robolectric tests drive AdvertAdapterhw inside a GameActivity from TestSupport.start and record
 * every callback as a short string in Rec, so each assertion checks the exact order of init,
 * reload, event and error calls. idle() runs the main looper's pending tasks, and that is when
 * loads complete: loaded checks before idle are false and after it true. resetAdGlobals puts back
 * the request options and the user-info setting after each test, since the ad libraries hold those
 * and they outlive the adapter.
 */
package com.drateno.advert.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YPrivacy;
import com.drateno.example.GameActivity;
import com.drateno.sdk.basic.TestSupport;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.openalliance.ad.inter.HiAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdvertAdapterhwTest {

    /**
     * A fresh adapter and recorder for each test, since JUnit makes a new instance of this class
     * for every test method.
     */
    private final AdvertAdapterhw ad = new AdvertAdapterhw();
    private final Rec rec = new Rec();

    @After
    public void resetAdGlobals() {
        HwAds.setRequestOptions(new RequestOptions.Builder().build());
        HiAd.getInstance(null).enableUserInfo(true);
    }

    /**
     * initSdk with a null callback logs nothing and leaves the adapter uninitialized; only the
     * call with rec makes isInitialized true and logs init hw.
     */
    @Test
    public void lifecycleAndInitSdkReportSuccessOnlyWithACallback() {
        GameActivity activity = TestSupport.start();
        ad.onCreateApplication(activity.getApplication());
        ad.onCreate(activity);
        ad.initSdk(activity, null);
        assertFalse(ad.isInitialized());
        ad.initSdk(activity, rec);
        assertTrue(ad.isInitialized());
        assertEquals("[init hw]", rec.log.toString());
    }

    /**
     * Expected log, step by step: init hw from initInterstitialAd, error 2 from the show before
     * any load, one reloadFailed 2 and one reload hw from the two reloads, then event 0 from the
     * close button; showing the loaded native view adds no entry.
     */
    @Test
    public void nativeInterstitialLoadsShowsAndClosesWithItsButton() {
        GameActivity activity = TestSupport.start();
        ad.onCreate(activity);
        ad.initInterstitialAd(activity, rec);
        ad.showIntersititalAdvert(activity, rec);
        ad.reloadInterstitialAdvert(activity, rec);
        ad.reloadInterstitialAdvert(activity, rec);
        assertFalse(ad.interstitialAdvertIsLoaded(activity));
        idle();
        assertTrue(ad.interstitialAdvertIsLoaded(activity));
        ad.showIntersititalAdvert(activity, rec);
        // The native interstitial is added as a direct child of the content root and carries the
        // title, source and call-to-action texts checked below.
        ViewGroup root = activity.findViewById(android.R.id.content);
        View shown = root.findViewById(RR.id(activity, "ad_item_native_video_view"));
        assertSame(root, shown.getParent());
        assertEquals(Arrays.asList("Ad hw-native-inter", "HUAWEI Ads", "Open"), Arrays.asList(text(shown, "ad_item_native_ad_title"),
                text(shown, "ad_item_native_ad_source"), text(shown, "ad_item_native_ad_call_to_action")));
        // Clicking close removes the view and also clears the loaded state, so another show needs
        // another reload.
        shown.findViewById(RR.id(activity, "ad_item_native_ad_close")).performClick();
        assertNull(root.findViewById(RR.id(activity, "ad_item_native_video_view")));
        assertFalse(ad.interstitialAdvertIsLoaded(activity));
        assertEquals("[init hw, error 2, reloadFailed 2, reload hw, event 0]", rec.log.toString());
    }

    /**
     * With ad_hw_interId empty and only the second id in place, a classic interstitial loads; its
     * show logs events 4, 6 and 0 and uses up the load.
     */
    @Test
    public void classicInterstitialServesWhenOnlyTheSecondIdIsSet() throws Exception {
        TestSupport.setting("ad_hw_interId", "");
        GameActivity activity = TestSupport.start();
        ad.initInterstitialAd(activity, rec);
        ad.reloadInterstitialAdvert(activity, rec);
        idle();
        assertTrue(ad.interstitialAdvertIsLoaded(activity));
        ad.showIntersititalAdvert(activity, rec);
        assertFalse(ad.interstitialAdvertIsLoaded(activity));
        assertEquals("[init hw, reload hw, event 4, event 6, event 0]", rec.log.toString());
    }

    /**
     * Trace: the first show after reload and idle logs events 4, 5 and 0 and clears the loaded
     * state; a second show without reload logs error 2; after the next reload, failNextShow(7)
     * still makes the show report error 2.
     */
    @Test
    public void rewardVideoShowsOnceAfterEachReload() {
        GameActivity activity = TestSupport.start();
        ad.initVideoAd(activity, rec);
        ad.reloadVideoAdvert(activity, rec);
        idle();
        assertTrue(ad.videoAdvertIsLoaded(activity));
        ad.showVideoAdvert(activity, rec);
        assertFalse(ad.videoAdvertIsLoaded(activity));
        ad.showVideoAdvert(activity, rec);
        ad.reloadVideoAdvert(activity, rec);
        idle();
        assertTrue(ad.videoAdvertIsLoaded(activity));
        RewardAd.failNextShow(7);
        ad.showVideoAdvert(activity, rec);
        assertEquals("[init hw, reload hw, event 4, event 5, event 0, error 2, reload hw, error 2]", rec.log.toString());
    }

    /**
     * With all three ids empty, init and reload fail at once without idle, and the interstitial
     * show reports error 6; the number after initFailed and reloadFailed is the platform argument.
     */
    @Test
    public void missingIdsFailInitReloadAndShowWithTheirCodes() throws Exception {
        TestSupport.setting("ad_hw_interId", "");
        TestSupport.setting("ad_hw_interId2", "");
        TestSupport.setting("ad_hw_rewardId", "");
        GameActivity activity = TestSupport.start();
        ad.initInterstitialAd(activity, rec);
        ad.reloadInterstitialAdvert(activity, rec);
        ad.showIntersititalAdvert(activity, rec);
        Rec video = new Rec();
        ad.initVideoAd(activity, video);
        ad.reloadVideoAdvert(activity, video);
        assertEquals("[initFailed 5, reloadFailed 5, error 6]", rec.log.toString());
        assertEquals("[initFailed 5, reloadFailed 5]", video.log.toString());
    }

    /**
     * The splash shows the app icon and name and locks orientation, then after idle logs events 4
     * and 0 and removes splash_ad_hw_view; with ad_hw_splashId empty it logs only error 2 and
     * leaves no view.
     */
    @Test
    public void splashShowsAppIconAndNameThenItsEvents() throws Exception {
        GameActivity activity = TestSupport.start();
        // Robolectric's package manager knows app icons only when given them, as a device would.
        Drawable icon = activity.getApplicationInfo().loadIcon(activity.getPackageManager());
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), icon);
        ad.showSplashAdvert(activity, rec);
        ViewGroup root = activity.findViewById(android.R.id.content);
        assertSame(icon, ((ImageView) root.findViewById(RR.id(activity, "adsplash_hw_log"))).getDrawable());
        assertEquals("HW Channel", text(root, "adsplash_hw_appname"));
        // Checked before idle, while the splash is still on screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        idle();
        assertEquals("[event 4, event 0]", rec.log.toString());
        assertNull(root.findViewById(RR.id(activity, "splash_ad_hw_view")));
        TestSupport.setting("ad_hw_splashId", "");
        Rec failed = new Rec();
        ad.showSplashAdvert(activity, failed);
        idle();
        assertEquals("[error 2]", failed.log.toString());
        assertNull(root.findViewById(RR.id(activity, "splash_ad_hw_view")));
    }

    /**
     * setPersonal(false) sets all three non-personalized switches to 1 and setPersonal(true) sets
     * them to 0; user info, checked after each reload, stays off for a privacy without consent and
     * for null, and turns on once consent is true.
     */
    @Test
    public void personalAndPrivacyChoicesReachTheAdRequests() {
        GameActivity activity = TestSupport.start();
        ad.setPersonal(activity, false);
        assertEquals(Arrays.asList(1, 1, 1), switches());
        ad.setPersonal(activity, true);
        assertEquals(Arrays.asList(0, 0, 0), switches());
        ad.initVideoAd(activity, rec);
        YPrivacy privacy = new YPrivacy();
        ad.setPrivacy(privacy, activity);
        ad.reloadVideoAdvert(activity, rec);
        assertFalse(HiAd.getInstance(activity).isEnableUserInfo());
        ad.setPrivacy(null, activity);
        ad.reloadVideoAdvert(activity, rec);
        assertFalse(HiAd.getInstance(activity).isEnableUserInfo());
        privacy.setHasUserConsent(true);
        ad.setPrivacy(privacy, activity);
        ad.reloadVideoAdvert(activity, rec);
        assertTrue(HiAd.getInstance(activity).isEnableUserInfo());
    }

    /**
     * Returns the general, HW and third-party switches in that order, matching the lists asserted
     * above.
     */
    private static List<Integer> switches() {
        RequestOptions o = HwAds.getRequestOptions();
        return Arrays.asList(o.getNonPersonalizedAd(), o.getHwNonPersonalizedAd(), o.getThirdNonPersonalizedAd());
    }

    /**
     * Returns the text of the TextView found under parent for the given id name; a missing view
     * makes getText throw NullPointerException.
     */
    private static String text(View parent, String id) {
        return ((TextView) parent.findViewById(RR.id(parent.getContext(), id))).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, which is where the loads, reloads and splash
     * events finish in these tests.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs only the first int of each failure callback, the platform for the Failed ones and the
     * error for onAdError, and drops messages, so expected strings compare just those numbers;
     * success callbacks log their code, such as hw.
     */
    private static class Rec implements Yodo1AdInitializeCallback, Yodo1ReloadCallback, Yodo1AdCallback {
        final List<String> log = new ArrayList<>();

        public void onInitializeSuccess(String code) { log.add("init " + code); }

        public void onInitializeFailed(int platform, int error, String message, String code) { log.add("initFailed " + platform); }

        public void onReloadSuccess(String code) { log.add("reload " + code); }

        public void onReloadFailed(int platform, int error, String message, String code) { log.add("reloadFailed " + platform); }

        public void onEvent(int event, String code) { log.add("event " + event); }

        public void onAdError(int error, String message, String code) { log.add("error " + error); }
    }
}
