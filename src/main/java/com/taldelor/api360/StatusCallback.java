package com.taldelor.api360;

/**
 * This interface has a single method, so it can be supplied as a lambda.
 */
public interface StatusCallback {
    /**
     * 功能：回调反馈操作结果
     *
     * @param result 结果
     */
    public void onStatus(int result);
}
