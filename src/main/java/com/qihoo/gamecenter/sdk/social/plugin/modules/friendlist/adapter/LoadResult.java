package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

/**
 * A loaded (or failed) LoadRequest, its bitmap set.
 */
public class LoadResult extends LoadRequest {

    public LoadResult(LoadRequest request) {
        super(request.view, request.position, request.column, request.item);
        this.bitmap = request.bitmap;
    }
}
