/*
 * Connects the game's account, achievement and leaderboard calls to Huawei HMS account and game
 * services. Login runs as a chain. login stores the caller's callback and asks the HW channel's
 * basic adapter to initialise the SDK. LoginInitCallback then tries a silent sign-in, and its
 * listeners either fetch the current player or launch the sign-in page, whose result
 * handleSignInResult picks up. Along the chain the shared loginCallback field is reported to once
 * and then set to null, and authService is filled in by LoginInitCallback, so logout does nothing
 * until initialisation has succeeded. The game-service methods start asynchronous tasks and return
 * before those tasks finish, mostly just logging the outcomes.
 */
package com.drateno.sdk.basic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YToastUtils;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

import java.util.List;

public class HwAccountAdapter extends AccountAdapterBase {

    /**
     * Also used as the log tag by LoginInitCallback, SignInFailureListener and
     * SignInSuccessListener.
     */
    static final String TAG = "ChannelAdapterHW";

    /**
     * Null until LoginInitCallback sees a successful init and builds it. SignInFailureListener
     * takes the sign-in page intent from it and logout signs out through it.
     */
    public AccountAuthService authService;
    /**
     * Holds the pending login result. Every path that reports to it sets it to null afterwards, so
     * a late or repeated task result cannot report a second time. The helper classes in this
     * package read and clear it directly.
     */
    ChannelSDKLoginCallback loginCallback;

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public boolean login(Activity activity, boolean showExitTip, String exitTitle, ChannelSDKLoginCallback loginCallback) {
        // Stored before init starts because the asynchronous steps can only reach the caller
        // through this field.
        this.loginCallback = loginCallback;
        // If the HW adapter or its basic adapter is missing, init is not started and the stored
        // callback stays pending, while login still returns true.
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        if (adapter != null && adapter.getBasicAdapter() != null) {
            ((HuaweiBasicAdapter) adapter.getBasicAdapter()).initHwSdk(activity, new LoginInitCallback(this, activity));
        }
        return true;
    }

