package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * What the player has exchanged (function 2078).
 */
public class ExchangeLogLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/log?";
    }
}
