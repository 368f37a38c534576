/*
 * Adapter for a one-column ranking list. Its rows come from ViewFactory.createRankItemView, and
 * the ImageListAdapter base delivers each row's bitmap and item through bindBitmap. Each row gets
 * a RankItemHolder, cached in the view tag, which reads this adapter's shared fields. myUid marks
 * the signed-in player's row, currentUid picks the row that shows user details, and needsScroll
 * asks that row to scroll into view once. The holder posts that scroll through handler2 back to
 * scrollToPosition.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.Constants;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendActionListener;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ViewFactory;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter.ImageListAdapter;

public class FriendRankListAdapter extends ImageListAdapter {
    private final String logTag = "FriendRankListAdapter";
    Intent intent;
    FriendActionListener listener;
    String myUid;
    String currentUid;
    boolean needsScroll;
    Handler handler2;

    public FriendRankListAdapter(Activity activity, ListView listView, int type,
                                 Intent intent) {
        super(activity, listView, type);
        this.currentUid = null;
        this.needsScroll = false;
        this.handler2 = new Handler();
        this.listener = null;
        this.myUid = LoginHelper.getQid(activity);
        this.intent = intent;
    }

    // Scrolls the list so that the item at the given position is fully visible
    final void scrollToPosition(int position) {
        // Converts the adapter position into an index among the ListView's current children. For
        // example, position 12 with first visible 10 and one header gives child 3. A row not on
        // screen yields null and nothing scrolls; otherwise the list scrolls, over 100 ms, by the
        // amount the row's bottom overhangs the list.
        int i = position - this.listView.getFirstVisiblePosition()
                + this.listView.getHeaderViewsCount();
        View child = this.listView.getChildAt(i);
        if (child != null) {
            int j = child.getBottom() - this.listView.getHeight();
            if (j > 0)
                this.listView.smoothScrollBy(j, 100);
        }
    }

    @Override
    public View createView(Context context, int type) {
        return ViewFactory.createRankItemView(context);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getLoaderName() {
        return Constants.RANK_LOADER_NAME;
    }

    @Override
    public void bindPlaceholder(int position, View view, int column) {
    }

    @Override
    public void bindBitmap(int position, View view, int column, Bitmap bitmap, Object item) {
        getHolder(view).showItem(position, bitmap, item);
    }

    public void setListener(FriendActionListener listener) {
        this.listener = listener;
    }

    public void setCurrentUid(String uid) {
        // needsScroll is raised only for a non-empty uid that differs from the current one, so
        // re-selecting the same uid does not scroll again. An empty uid still replaces currentUid.
        if ((!TextUtils.isEmpty(uid)) && (!uid.equals(this.currentUid)))
            this.needsScroll = true;
        this.currentUid = uid;
    }

    public RankItemHolder getHolder(View view) {
        Object tag = view.getTag();
        // A view tagged with anything other than a holder gets a new holder, which overwrites that
        // tag.
        if ((tag == null) || (!(tag instanceof RankItemHolder))) {
            tag = new RankItemHolder(this, view);
            view.setTag(tag);
        }
        return (RankItemHolder) tag;
    }

    public String getVisibleRange() {
        return this.currentUid;
    }
}
