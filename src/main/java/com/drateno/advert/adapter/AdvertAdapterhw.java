package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.RequestOptions;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YAppUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPrivacy;
import com.drateno.android.sdk.kit.YSdkUtils;

public class AdvertAdapterhw extends AdapterAdvertBase {

    public static final String CHANNEL_CODE = "hw";
    private String interstitialId;
    private String interstitialId2;
    private RewardAd rewardAd;
    private String rewardAdId ="";
    private InterstitialAd interstitialAd;
    private NativeAdLoader nativeAdLoader;
    private NativeAd nativeAd;
    private Activity activity;
    /**
     * Consent stays true until setPrivacy supplies a value. A null privacy object leaves the
     * previous value in place.
     */
    private boolean userConsent = true;


    @Override
    public String getSdkVersion() {
        // The adapter version is reported as the same string.
        return "13.4.73.301.0";
    }

    @Override
    public String getAdapterVersion() {
        return getSdkVersion();
    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
        // Turns on SDK logging at INFO level each time an activity is created.
        HiAd.getInstance(activity).initLog(true, Log.INFO);
    }

    @Override
    public void onCreateApplication(Application application) {
        HwAds.init(application);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the last native ad held by the adapter, if any.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void initSdk(Activity activity, Yodo1AdInitializeCallback callback) {
        // No SDK work happens here, because HwAds.init runs in onCreateApplication. Without a
        // callback even the initialized flag stays unset.
        if (callback == null)return;
        setInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (activity == null || callback == null)return;
        this.activity = activity;
        interstitialId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,CHANNEL_CODE,"ad_hw_interId");
        interstitialId2 = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd,CHANNEL_CODE,"ad_hw_interId2");
        // Setup succeeds when at least one of the two interstitial ids is configured.
        if (TextUtils.isEmpty(interstitialId)  && TextUtils.isEmpty(interstitialId2)){
            callback.onInitializeFailed(5,0,"interstiAdId is null",getAdvertCode());
            return;
        }
        YLog.i("[AdvertAdapterhw]","initInterstitialAd interstiAdId:"+interstitialId + " interstiAdId2:"+interstitialId2);
        setInterInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback callback) {
        if (callback == null)return;
        rewardAdId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd,CHANNEL_CODE,"ad_hw_rewardId");
        // A missing reward id fails setup, and reloadVideoAdvert checks the id again before each
        // request.
        if (TextUtils.isEmpty(rewardAdId)){
            callback.onInitializeFailed(5,0,"rewardAdId is null",getAdvertCode());
            return;
        }
        setVideoInitialized(true);
        callback.onInitializeSuccess(getAdvertCode());
    }

    @Override
    public void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadVideoCallback(callback);
        YLog.i("[AdvertAdapterhw]","reloadVideoAdvert.rewardAdId:"+rewardAdId);
        if (TextUtils.isEmpty(rewardAdId)){
            YLog.i("[AdvertAdapterhw]","rewardAdId  is null");
            callback.onReloadFailed(5,0,"",getAdvertCode());
            return;
        }
        // Consent is pushed to the SDK before every request and show. A setPrivacy change
        // therefore takes effect on the next call.
        HiAd.getInstance(activity).enableUserInfo(userConsent);

        // Each reload creates a fresh RewardAd and drops the previous instance.
        rewardAd = new RewardAd(activity,rewardAdId);
        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // 激励广告加载失败
                YLog.i("[AdvertAdapterhw]","RewardAd onRewardAdFailedToLoad, errorCode: " + errorCode);
                setVideoLoaded(false);
                callback.onReloadFailed(2,errorCode,errorCode+"",getAdvertCode());
            }

            @Override
            public void onRewardedLoaded() {
                // 激励广告加载成功
                YLog.i("[AdvertAdapterhw]","RewardAd onRewardedLoaded");
                setVideoLoaded(true);
                callback.onReloadSuccess(getAdvertCode());
            }
        };
        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd(adParam, listener);
    }

    private final AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdClicked");
            // Every event except onAdLoaded clears the loaded flag. A loaded ad is reported ready
            // only until it is first used, and another reload is needed after that.
            setInterLoaded(false);
            if (getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(2,getAdvertCode());
            }

        }

        @Override
        public void onAdClosed() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdClosed");
            // Closing also clears any overlay left on the content root before the close is
            // reported.
            removeNativeVideoView(activity);
            setInterLoaded(false);
            if (getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(0,getAdvertCode());
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            YLog.i("[AdvertAdapterhw]","interstAd onAdFailed, errorCode: " + errorCode);
            setInterLoaded(false);
            // Load failures go to the reload callback, because they answer a reload request.
            // Display events go to the interstitial callback instead.
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(2,errorCode,errorCode+"",getAdvertCode());
            }
        }

        @Override
        public void onAdImpression() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdImpression");
            setInterLoaded(false);
            if (getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(6,getAdvertCode());
            }
        }

        @Override
        public void onAdLeave() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdLeave");
            setInterLoaded(false);
            if (getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(5,getAdvertCode());
            }
        }

        @Override
        public void onAdLoaded() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdLoaded");
            // This listener serves both branches, so the reload success report comes from here.
            // onNativeAdLoaded only stores the ad and sets the flag.
            setInterLoaded(true);
            if (getReloadInterCallback() != null){
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onAdOpened() {
            YLog.i("[AdvertAdapterhw]","interstAd onAdLoaded");
            setInterLoaded(false);
            if (getInterstitialCallback() != null){
                getInterstitialCallback().onEvent(4,getAdvertCode());
            }
        }
    };

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback callback) {
        setReloadInterCallback(callback);
        YLog.i("[AdvertAdapterhw]","reloadVideoAdvert.interstiAdId:"+interstitialId+" interstiAdId2:"+interstitialId2);
        if (TextUtils.isEmpty(interstitialId) && TextUtils.isEmpty(interstitialId2)){
            YLog.i("[AdvertAdapterhw]","interstitialAdId  is null");
            callback.onReloadFailed(5,0,"",getAdvertCode());
            return;
        }
        // Rejects a reload while either loader still has a request in flight. && binds tighter
        // than ||, so each loader is checked on its own.
        if (nativeAdLoader != null && nativeAdLoader.isLoading()
                || interstitialAd != null && interstitialAd.isLoading()){
            YLog.i("[AdvertAdapterhw]","interstitialAd 未成功加载-加载中或者未初始化");
            callback.onReloadFailed(2,0,"已经在请求广告，请稍候",getAdvertCode());
            return;
        }
        HiAd.getInstance(activity).enableUserInfo(userConsent);
        // A native id takes precedence: interstitialId2 and the classic InterstitialAd are used
        // only when interstitialId is empty. interstitialAdvertIsLoaded and showIntersititalAdvert
        // branch the same way, so all three must stay in step.
        if (!TextUtils.isEmpty(interstitialId)) {
            NativeAdConfiguration adConfiguration =
                    new NativeAdConfiguration.Builder()
                            .setChoicesPosition(2)
                            .build();
            NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, interstitialId);
            builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd){
                    // Keeps the last loaded native ad for showIntersititalAdvert to bind into the
                    // view. A later load destroys and replaces it, and onDestroy destroys whichever
                    // one is held.
                    if (AdvertAdapterhw.this.nativeAd != null) {
                        AdvertAdapterhw.this.nativeAd.destroy();
                    }
                    AdvertAdapterhw.this.nativeAd = nativeAd;
                    setInterLoaded(true);
                    YLog.i("[AdvertAdapterhw]","interstAd onNativeAdLoaded,nativeAd:"+nativeAd.getTitle());
                }
            }).setAdListener(interstitialAdListener);
            nativeAdLoader =
                    builder.setNativeAdOptions(adConfiguration).build();
            AdParam adParam = new AdParam.Builder().build();
            nativeAdLoader.loadAd(adParam);
        }else if (!TextUtils.isEmpty(interstitialId2)){
            AdParam adParam = new AdParam.Builder()
                    .build();
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdId(interstitialId2);
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd(adParam);
        }
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Readiness follows the branch that reload chose. With no native id, the InterstitialAd
        // reports its own state. Otherwise the adapter's inter-loaded flag, set in
        // onNativeAdLoaded, stands in for the native ad.
        if (TextUtils.isEmpty(interstitialId)){
            return interstitialAd != null && interstitialAd.isLoaded() && !interstitialAd.isLoading();
        }

        return nativeAdLoader != null && isInterLoaded() && !nativeAdLoader.isLoading();
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Both the SDK's own isLoaded and the adapter flag must hold. The flag is cleared on show,
        // so one RewardAd is never shown twice.
        return rewardAd != null && rewardAd.isLoaded()&& isVideoLoaded();
    }

    @Override
    public void setPersonal(Activity activity, boolean isPersonalized) {
        // Starts from the current global options, so only the personalization flags change and
        // other request options are kept.
        RequestOptions.Builder builder = HwAds.getRequestOptions().toBuilder();
        if (!isPersonalized){
            // 1 asks for non-personalized ads on all three switches, and 0 allows personalized
            // ones. The options are global and apply to every later request.
            builder.setNonPersonalizedAd(1)
                    // 资源域非个性化推荐禁用开关设置
                    .setHwNonPersonalizedAd(1)
                    // 第三方非个性化推荐禁用开关设置
                    .setThirdNonPersonalizedAd(1);
        }else {
            builder.setNonPersonalizedAd(0)
                    // 资源域非个性化推荐禁用开关设置
                    .setHwNonPersonalizedAd(0)
                    // 第三方非个性化推荐禁用开关设置
                    .setThirdNonPersonalizedAd(0);
        }
        HwAds.setRequestOptions(builder.build());
    }

    @Override
    public void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback) {
        setInterstitialCallback(callback);
        YLog.i("[AdvertAdapterhw]","show IntersititalAdvert.interstiAdId:"+interstitialId+" interstiAdId2:"+interstitialId2);
        if (TextUtils.isEmpty(interstitialId) && TextUtils.isEmpty(interstitialId2)){
            YLog.i("[AdvertAdapterhw]","interstiAdId is null");
            callback.onAdError(6,"ID 为空",getAdvertCode());
            return;
        }
        HiAd.getInstance(activity).enableUserInfo(userConsent);
        if (interstitialAdvertIsLoaded(activity)){
            if (!TextUtils.isEmpty(interstitialId)) {
                // The layout root must be a NativeView or this cast fails. It is inflated without
                // a parent, so the layout params are set explicitly below.
                NativeView nativeView = (NativeView) activity.getLayoutInflater().inflate(RR.layout(activity,"ad_item_native_inters"), null);
                nativeView.setTitleView(nativeView.findViewById(RR.id(activity,"ad_item_native_ad_title")));
                ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
                nativeView.setMediaView(nativeView.findViewById(RR.id(activity,"ad_item_native_ad_media")));
                nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
                nativeView.setAdSourceView(nativeView.findViewById(RR.id(activity,"ad_item_native_ad_source")));
                nativeView.setCallToActionView(nativeView.findViewById(RR.id(activity,"ad_item_native_ad_call_to_action")));
                // A native ad has no SDK close event, so the adapter's own close button removes
                // the view and reports the close itself.
                nativeView.findViewById(RR.id(activity,"ad_item_native_ad_close")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeNativeVideoView(activity);
                        setInterLoaded(false);
                        if (getInterstitialCallback() != null){
                            getInterstitialCallback().onEvent(0,getAdvertCode());
                        }
                    }
                });
                // When there is no ad source, the view is made INVISIBLE rather than GONE, so it
                // still takes up its space in the layout.
                if (nativeAd.getAdSource() != null) {
                    ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
                }
                nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

                if (nativeAd.getCallToAction() != null) {
                    ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
                }
                nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
                VideoOperator videoOperator = nativeAd.getVideoOperator();
                // Clears any video lifecycle listener on ads that carry video. No video events are
                // tracked.
                if (videoOperator.hasVideo()) {
                    videoOperator.setVideoLifecycleListener(null);
                }
                // Binds the ad after the title, media, source and call-to-action views are
                // registered, so the SDK knows the views that belong to the ad.
                nativeView.setNativeAd(nativeAd);
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                nativeView.setLayoutParams(layoutParams);
                // The ad is overlaid, centered and wrap_content, on the activity's content root
                // rather than shown in a separate window.
                rootView.addView(nativeView,layoutParams);
            }else if (!TextUtils.isEmpty(interstitialId2)){
                interstitialAd.show(activity);
            }
        }else{
            callback.onAdError(2,"已经在请求广告，请稍候",getAdvertCode());
        }
    }

    @Override
    public void showVideoAdvert(Activity activity, Yodo1AdCallback callback) {
        YLog.i("[AdvertAdapterhw]","showVideoAdvert...");
        setVideoCallback(callback);
        if (!videoAdvertIsLoaded(activity)) {
            YLog.i("[AdvertAdapterhw]","addRewardAdView, rewardAdList is empty");
            callback.onAdError(2,"rewardAdLoader not loaded.",getAdvertCode());
            return;
        }
        HiAd.getInstance(activity).enableUserInfo(userConsent);
        rewardAd.show(activity, new RewardAdStatusListener() {
            @Override
            public void onRewardAdClosed() {
                YLog.i("[AdvertAdapterhw]","RewardAd onAdClosed");
                setVideoLoaded(false);
                if (getVideoCallback() != null){
                    getVideoCallback().onEvent(0,getAdvertCode());
                }
            }

            @Override
            public void onRewardAdFailedToShow(int errorCode) {
                YLog.i("[AdvertAdapterhw]","RewardAd onAdError, errorCode: " + errorCode);
                if (getVideoCallback() != null){
                    getVideoCallback().onAdError(2,errorCode+"",getAdvertCode());
                }
            }

            @Override
            public void onRewardAdOpened() {
                YLog.i("[AdvertAdapterhw]","RewardAd onAdShown");
                setVideoLoaded(false);
                if (getVideoCallback() != null){
                    getVideoCallback().onEvent(4,getAdvertCode());
                }
            }

            @Override
            public void onRewarded(Reward reward) {
                // 发放奖励
                YLog.i("[AdvertAdapterhw]","RewardAd onRewarded, 激励广告任务完成，发放奖励");
                setVideoLoaded(false);
                if (getVideoCallback() != null){
                    getVideoCallback().onEvent(5,getAdvertCode());
                }
            }
        });
        // Clears the flag as soon as show is requested, before any status callback arrives. A
        // second showVideoAdvert call then fails until the next reload.
        setVideoLoaded(false);
    }

    @Override
    public void setPrivacy(YPrivacy privacy, Activity activity) {
        if (privacy != null) {
            userConsent = privacy.isHasUserConsent();
        }
    }

    @Override
    public void showSplashAdvert(Activity activity, Yodo1AdCallback callback) {
        // The splash id is read fresh on each call rather than cached, and it is passed to load as
        // it is.
        String splashId = Yodo1OnlineConfigAgent.getKeyConfigParam(activity,Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd,CHANNEL_CODE,"ad_hw_splashId");
        YLog.i("[AdvertAdapterhw]"," showSplashAdvert.splashAdId:"+splashId);
        initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeFailed(int advertPlatform, int errorCode, String message, String advertCode) {
                YLog.i("[AdvertAdapterhw]"," showSplashAdvert,errorCode:"+advertPlatform + " adErrorCode:"+errorCode);
                if (callback != null){
                    callback.onAdError(6,message,getAdvertCode());
                }
            }

            @Override
            public void onInitializeSuccess(String advertCode) {
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                View splashView = View.inflate(activity, RR.layout(activity, "ad_item_native_splash"), null);
                ImageView logoView = splashView.findViewById(RR.id(activity, "adsplash_hw_log"));
                TextView appNameView = splashView.findViewById(RR.id(activity, "adsplash_hw_appname"));
                SplashView splashAdView = splashView.findViewById(RR.id(activity, "splash_ad_hw_view"));
                // The splash layout is added to the content root before it is filled in and
                // loaded, and removed when the splash is dismissed or fails to load.
                rootView.addView(splashView);
                try {
                    // If the app icon cannot be read, the splash is still shown, with no icon
                    // background.
                    logoView.setImageDrawable(activity.getPackageManager().getApplicationIcon(activity.getPackageName()));
                } catch (Exception e) {
                    logoView.setBackground(null);
                    YLog.i("[AdvertAdapterhw]",e);
                }
                appNameView.setText(YAppUtils.getAppName(activity));
                String projectOrient = YSdkUtils.getProjectOrient(activity);
                // 1 = portrait, 0 = landscape
                int orientation = projectOrient.contains("portrait") ? 1 : 0;
                // Locks the current orientation so the screen does not rotate while the splash is
                // loading or showing; the earlier request comes back when the splash ends.
                final int requestedOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                AdParam adParam = new AdParam.Builder().build();
                SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdDismissed() {
                        YLog.i("[AdvertAdapterhw]","showSplashAdvert onAdDismissed");
                        rootView.removeView(splashView);
                        activity.setRequestedOrientation(requestedOrientation);
                        if (callback != null){
                            callback.onEvent(0,getAdvertCode());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        YLog.i("[AdvertAdapterhw]","showSplashAdvert onAdFailedToLoad,errorCode:"+errorCode);
                        rootView.removeView(splashView);
                        activity.setRequestedOrientation(requestedOrientation);
                        if (callback != null){
                            callback.onAdError(2,"onAdFailedToLoad",getAdvertCode());
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        YLog.i("[AdvertAdapterhw]","showSplashAdvert onAdLoaded");
                    }
                };
                // The same manifest logo id is used for both slogan and logo. It is 0 when the
                // manifest declares no logo.
                int logoResId = activity.getApplicationInfo().logo;
                splashAdView.setSloganResId(logoResId);
                splashAdView.setLogoResId(logoResId);
                splashAdView.setAudioFocusType(1);
                // labelRes is 0 when the app label is a literal string rather than a resource.
                splashAdView.setMediaNameResId(activity.getApplicationInfo().labelRes);
                splashAdView.setAdDisplayListener(new SplashAdDisplayListener() {
                    @Override
                    public void onAdClick() {
                        YLog.i("[AdvertAdapterhw]","showSplashAdvert onAdClick");
                        if (callback != null){
                            callback.onEvent(2,getAdvertCode());
                        }
                    }

                    @Override
                    public void onAdShowed() {
                        YLog.i("[AdvertAdapterhw]","showSplashAdvert onAdShowed");
                        if (callback != null){
                            callback.onEvent(4,getAdvertCode());
                        }
                    }
                });
                splashAdView.load(splashId, orientation, adParam, listener);
            }
        });
    }

    /**
     * Removes the overlay by id from the content root. It does nothing when no such view is
     * attached.
     */
    private void removeNativeVideoView(Activity activity){
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        ViewGroup nativeVideoView = rootView.findViewById(RR.id(activity,"ad_item_native_video_view"));
        if(nativeVideoView != null) {
            rootView.removeView(nativeVideoView);
        }
    }
}
