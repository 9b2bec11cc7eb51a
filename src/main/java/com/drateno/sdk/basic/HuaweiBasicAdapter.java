/*
 * Connects the game's lifecycle to the Huawei game services: application create records the SDK
 * mode and registers the application, each activity create runs initHwSdk and an app update check,
 * and start, pause, resume and result events hand work to the "HW" channel's other adapters.
 * initHwSdk is the only path to init; it queues callbacks, answers repeat calls within 60 s from
 * initState, retries on three status codes and, on success, turns on push and fetches a token on a
 * background thread. Login and user-center logout are looked up by class name at run time, so a
 * missing class is only logged.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.push.PushServiceHuawei;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HuaweiBasicAdapter extends BasicAdapterBase {

    /**
     * Starts false in each new adapter, and ChannelAdapterHW makes one adapter per channel object,
     * so a new channel object can show the dialog again.
     */
    private boolean updatePopupShown = false;


    /**
     * 等待init结果的回调
     */
    private final List<Yodo1ResultCallback> pendingInitCallbacks = new ArrayList<>();

    /**
     * init 状态， 0未初始化；1初始化成功；2初始化失败
     */
    private int initState = 0;

    /**
     * 最近一次尝试init的时间
     */
    private long lastInitTimeMillis = 0;


    /**
     * 华为获取TOKEN
     */
    private static void requestPushToken(Activity activity){
        //打开Push服务
        HmsMessaging.getInstance(activity).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Push is turned on asynchronously; the result is only logged, and the token
                // thread below starts at once without waiting for it.
                if (task.isSuccessful()) {
                    YLog.i("ChannelAdapterHW", "turnOnPush Complete");
                } else {
                    YLog.e("ChannelAdapterHW", "turnOnPush failed: ret=" + task.getException().getMessage());
                }
            }
        });


        // getToken blocks and must not be called on the main thread, so it runs on its own thread.
        new Thread() {
            // A new anonymous Thread is started on every call, so each successful init starts one
            // more token request.
            @Override
            public void run() {
                try {
                    //取得client/app_id
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    // The app id read from the services config is passed with "HCM" to getToken;
                    // an ApiException thrown here is caught and logged, and nothing is saved.
                    String token = HmsInstanceId.getInstance(activity).getToken(appId,"HCM");

                    YLog.i("ChannelAdapterHW", "get token:" + token);
                    // An empty token is not forwarded. A failed request is only logged and not
                    // retried.
                    if (!TextUtils.isEmpty(token)) {
                        // The token reaches PushServiceHuawei from this background thread, not
                        // from the main thread.
                        PushServiceHuawei.onTokenReceived(activity, token);
                    }
                } catch (ApiException e) {
                    YLog.i("ChannelAdapterHW", "get token failed, " + e);
                }

            }
        }.start();
    }

    /**
     * 华为登陆
     *
     */
    private void loginDirectly(final Activity activity){
        // loggedIn is set at application create from the SDK mode. When it is true, no relogin is
        // attempted here.
        if(!HwPlayerInfo.loggedIn) {
            YLog.i("ChannelAdapterHW","HW goLogin directly.newLogin user not equeal beforeOne");
            try {
                // The helper is called by reflection and needs a no-argument constructor. Any
                // lookup or invoke failure is only logged, and no login takes place.
                Class<?> cls = Class.forName("com.drateno.android.sdk.helper.Yodo1AccountHelper");
                // getDeclaredMethod finds only a login(Activity, boolean, int, String) declared on
                // that exact class; it does not search superclasses, so an inherited login is not
                // found.
                Method method = cls.getDeclaredMethod("login", Activity.class, boolean.class, int.class, String.class);
                Object obj = cls.newInstance();

                method.invoke(obj, activity, false,0,"");
            } catch (Exception e) {
                YLog.i("ChannelAdapterHW", "BasicAdapterHuawei login   未找到 ", e);
            }
        }
    }

    /**
     * 注销登陆
     *
     */
    private static void logoutUserCenter(Activity activity){
        // Looks up Yodo1UserCenter and its declared logout(Activity) by name, makes an instance
        // with the no-argument constructor and invokes it; any failure, including a missing class,
        // is only logged.
        try{
            Class<?> cls = Class.forName("com.drateno.android.sdk.open.Yodo1UserCenter");
            Method method = cls.getDeclaredMethod("logout", Activity.class);
            Object obj = cls.newInstance();

            method.invoke(obj, activity);
        }catch(Exception e){
            YLog.i("ChannelAdapterHW", e);
        }
    }

    /**
     * Runs on every activity create: init gets a callback that only logs, so it joins the queue
     * and the 60 s window like any other caller, and the update check starts right after without
     * waiting for init.
     */
    @Override
    public void onActivityCreate(final Activity activity) {
        YLog.i("ChannelAdapterHW", "HW onCreate HuaweiApiClient connect.+ checkVersion.");
        ResourceLoaderUtil.setmContext(activity);
        initHwSdk(activity, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode resultCode, String s) {
                YLog.i("ChannelAdapterHW", "result:" + resultCode + " s:" + s);
            }
        });
        //添加华为游戏版本更新检测

        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            // Only a non-null intent is read; market install info and the two store errors go to
            // empty callbacks and are ignored.
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {

                    // When the extra is absent, 40005 and -1 are the defaults. These values are
                    // only logged.
                    int status = intent.getIntExtra("status", 40005);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    // The update info is used only when it is an ApkUpgradeInfo; null or any other
                    // type means no dialog, and only the status line is logged.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // The flag keeps the update dialog to one showing per adapter, although every
                    // activity create checks again. It is set only after showUpdateDialog returns
                    // normally, so a throwing attempt can be retried on the next create.
                    if (info instanceof ApkUpgradeInfo && !updatePopupShown) {
                        YLog.i("ChannelAdapterHW", "There is a new update");
                        try {
                            ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, apkUpgradeInfo, false);
                            YLog.i("ChannelAdapterHW", "HW  checkUpdatePop success");
                            updatePopupShown = true;
                        } catch (Exception e) {
                            YLog.i("ChannelAdapterHW", "HW  checkUpdatePop failed.", e);
                        }
                    }
                    // Status, fail cause and reason are logged after the dialog attempt, whether
                    // or not a dialog ran.
                    YLog.i("ChannelAdapterHW", "onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {

            }

            @Override
            public void onUpdateStoreError(int i) {

            }
        });

    }

    /**
     * Destroy, restart and stop need no channel work, so their bodies are empty.
     */
    @Override
    public void onActivityDestroy(final Activity activity) {

    }

    @Override
    public void onActivityStart(final Activity activity) {
        // The player is checked only when the recorded id differs from the empty string. If the
        // current HMS player doesn't match it, the account changed, and a login is started.
        if(!"".equals(HwPlayerInfo.playerId)){
            // The lookup is asynchronous and has only a success listener, so a failed lookup
            // starts no login.
            Games.getPlayersClient(activity).getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // TextUtils.equals treats two nulls as equal, so a null recorded id, which
                    // passes the check above, against a null player id starts no login.
                    if (!TextUtils.equals(player.getPlayerId(), HwPlayerInfo.playerId)) {
                        loginDirectly(activity);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityRestart(final Activity activity) {

    }

    @Override
    public void onActivityStop(final Activity activity) {

    }

    @Override
    public void onActivityPause(final Activity activity) {
        // Pause hides the float button and resume shows it. Neither does anything if no "HW"
        // channel adapter is registered.
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        if(channelAdapterBase != null){
            YLog.i("ChannelAdapterHW","onActivityPause showFloatButton.");
            channelAdapterBase.getUIAdapter().showFloatButton(activity,false);
        }
    }

    /**
     * Forwards every result first to the account adapter, then to the pay adapter; the instanceof
     * checks skip an adapter of another type instead of throwing, and nothing happens when no "HW"
     * channel exists.
     */
    @Override
    public void onActivityResult(final Activity activity, final int requestCode, int resultCode, final Intent data) {
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        if(channelAdapterBase != null){

            Object accountAdapter = channelAdapterBase.getAccountAdapter();
            // Both the account adapter and the pay adapter see every result and filter by
            // requestCode.
            if(accountAdapter instanceof HwAccountAdapter) {
                YLog.i("ChannelAdapterHW","HW onActivityResult.account:" + accountAdapter);
                ((HwAccountAdapter)accountAdapter).handleSignInResult(activity, requestCode,resultCode,data);
            }
            Object payAdapter = channelAdapterBase.getPayAdapter();
            // The pay adapter sees the same result even when the account adapter has already
            // handled it.
            if(payAdapter instanceof HuaweiPayAdapter) {
                YLog.i("ChannelAdapterHW","HW onActivityResult.payAdapter:" + payAdapter);
                ((HuaweiPayAdapter)payAdapter).onActivityResult(activity,requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onActivityResume(final Activity activity) {
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        if(channelAdapterBase != null){
            YLog.i("ChannelAdapterHW","onActivityResume showFloatButton.");
            channelAdapterBase.getUIAdapter().showFloatButton(activity,true);
        }
    }

    /**
     * HwPlayerInfo.loggedIn is static, so this value is shared by every adapter and read later by
     * loginDirectly on any activity start.
     */
    @Override
    public void onApplicationCreate(final Application application) {
        // Online SDK mode counts as already logged in, which turns off the relogin in
        // loginDirectly.
        HwPlayerInfo.loggedIn = "online".equals(YSdkUtils.getSdkMode());

        // The application is handed to HMS before any activity-level HMS call.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * Attach, configuration changes, memory callbacks, permission results, new intents and back
     * presses need nothing from this channel.
     */
    @Override
    public void onApplicationAttach(final Application application, final Context context) {
    }

    @Override
    public void onApplicationConfigurationChanged(final Application application, final Configuration configuration) {

    }

    @Override
    public void onApplicationLowMemory(final Application application) {
    }

    @Override
    public void onApplicationTrimMemory(final Application application, final int level) {
    }

    @Override
    public void onActivityRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {

    }
    @Override
    public void onActivityNewIntent(final Activity activity, final Intent intent) {
    }

    @Override
    public void onActivityBackPressed(final Activity activity) {

    }

    /**
     * Serialises callers so only the first one with a callback starts an init; later callers wait
     * in the queue. A null callback skips the queue and the 60 s check and always starts a fresh
     * init, which is how the retry path re-enters.
     */
    public synchronized void initHwSdk(final Activity activity, Yodo1ResultCallback callback) {

        YLog.i("ChannelAdapterHW", "initHWSdk called.callback:" + callback);

        // Example: caller A finds the queue empty, makes it size 1 and starts init; caller B
        // arrives while it runs, makes it size 2, sees a toast and returns; on success the copied
        // queue answers A and then B with Success.
        if (callback != null) {
            pendingInitCallbacks.add(callback);

            // A queue longer than one means an init is already running. This callback stays queued
            // and gets that run's result, so it must not start a second init.
            if (pendingInitCallbacks.size() > 1) {
                YLog.i("ChannelAdapterHW", "more init request return.");
                YToastUtils.showToast(activity, "初始化中，请稍等...或重启游戏...");
                return;
            }

            // Example: init succeeded at t = 0 and a new caller comes at t = 30 000 ms; 30 000 <
            // 60 000 and initState is 1, so it is answered Success and removed at once. At t = 70
            // 000 ms it would start a new init instead.
            long now = System.currentTimeMillis();
            //1分钟内刚初始化过，直接回调结果，不再重新init
            if (now - lastInitTimeMillis < 60 * 1000) {
                // An initState of 0 inside the window falls through to a new init, since no
                // finished result is cached yet.
                if (initState == 1) {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Success, "already init success.");
                    pendingInitCallbacks.remove(callback);
                    return;
                } else if (initState == 2) {
                    callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "already init fail.");
                    pendingInitCallbacks.remove(callback);
                    return;
                }
            }
            // Only calls with a callback move the window, so retries with a null callback leave
            // the timestamp unchanged.
            lastInitTimeMillis = now;

        }
        // Cleared before the async call so a result from an earlier attempt isn't reused while
        // this one runs.
        initState = 0;

        // The default game auth params and the exit callback below are combined into the AppParams
        // passed to init.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // Built anew on each attempt, so the exit callback logs out the user center with the
        // activity that started that attempt.
        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                YLog.i("ChannelAdapterHW", "init onExit");
                // When the anti-addiction exit fires, the user is logged out of the user center.
                logoutUserCenter(activity);
            }
        };

        // The listeners run when the task completes, after this method has returned; each outcome
        // ends by answering the queue unless a retry takes over.
        JosApps.getJosAppsClient(activity).init(new AppParams(authParams, antiAddictionCallback)).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                // Set before the callbacks run, so a callback that calls initHwSdk again within 60
                // s is answered Success at once instead of starting another init.
                initState = 1;
                YLog.i("ChannelAdapterHW", "init onSuccess.");
                // The channel is looked up again by "HW" here, so the button is left alone when
                // that channel isn't registered.
                ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
                if (channelAdapterBase != null) {
                    YLog.i("ChannelAdapterHW", "init onSuccess HW showFloatButton.");
                    // The button is hidden on success; onActivityResume is what shows it.
                    channelAdapterBase.getUIAdapter().showFloatButton(activity, false);
                }

                //华为PUSH动态获取TOKEN
                requestPushToken(activity);

                // The queue is copied and cleared before any callback runs. A callback that calls
                // initHwSdk again then starts a new queue instead of changing the list being
                // iterated.
                List<Yodo1ResultCallback> resultCallbacks = new ArrayList<>(pendingInitCallbacks);
                pendingInitCallbacks.clear();
                for (Yodo1ResultCallback resultCallback : resultCallbacks) {
                    resultCallback.onResult(Yodo1ResultCallback.ResultCode.Success, null);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Set to 2 before any retry, and the retry resets it to 0 at once, so 2 remains
                // only when no retry follows.
                initState = 2;
                YLog.i("ChannelAdapterHW", "init onFailure, " + e.getMessage());
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    YLog.i("ChannelAdapterHW", "init failed, ApiException：" + apiException.getStatusCode());
                    System.err.println("ChannelAdapterHW init failed, ApiException：" + apiException.getStatusCode());
                    // 协议被拒绝或协议版本检查失败时重新init
                    if (apiException.getStatusCode() == 7401
                            || apiException.getStatusCode() == 907135003
                            || apiException.getStatusCode() == 7400) {
                        YLog.i("ChannelAdapterHW", apiException.getStatusCode() + " has reject the protocol");
                        // The retry passes a null callback, so the queued callbacks are not
                        // answered here. They stay in the list and get the retried init's outcome.
                        initHwSdk(activity, null);
                    }else if(apiException.getStatusCode() == 30){
                        // Status 30 closes the activity without retrying, and the queued callbacks
                        // are answered Failed.
                        activity.finish();
                        List<Yodo1ResultCallback> resultCallbacks = new ArrayList<>(pendingInitCallbacks);
                        pendingInitCallbacks.clear();
                        for (Yodo1ResultCallback resultCallback : resultCallbacks) {
                            resultCallback.onResult(Yodo1ResultCallback.ResultCode.Failed, null);
                        }
                    }else {
                        // Any other ApiException status answers the queue Failed without a retry
                        // and leaves the activity open.
                        List<Yodo1ResultCallback> resultCallbacks = new ArrayList<>(pendingInitCallbacks);
                        pendingInitCallbacks.clear();
                        for (Yodo1ResultCallback resultCallback : resultCallbacks) {
                            resultCallback.onResult(Yodo1ResultCallback.ResultCode.Failed, null);
                        }
                    }
                }else{
                    // A failure that is not an ApiException gets the same handling: no retry, and
                    // the queue is answered Failed.
                    System.err.println("ChannelAdapterHW init failed,not ApiException.");
                    List<Yodo1ResultCallback> resultCallbacks = new ArrayList<>(pendingInitCallbacks);
                    pendingInitCallbacks.clear();
                    for (Yodo1ResultCallback resultCallback : resultCallbacks) {
                        resultCallback.onResult(Yodo1ResultCallback.ResultCode.Failed, null);
                    }
                }
            }
        });
    }

    /**
     * 检测是否缺失HMS，弹窗提醒用户安装
     */
    public static boolean resolveApiException(Activity activity ,Exception e,int requestCode) {
        // Returns true once the resolution of a resolvable exception has started, and false if
        // starting it throws. The outcome comes back through onActivityResult with the given
        // requestCode.
        if (e instanceof ResolvableApiException) {
            ResolvableApiException rae = (ResolvableApiException) e;
            try {
                rae.startResolutionForResult(activity, requestCode);
            } catch (Exception ex) {
                YLog.i("ChannelAdapterHW", " checkHMSUpdate", ex);
                return false;
            }
            return true;
        }
        // Any other exception type returns false without starting anything, so the caller must
        // handle it itself.
        return false;
    }
}
