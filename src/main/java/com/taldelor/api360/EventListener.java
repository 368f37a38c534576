/*
 * Callback pair that receives a user name, a sender and an integer code when something starts and
 * when it ends.
 */
package com.taldelor.api360;

/**
 * <p> 用户事件监听 </p>
 *
 */
public interface EventListener {
    void onStart(String username, String sendBy, int message);

    void onEnd(String username, String sendBy, int message);
}
