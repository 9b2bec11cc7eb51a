package com.huawei.hmf.tasks;

/** Stand-in for the HMS task failure listener (stubs/, not the HMS library). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
