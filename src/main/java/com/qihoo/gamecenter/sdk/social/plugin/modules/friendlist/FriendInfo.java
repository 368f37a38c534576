package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

/**
 * One player of a ranking or friend list: qid (uid), name, best score, rank, phone MD5, avatar URL and
 * whether the player has invited this one.
 */
public class FriendInfo {
    public String uid;
    public String name;
    public String score;
    public int rank;
    public String phone;
    public String avatar;
    public boolean invited;
}
