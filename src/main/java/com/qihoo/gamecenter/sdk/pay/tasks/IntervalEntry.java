/*
 * Holds one cache entry for VerifyIntervalCache: the wait in seconds, the server message and the
 * time it was recorded in milliseconds from System.currentTimeMillis, which getInterval subtracts
 * from the current time.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

class IntervalEntry {
    private long intervalSeconds;

    private String responseMsg;

    private long timestamp;

    public long getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(long intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
