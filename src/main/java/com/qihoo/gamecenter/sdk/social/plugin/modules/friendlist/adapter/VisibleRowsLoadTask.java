package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * Loads the pictures of the rows the list shows, in the background (the rows get them posted).
 */
class VisibleRowsLoadTask extends AsyncTask<Void, Void, Void> {
    final ImageListAdapter adapter;
    final AbsListView view;

    VisibleRowsLoadTask(ImageListAdapter adapter, AbsListView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    protected Void doInBackground(Void... params) {
        int first = view.getFirstVisiblePosition();
        int last = view.getLastVisiblePosition();
        for (int pos = Math.max(first, 0); pos <= last && !isCancelled(); pos++) {
            adapter.loadItems(null, pos);
        }
        return null;
    }
}
