package com.huawei.hms.jos.games.achievement;

/** Stand-in for an HMS achievement (stubs/, not the HMS library): id, steps and state. */
public class Achievement {
    private final String id;
    private final int steps;
    private final boolean reached;

    public Achievement(String id, int steps, boolean reached) {
        this.id = id;
        this.steps = steps;
        this.reached = reached;
    }

    public String getId() {
        return id;
    }

    public int getAllSteps() {
        return steps;
    }

    public String getDisplayName() {
        return id;
    }

    /** 1 reached, 2 not yet. */
    public int getState() {
        return reached ? 1 : 2;
    }
}
