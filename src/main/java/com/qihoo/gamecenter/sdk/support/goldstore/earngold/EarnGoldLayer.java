package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * How to earn gold (function 2080): the tasks and the gold each gives.
 */
public class EarnGoldLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/tasks?";
    }
}
