package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import com.qihoo.gamecenter.sdk.support.goldstore.GoldStorePage;

/**
 * Where a won gift is sent (function 2076): extras item_id, name, phone, address go to the server.
 */
public class ConfirmAddressLayer extends GoldStorePage {

    @Override
    protected String url() {
        return "http://api.gamebox.example/9/goldstore/address?";
    }

    @Override
    protected String[] params() {
        return new String[]{"item_id", intent.getStringExtra("item_id"), "name", intent.getStringExtra("name"),
                "phone", intent.getStringExtra("phone"), "address", intent.getStringExtra("address")};
    }
}
