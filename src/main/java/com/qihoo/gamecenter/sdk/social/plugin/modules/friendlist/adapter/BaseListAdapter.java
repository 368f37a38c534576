package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows load their pictures while the list is not flung: the list tells it the scroll
 * state and when to load the visible rows.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract void onScrollStateChanged(int state);

    public abstract void startLoading(AbsListView view);
}
