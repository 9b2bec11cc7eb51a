package com.huawei.hms.jos.games.ranking;

/** Stand-in for the HMS score submission result (stubs/, not the HMS library). */
public class ScoreSubmissionInfo {
    private final String rankingId;
    private final long score;

    public ScoreSubmissionInfo(String rankingId, long score) {
        this.rankingId = rankingId;
        this.score = score;
    }

    @Override
    public String toString() {
        return "ScoreSubmissionInfo{rankingId=" + rankingId + ", score=" + score + "}";
    }
}
