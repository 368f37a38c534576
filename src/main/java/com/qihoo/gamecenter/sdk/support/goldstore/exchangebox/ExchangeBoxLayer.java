package com.qihoo.gamecenter.sdk.support.goldstore.exchangebox;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * Exchanges gold for an item (function 2077, extra item_id): the gold left and the item's code.
 */
public class ExchangeBoxLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/exchange?";
    }

    @Override
    protected String[] params() {
        return new String[]{"item_id", intent.getStringExtra("item_id")};
    }
}
