/*
 * Drives the whole host flow in one Robolectric test. It reads the settings and product list,
 * fetches the "HW" channel and tells it of the application, then builds a GameActivity through
 * setup, so the adapter has already seen its lifecycle. Login, logout, one pay and a product query
 * go through the channel's account and pay adapters, and each activity-for-result they start is
 * answered by hand through the shadow activity. The ad part drives AdvertAdapterhw directly and
 * idles the main looper between each load and its show. Every callback only prints, so the printed
 * lines are the result.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.adapter.AdvertAdapterhw;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1ProductFactory;
import com.drateno.android.sdk.kit.RR;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.huawei.hms.iap.IapClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The host's part, run on Robolectric: start, login, logout, one pay, the product info and two
 * ads, printing each result. Run it with: mvn -q test -Dtest=HwExample
 */
@RunWith(RobolectricTestRunner.class)
public class HwExample {

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // Must run before any channel call: it fills the product list that requestProductInfo is
        // given below and the ops_url that order URLs are built from.
        Yodo1Builder.getInstance().init(application);
        // Null if no ChannelAdapterHW class can be loaded, and every adapter call below would then
        // throw NullPointerException.
        ChannelAdapterBase channel = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        channel.getBasicAdapter().onApplicationCreate(application);
        // setup drives create, start and resume, so GameActivity has already forwarded those
        // events to this same cached adapter.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        channel.getAccountAdapter().login(activity, false, "", new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String sign, String playerId, String playerName) {
                System.out.println("login: playerId=" + playerId + " name=" + playerName);
            }

            @Override
            public void onFailed(int resultCode, int errorCode, String message) {
                System.out.println("login failed: " + errorCode + " " + message);
            }
        });
        // The person on the sign-in page signs in with their account.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult calls onActivityResult with RESULT_OK and this JSON extra, and
        // GameActivity forwards it to the basic adapter, which is how the sign-in answer gets
        // back.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, new Intent()
                .putExtra("HUAWEIID_SIGNIN_RESULT", "{\"openId\":\"player-7\",\"displayName\":\"Ann\"}"));

        // Logout reports through ChannelSDKPayCallback, the same state, code and message shape
        // that pay uses.
        channel.getAccountAdapter().logout(activity, new ChannelSDKPayCallback() {
            @Override
            public void onResult(int status, int errorCode, String message) {
                System.out.println("logout: " + status);
            }
        });

        // The store's catalogue, as the stand-in's console would hold it.
        IapClient.addProduct("hw.coins.100", 0, 990000, "USD", "100 coins");
        IapClient.addProduct("hw.no.ads", 1, 2990000, "USD", "No ads");
        IapClient.addProduct("hw.vip.month", 2, 4990000, "USD", "VIP month");

        ChannelPayInfo order = new ChannelPayInfo();
        order.setOrderId("order-1");
        // productId is the game's own id, while channelFid carries the store's id and matches the
        // catalogue entry added above.
        order.setProductId("coins_100");
        order.setChannelFid("hw.coins.100");
        // 1 marks a consumable, as the isRepeated attribute of payinfo.xml does.
        order.setIsRepeated(1);
        channel.getPayAdapter().pay(activity, order, null, "100 coins", new User(), new ChannelSDKPayCallback() {
            @Override
            public void onResult(int status, int errorCode, String message) {
                System.out.println("pay: status=" + status + " code=" + errorCode);
            }
        });
        // The purchase screen: the stand-in store answers unpaid.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the purchase screen with RESULT_OK and its own intent as data, and the answer
        // reaches the pay adapter through GameActivity.onActivityResult.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);

        // Passes a copy of the elements read at init. A missing or empty payinfo.xml therefore
        // yields no product lines, only the state line.
        channel.getPayAdapter().requestProductInfo(activity, Yodo1ProductFactory.getInstance().getAllProduct(),
                new ChannelSDKRequestProductCallback() {
                    @Override
                    public void onResult(int state, List<ChannelPayInfo> payInfos) {
                        for (ChannelPayInfo info : payInfos) {
                            System.out.println("product: " + info.getProductId() + " " + info.getProductPrice()
                                    + " " + info.getCurrency() + " isRepeated=" + info.isRepeated());
                        }
                        System.out.println("requestProductInfo: " + state);
                    }
                });

        // The ad adapter is built directly, not through the channel, so its application and
        // activity hooks are called by hand here, in that order, before initSdk.
        AdvertAdapterhw advert = new AdvertAdapterhw();
        advert.onCreateApplication(application);
        advert.onCreate(activity);
        // The first Printer serves only to make the others: each named call returns a fresh
        // Printer, so every request prints under its own label.
        Printer printer = new Printer();
        advert.initSdk(activity, printer.named("initSdk"));
        advert.initVideoAd(activity, printer.named("initVideoAd"));
        advert.reloadVideoAdvert(activity, printer.named("reloadVideoAdvert"));
        // Runs everything posted to the main looper so far, before the video is shown.
        shadowOf(Looper.getMainLooper()).idle();
        advert.showVideoAdvert(activity, printer.named("video"));
        advert.initInterstitialAd(activity, printer.named("initInterstitialAd"));
        advert.reloadInterstitialAdvert(activity, printer.named("reloadInterstitialAdvert"));
        // Runs what the interstitial calls posted to the main looper before the show.
        shadowOf(Looper.getMainLooper()).idle();
        advert.showIntersititalAdvert(activity, printer.named("interstitial"));
        // The player closes the native interstitial.
        activity.findViewById(RR.id(activity, "ad_item_native_ad_close")).performClick();
    }

    /** Prints each ad callback under the name of its call. */
    private static class Printer implements Yodo1AdInitializeCallback, Yodo1ReloadCallback, Yodo1AdCallback {
        /**
         * Null in the Printer built directly; only the copies made by named carry a label.
         */
        private String name;

        /**
         * Leaves this instance unchanged; it builds and returns a new Printer.
         */
        Printer named(String name) {
            Printer printer = new Printer();
            printer.name = name;
            return printer;
        }

        @Override
        public void onInitializeSuccess(String advertCode) {
            System.out.println(name + ": success");
        }

        @Override
        public void onInitializeFailed(int advertPlatform, int errorCode, String message, String advertCode) {
            System.out.println(name + ": failed " + advertPlatform + " " + message);
        }

        @Override
        public void onReloadSuccess(String advertCode) {
            System.out.println(name + ": loaded");
        }

        @Override
        public void onReloadFailed(int advertPlatform, int errorCode, String message, String advertCode) {
            System.out.println(name + ": failed " + advertPlatform + " " + message);
        }

        @Override
        public void onEvent(int eventCode, String advertCode) {
            System.out.println(name + ": event " + eventCode);
        }

        @Override
        public void onAdError(int errorCode, String message, String advertCode) {
            System.out.println(name + ": error " + errorCode + " " + message);
        }
    }
}
