package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the HMS rankings client (stubs/, not the HMS library): best score per ranking. */
public class RankingsClient {
    private static final Map<String, Long> BEST = new HashMap<>();
    private static int switchStatus;

    RankingsClient() {
    }

    /** Keeps the best score for the ranking. */
    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score) {
        // Kept in a static in-memory map, with higher always best, unlike HMS rankings, which are
        // held on the server.
        Long best = BEST.get(rankingId);
        if (best == null || score > best) {
            BEST.put(rankingId, score);
        }
        return Task.success(new ScoreSubmissionInfo(rankingId, score));
    }

    /** Test hook: the best score kept for the ranking, or -1 when none. */
    public static long getBestScore(String rankingId) {
        Long best = BEST.get(rankingId);
        return best == null ? -1 : best;
    }

    public Task<Integer> getRankingSwitchStatus() {
        return Task.success(switchStatus);
    }

    public Task<Integer> setRankingSwitchStatus(int status) {
        switchStatus = status;
        return Task.success(status);
    }

    public Task<Intent> getTotalRankingsIntent() {
        return Task.success(new Intent("com.huawei.hms.stub.RANKINGS"));
    }
}
