package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the HMS achievements client (stubs/, not the HMS library): steps kept per id. */
public class AchievementsClient {
    /** id -> {steps, reached (1/0)}, in order of first use. */
    private static final Map<String, int[]> ACHIEVEMENTS = new LinkedHashMap<>();

    AchievementsClient() {
    }

    private static int[] entry(String id) {
        if (!ACHIEVEMENTS.containsKey(id)) {
            ACHIEVEMENTS.put(id, new int[2]);
        }
        return ACHIEVEMENTS.get(id);
    }

    /** Adds steps; true. */
    public Task<Boolean> growWithResult(String id, int steps) {
        entry(id)[0] += steps;
        return Task.success(true);
    }

    /** Sets steps to max(current, steps); true when they changed. */
    public Task<Boolean> makeStepsWithResult(String id, int steps) {
        int[] e = entry(id);
        boolean changed = steps > e[0];
        e[0] = Math.max(e[0], steps);
        return Task.success(changed);
    }

    public Task<Void> reachWithResult(String id) {
        entry(id)[1] = 1;
        return Task.success(null);
    }

    public Task<Intent> getShowAchievementListIntent() {
        return Task.success(new Intent("com.huawei.hms.stub.ACHIEVEMENTS"));
    }

    /** All kept achievements in order of first use; fails when no one has signed in. */
    public Task<List<Achievement>> getAchievementList(boolean forceReload) {
        if (AccountAuthManager.getSignedInAccount() == null) {
            return Task.failure(new ApiException(new Status(7013, "not signed in")));
        }
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, int[]> e : ACHIEVEMENTS.entrySet()) {
            list.add(new Achievement(e.getKey(), e.getValue()[0], e.getValue()[1] == 1));
        }
        return Task.success(list);
    }
}
