package com.qihoo.gamecenter.sdk.support.goldstore.giftdetail;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * One item of the gold store (function 2079, extra item_id).
 */
public class GiftDetailLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/item?";
    }

    @Override
    protected String[] params() {
        return new String[]{"item_id", intent.getStringExtra("item_id")};
    }
}
