package com.qihoo.gamecenter.sdk.support.goldstore.homepage;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * The gold store (function 2075): the player's gold and what it buys.
 */
public class GoldStoreHomeLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/home?";
    }
}
