/*
 * Exercises the account adapter returned by the channel factory for "HW" against the test doubles
 * of the HMS account, player, rankings and achievements clients. Each test starts an activity,
 * calls the adapter, and then plays the sign-in page's answer back with Robolectric's
 * receiveResult, so the adapter's result handling runs as it would on a device. Login and pay
 * callbacks append short strings to one shared results list, and each test compares the whole
 * list, so callback order is checked too. The static HwPlayerInfo fields are read to see which
 * player the adapter recorded.
 */
package com.drateno.sdk.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKPayCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Activity activity;
    private AccountAdapterBase account;
    /**
     * Both callbacks write here. JUnit builds a new test instance per method, so each test starts
     * with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private final ChannelSDKLoginCallback loginCallback = new ChannelSDKLoginCallback() {
        @Override
        public void onLogin(String sign, String playerId, String playerName) {
            // A login with playerId "p1", name "Ann" and a non-empty sign is recorded as
            // "p1/Ann/signed"; an empty sign drops the suffix.
            results.add(playerId + "/" + playerName + (sign.isEmpty() ? "" : "/signed"));
        }

        @Override
        public void onFailed(int resultCode, int errorCode, String message) {
            // Only the error code and message are kept, so differences in resultCode never show in
            // the asserted strings.
            results.add("failed " + errorCode + " " + message);
        }
    };

    private final ChannelSDKPayCallback callback = new ChannelSDKPayCallback() {
        @Override
        public void onResult(int status, int errorCode, String message) {
            // An empty message leaves a trailing space, which is why expectations look like "1 0
            // ".
            results.add(status + " " + errorCode + " " + message);
        }
    };

    @Before
    public void setUp() {
        activity = TestSupport.start();
        account = ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getAccountAdapter();
    }

    /**
     * Pops the next activity started for a result and checks its request code. If the adapter
     * started no page, the null result fails the test on the field access.
     */
    private ShadowActivity.IntentForResult nextPage(int requestCode) {
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, page.requestCode);
        return page;
    }

    /**
     * Answers the sign-in page (request code 40000) with RESULT_OK and a JSON string built by
     * concatenation, so the ids and names passed here must not contain quotes.
     */
    private void signInOnPage(String openId, String name) {
        shadowOf(activity).receiveResult(nextPage(40000).intent, Activity.RESULT_OK, new Intent()
                .putExtra("HUAWEIID_SIGNIN_RESULT", "{\"openId\":\"" + openId + "\",\"displayName\":\"" + name + "\"}"));
    }

    @Test
    public void loginOpensTheSignInPageOnceThenSignsInSilently() {
        // No account is signed in yet, so login must open the sign-in page; the callback only
        // fires once the page's result arrives.
        account.login(activity, false, "", loginCallback);
        signInOnPage("p1", "Ann");
        assertEquals("[p1/Ann/signed]", results.toString());
        assertEquals("p1", HwPlayerInfo.playerId);

        // The account is now signed in, so no page starts and the callback fires again at once
        // with the same player.
        account.login(activity, false, "", loginCallback);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("[p1/Ann/signed, p1/Ann/signed]", results.toString());
    }

    @Test
    public void loginFailuresReachOnFailed() {
        // Four failure paths in order: a cancelled page gives "failed 0 ", an OK result with no
        // sign-in extra gives "failed 2002 ", a player lookup failure gives "failed 0
        // getCurrentPlayer error", and a failed init gives "failed 0 init error".
        account.login(activity, false, "", loginCallback);
        shadowOf(activity).receiveResult(nextPage(40000).intent, Activity.RESULT_CANCELED, null);
        account.login(activity, false, "", loginCallback);
        shadowOf(activity).receiveResult(nextPage(40000).intent, Activity.RESULT_OK, new Intent());
        AccountAuthManager.setSignedInAccount(AuthAccount.fromJson("{\"openId\":\"p6\"}"));
        PlayersClient.failNextWith(new IllegalStateException("no player"));
        account.login(activity, false, "", loginCallback);
        // The first armed init failure is used by the explicit initHwSdk call, and a second is
        // armed before login, so the login sees a failed init.
        JosAppsClient.failNextInit(1);
        ((HuaweiBasicAdapter) ChannelAdapterFactory.getInstance().getChannelAdapter("HW").getBasicAdapter()).initHwSdk(activity, null);
        JosAppsClient.failNextInit(1);
        account.login(activity, false, "", loginCallback);
        assertEquals("[failed 0 , failed 2002 , failed 0 getCurrentPlayer error, failed 0 init error]", results.toString());
        // After none of these logins succeeded, no player id has been recorded.
        assertEquals("", HwPlayerInfo.playerId);
    }

    @Test
    public void logoutSignsOutAndHidesTheFloatButton() {
        // A freshly constructed adapter with nothing signed in reports false from logout.
        assertFalse(new HwAccountAdapter().logout(activity, callback));
        account.login(activity, false, "", loginCallback);
        signInOnPage("p2", "Bo");
        // After a real sign-in, logout returns true, answers the pay callback with status 1 and
        // code 0, clears the signed-in account and removes the view tagged "hms_buoy".
        assertTrue(account.logout(activity, callback));
        assertEquals("[p2/Bo/signed, 1 0 ]", results.toString());
        assertNull(AccountAuthManager.getSignedInAccount());
        assertNull(activity.getWindow().getDecorView().findViewWithTag("hms_buoy"));
    }

    @Test
    public void updateScoreGrowsTheAchievementAndSubmitsTheScore() {
        // Scores 40 then 2: the ranking keeps the best value, 40, while the achievement steps add
        // up to 40 + 2 = 42. A negative score is refused and leaves the ranking at -1.
        assertTrue(account.updateScore(activity, "score-rank", 40));
        assertTrue(account.updateScore(activity, "score-rank", 2));
        assertEquals(40, RankingsClient.getBestScore("score-rank"));
        assertFalse(account.updateScore(activity, "negative-rank", -1));
        assertEquals(-1, RankingsClient.getBestScore("negative-rank"));
        AccountAuthManager.setSignedInAccount(AuthAccount.fromJson("{\"openId\":\"p3\"}"));
        assertEquals(42, lastAchievement("score-rank").getAllSteps());
    }

    @Test
    public void openLeaderboardsTurnsThemOnThenOpensTheRankingsPage() {
        // With the ranking switch at 0, the first call is expected to start no page; the second
        // must start the rankings page with request code 100.
        Games.getRankingsClient(activity).setRankingSwitchStatus(0);
        account.openLeaderboards(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        account.openLeaderboards(activity);
        nextPage(100);
    }

    @Test
    public void achievementsOpenOpensTheAchievementPage() {
        account.achievementsOpen(activity);
        nextPage(1);
    }

    @Test
    public void achievementsUnlockMakesTheStepsAndReachesTheAchievement() {
        // A negative step count is refused; 5 steps create the achievement with 5 steps and state
        // 1.
        assertFalse(account.achievementsUnlock(activity, "unlock-a", -1));
        assertTrue(account.achievementsUnlock(activity, "unlock-a", 5));
        AccountAuthManager.setSignedInAccount(AuthAccount.fromJson("{\"openId\":\"p4\"}"));
        Achievement achievement = lastAchievement("unlock-a");
        assertEquals(5, achievement.getAllSteps());
        assertEquals(1, achievement.getState());
    }

    @Test
    public void getAchievementStepsReportsTheLastAchievement() {
        // Before sign-in the callback gets "0 0 ". After unlocking 7 steps and signing in as p5,
        // it gets status 1, the step count 7 in the error-code slot and the achievement id as the
        // message.
        account.getAchievementSteps(activity, callback);
        account.achievementsUnlock(activity, "steps-last", 7);
        account.login(activity, false, "", loginCallback);
        signInOnPage("p5", "Cy");
        account.getAchievementSteps(activity, callback);
        assertEquals("[0 0 , p5/Cy/signed, 1 7 steps-last]", results.toString());
    }

    @Test
    public void submitUserKeepsANonEmptyOpsUid() {
        // The first submit stores "uid-1"; submitting an empty uid afterwards must not overwrite
        // it.
        User user = new User();
        user.setOpsUid("uid-1");
        account.submitUser(activity, user);
        user.setOpsUid("");
        account.submitUser(activity, user);
        assertEquals("uid-1", HwPlayerInfo.playerUid);
    }

    /**
     * Reads the whole achievement list and takes its last entry, so it relies on the newest
     * achievement being appended at the end; the id check catches any other order.
     */
    private Achievement lastAchievement(String id) {
        List<Achievement> list = Games.getAchievementsClient(activity).getAchievementList(true).getResult();
        Achievement last = list.get(list.size() - 1);
        assertEquals(id, last.getId());
        return last;
    }
}
