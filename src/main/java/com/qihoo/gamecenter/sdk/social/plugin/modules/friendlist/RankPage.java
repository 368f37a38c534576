package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a ranking: its players, how many came, the time left of the ranking, and the player's own
 * rank and score.
 */
public class RankPage {
    public int count;
    public String countdown;
    public String myRank;
    public String myScore;
    public List<FriendInfo> items = new ArrayList<FriendInfo>();
}