    @Override
    public boolean logout(Activity activity, ChannelSDKPayCallback payCallback) {
        // Huawei Account de-authorization
        if (authService != null) {
            // The result goes through payCallback: code 1 from the complete listener once the
            // sign-out succeeded, and 0 with -1 from the failure listener. A successful sign-out
            // also hides the float button that fetchCurrentPlayerInfo shows.
            authService.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The complete listener also runs when sign-out fails. Returning here leaves
                    // that case to the failure listener, so payCallback gets one result per
                    // sign-out.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    if (payCallback != null) {
                        payCallback.onResult(1, 0, "");
                    }
                    ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
                    if(adapter!=null) {
                        YLog.i(TAG, "signOut showFloatButton.");
                        adapter.getUIAdapter().showFloatButton(activity,false);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (payCallback != null) {
                        payCallback.onResult(0, -1, "");
                    }
                }
            });
            // True only means sign-out was started; the outcome arrives later through payCallback.
            return true;
        } else {
            return false;
        }

    }


    @Override
    public boolean updateScore(Activity activity, String rank, long score) {
        // Negative scores are rejected before any task starts; zero is accepted and submitted.
        if (score < 0) {
            return false;
        }
        AchievementsClient client = Games.getAchievementsClient(activity);
        
        // Update achievements by growing the progress
        Task<Boolean> growTask = client.growWithResult(rank, (int) score);
        growTask.addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    YLog.i(TAG, "HW Achievement growWithResult success");
                } else {
                    YLog.i(TAG, "HW Achievement achievement can not grow");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i(TAG, "HW Achievement result:" + result);
                }
            }
        });

        
        // Upload leaderboard score
        RankingsClient rankingsClient = Games.getRankingsClient(activity);

        Task<ScoreSubmissionInfo> submitTask = rankingsClient.submitScoreWithResult(rank, score);
        submitTask.addOnSuccessListener(new OnSuccessListener<ScoreSubmissionInfo>() {
            @Override
            public void onSuccess(ScoreSubmissionInfo scoreSubmissionInfo) {
                YLog.i(TAG, " HW submitScoreWithResult:" + scoreSubmissionInfo);
            }
        });

        submitTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i(TAG, " HW submitScoreWithResult:" + result,e);
                }
            }
        });

        // True means both tasks were started, not that either succeeded; results are only logged.
        return true;
    }

    @Override
    public boolean openLeaderboards(final Activity activity) {
        // Displays leaderboards.
        final RankingsClient rankingsClient = Games.getRankingsClient(activity);
        // Check whether leaderboards can be displayed.
        Task<Integer> task = rankingsClient.getRankingSwitchStatus();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                YLog.i(TAG, "HW status:" + status);
                // When the switch reads 0, this call only turns it on and returns without showing
                // anything. A later call, once the status reads nonzero, fetches the intent and
                // opens the page.
                if (status == 0) {
                    // Switch leaderboards on.
                    rankingsClient.setRankingSwitchStatus(1);
                } else {
                    // Display leaderboards.
                    Task<Intent> intentTask = rankingsClient.getTotalRankingsIntent();
                    intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Display leaderboards.
                            try {
                                // A failure to start the page is caught and logged, so it does not
                                // reach the caller.
                                activity.startActivityForResult(intent, 100);
                            } catch (Exception e) {
                                YLog.i(TAG,e);
                            }
                        }
                    });
                    intentTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof ApiException) {
                                int errorCode = ((ApiException)e).getStatusCode();
                                YLog.i(TAG, "rtnCode:" + errorCode, e);
                            }
                        }
                    });
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i(TAG, "HW openLeaderboards:" + result);
                }
            }
        });
        return true;
    }

    @Override
    public boolean achievementsOpen(Activity activity) {
        // Display achievements.
        AchievementsClient achievementsClient = Games.getAchievementsClient(activity);
        // Display the obtained achievements list page.
        Task<Intent> task = achievementsClient.getShowAchievementListIntent();
        task.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                // A null intent leaves nothing to open; the call is only logged.
                if (intent == null) {
                    YLog.i(TAG, "HW achievementsOpen.");
                } else {
                    try {
                        activity.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        YLog.i(TAG, "HW Achievement Activity is Invalid");
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i(TAG, "HW Achievement result:" + result);
                }
            }
        });
        return true;
    }

    @Override
    public boolean achievementsUnlock(final Activity activity, String achievementId, int stepCount) {
        // Negative step counts are rejected; zero is passed on to makeStepsWithResult.
        if(stepCount<0){
            return false;
        }
        final AchievementsClient client = Games.getAchievementsClient(activity);
        client.makeStepsWithResult(achievementId, stepCount).addOnSuccessListener(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // reachWithResult is called only when makeStepsWithResult reports true. A false
                // result is logged and the achievement is not reached.
                if (aBoolean) {
                    YLog.i("HW Achievement growWithResult success");
                    // If the growth result is true, the achievement is obtained.
                    client.reachWithResult(achievementId).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            YLog.i("HW Achievement reach  success");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (e instanceof ApiException) {
                                String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                                YLog.i("HW Achievement reach result" + result);
                            }
                        }
                    });
                } else {
                    YLog.i("HW Achievement achievement can not grow");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i("HW Achievement result:" + result);
                }
            }
        });
        return true;
    }

    @Override
    public boolean getAchievementSteps(final Activity activity, final ChannelSDKPayCallback payCallback) {
        /**
         * Obtain achievements.
         * true: only the data of the authorized account is obtained. false: all data is obtained.
         */
        AchievementsClient client = Games.getAchievementsClient(activity);
        client.getAchievementList(true).addOnSuccessListener(new OnSuccessListener<List<Achievement>>() {
            @Override
            public void onSuccess(List<Achievement> achievementList) {
                // A null list is reported like a failure, as (0, 0, "").
                if (achievementList == null) {
                    YLog.i(TAG, "HW Achievement achievement list is null");
                    if(payCallback!=null){
                        payCallback.onResult(0,0,"");
                    }
                    return;
                }
                // Only the last achievement is reported. For a list of three, i = 0 and i = 1 only
                // log, and at i = 2 the callback gets (1, allSteps, displayName) of the third. An
                // empty list runs no iteration, so the callback is not called.
                for (int i = 0; i < achievementList.size(); i++) {
                    Achievement achievement = achievementList.get(i);
                    YLog.i(TAG, "HW Achievement achievement id" + achievement.getId());
                    if (i == achievementList.size() - 1) {
                        if(payCallback!=null){
                            payCallback.onResult(1,achievement.getAllSteps(),achievement.getDisplayName());
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    YLog.i(TAG, "HW Achievement" + result);
                }
                if(payCallback!=null){
                    payCallback.onResult(0,0,"");
                }
            }
        });
        return true;
    }

    @Override
    public void submitUser(Activity activity, User user) {
        // A null user or an empty uid leaves the earlier HwPlayerInfo.playerUid unchanged and only
        // logs.
        if(user!=null && !TextUtils.isEmpty(user.getOpsUid())) {
            HwPlayerInfo.playerUid = user.getOpsUid();
        }else{
            YLog.i(TAG, "HW userInfo null." + user);
        }
    }

    /**
     * Called by SignInSuccessListener after a silent sign-in and by handleSignInResult after the
     * sign-in page. It finishes the login by reporting the player, or the error, to loginCallback.
     */
    final void fetchCurrentPlayerInfo(final Activity activity) {
        // Obtain huawei player ID.
        Task<Player> task = Games.getPlayersClient(activity).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                final String playerId = player.getPlayerId();
                final String playerSign = player.getPlayerSign();
                final String playerName = player.getDisplayName();
                YLog.i(TAG, "HW getPlayerInfo Success, playerID: " + playerId + "  playerSign:" + playerSign + " displayName:" + playerName);
                YLog.i(TAG, "HW getPlayerInfo Success, SignTs:" + player.getSignTs() + " openId:" + player.getOpenId());
                YLog.i(TAG, "HW getPlayerInfo Success, openIdSign: " + player.getOpenIdSign() + "  unionId:" + player.getUnionId() + " level:" + player.getLevel());
                // playerId is recorded in HwPlayerInfo only when a login is pending. The callback
                // gets sign, id and name in that order.
                if (loginCallback != null) {
                    HwPlayerInfo.playerId = playerId;
                    loginCallback.onLogin(playerSign, playerId,playerName);
                }
                // Cleared even when it was already null, so later player fetches report nothing.
                loginCallback = null;

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                YLog.i(TAG, "HW login in failed");
                if (e instanceof ApiException) {
                    // get current player information fail

                    int errorCode = ((ApiException) e).getStatusCode();
                    YLog.i(TAG, "HW getCurrentPlayer failed, status: " + errorCode);

                    // These branches differ only in what they log or toast. Every ApiException
                    // then falls through to the re-init and failure report below.
                    if (errorCode == 907135003) {
                        //need to update hms version. download
                        YToastUtils.showToast(activity, "当HMS Core (APK)不符合近距离通信服务的版本要求，请手动升级HMS Core (APK)");
                        YLog.i(TAG, "HW 当HMS Core (APK)不符合近距离通信服务的版本要求，请手动升级HMS Core (APK)");
                    } else if (errorCode != 7018 && errorCode != 7400) {
                        YLog.i(TAG, " init again.");
                    } else {
                        YLog.i(TAG, "getCurrentPlayer APP_STATE_NOT_INIT");
                    }
                    ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
                    if (adapter != null && adapter.getBasicAdapter() != null) {
                        ((HuaweiBasicAdapter) adapter.getBasicAdapter()).initHwSdk(activity, new Yodo1ResultCallback() {
                            @Override
                            public void onResult(ResultCode result, String msg) {
                                YLog.i(TAG, "getCurrentPlayer fail inited.");
                            }
                        });
                    }

                    if (loginCallback != null) {
                        loginCallback.onFailed(0, errorCode, "getCurrentPlayer error");
                    }
                } else if (loginCallback != null) {
                    loginCallback.onFailed(0, 0, "getCurrentPlayer error");
                }
                loginCallback = null;
            }
        });

        // Runs right after the task is started, before its result arrives, so the float button is
        // shown whether or not the player fetch succeeds.
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter("HW");
        if(adapter!=null) {
            YLog.i(TAG, "fetchCurrentPlayerInfo showFloatButton.");
            adapter.getUIAdapter().showFloatButton(activity,true);
        }
    }


    /**
     * Expects activity results forwarded from outside this class. It acts only on request code
     * 40000, the code SignInFailureListener uses to start the sign-in page; for other codes
     * loginCallback is left as it is.
     */
    public void handleSignInResult(Activity activity, int requestCode, int resultCode, Intent data){
        YLog.i(TAG, "HW SignIn Activity : " + activity.getLocalClassName());
        if (requestCode == 40000) {
            // With no result data, the activity's resultCode is passed as the error code.
            if (data == null) {
                if (loginCallback != null) {
                    loginCallback.onFailed(0, resultCode, "");
                }
                loginCallback = null;
                YLog.i(TAG, "HW sign data is null.");
                return;
            }

            String result = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            YLog.i(TAG, "HW SignIn result is：" + result);
            try {
                // get signin result data
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                // On success loginCallback is left set, because fetchCurrentPlayerInfo is what
                // reports to it.
                if (authAccountTask.isSuccessful()) {
                    // the signin process conclude successful then handle the result

                    AuthAccount authAccount = authAccountTask.getResult();
                    YLog.i(TAG, "HW Sign in success. Sign in result: " + authAccount.toJson());
                    // After a successful login, call the getCurrentPlayer API to obtain the player object.
                    fetchCurrentPlayerInfo(activity);
                } else {
                    // the signin process failed then handle the error result

                    ApiException e = (ApiException) authAccountTask.getException();
                    int errorCode = e.getStatusCode();
                    YLog.i(TAG, "HW Sign in failed: " + errorCode);
                    // Two status codes get an extra log line or a toast. Every failure then
                    // reports its status code to the callback.
                    if (errorCode == 907135700) {
                        YLog.i(TAG, "HW 调用网关查询应用scope失败");
                        YToastUtils.showToast(activity, "请检查当前应用是否在华为开发者联盟创建并申请相关服务");
                    } else if (errorCode == 7400) {
                        YLog.i(TAG, "HW Sign in JOS_PRIVACY_PROTOCOL_NO_AGREE");
                    }
                    if (loginCallback != null) {
                        loginCallback.onFailed(0, errorCode, "");
                    }
                    loginCallback = null;
                }
            } catch (Exception e) {
                YLog.i(TAG, "HW Failed to convert json from signInResult.");
                if (loginCallback != null) {
                    loginCallback.onFailed(0, 0, "exception");
                }
                loginCallback = null;
            }
        }
    }

}
