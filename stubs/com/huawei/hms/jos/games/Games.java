package com.huawei.hms.jos.games;

import android.app.Activity;

/** Stand-in for the HMS games entry point (stubs/, not the HMS library): hands out clients. */
public class Games {
    private Games() {
    }

    /**
     * The activity is ignored here; HMS binds clients to the activity.
     */
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static RankingsClient getRankingsClient(Activity activity) {
        return new RankingsClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }
}
