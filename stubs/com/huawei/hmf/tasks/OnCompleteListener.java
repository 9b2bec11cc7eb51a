package com.huawei.hmf.tasks;

/** Stand-in for the HMS task completion listener (stubs/, not the HMS library). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
