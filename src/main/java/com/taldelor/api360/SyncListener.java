/*
 * Callback for room synchronisation, tagged by user and sender: it reports completion with one
 * code or with a list, failure with a string detail, and an optional host-room entry event.
 */
package com.taldelor.api360;

import com.taldelor.api360.model.Room;

import java.util.List;

/**
 * <p> 用户同步监听 </p>
 *
 */
public interface SyncListener {
    void onComplete(String language, String sendBy, Room room, int message);
    void onCompleteList(String username, String sendBy, Room room, int limit, List message, int message2);
    void onFailure(String username, String sendBy, Room room, String limit, int message);
    /**
     * The body is empty by default, so implementers need not override it.
     */
    default void onEnterHostRoom(String username, String sendBy, Room room, String limit, int message) {
    }
}
