package com.huawei.hmf.tasks;

/** Stand-in for the HMS task success listener (stubs/, not the HMS library). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
