/*
 * Binds one rank row. showItem always sets the avatar, using a bundled drawable when no bitmap
 * arrived. Only when the tag is a FriendInfo does it go on to fill the name and score and decide
 * whether the options panel shows. The panel opens only for the item whose uid equals the
 * adapter's keyword; every other row hides and unbinds it, which matters because row views are
 * recycled.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.resource.DrawableLoader;

public class ItemViewHolder
{
  final GlobalFriendRankAdapter adapter;
  public ItemViewRefs views;

  public ItemViewHolder(GlobalFriendRankAdapter listAdapter, View view)
  {
    this.adapter = listAdapter;
    this.views = new ItemViewRefs(this, view);
  }

  private void showAvatar(int position, Bitmap bitmap)
  {
    if (bitmap != null)
      this.views.avatar.setImageBitmap(bitmap);
    else
      this.views.avatar.setImageDrawable(DrawableLoader.getInstance(this.adapter.activity).getDrawable(1073741843));
  }

  private void bindInfo(int position, FriendInfo info)
  {
    this.views.nameView.setTextOptimized(info.name);
    // The score is wrapped in an HTML font tag and rendered through Html.fromHtml, so only the
    // value is colored.
    String score = String.format("最佳成绩:<font color=\"#ff9833\">%s</font>", info.score);
    this.views.scoreView.setTextOptimized(Html.fromHtml(score));
    String url = info.avatar;
    this.views.bindAvatar(item.rank, url);
  }

  public FriendInfo item;

  public void showItem(int offset, Bitmap avatar, Object tag) {
    Logger.a("GlobalFriendRankListAdapter", "showItem offset = " + offset);
    showAvatar(offset, avatar);
    if (!(tag instanceof FriendInfo)) return;

    item = (FriendInfo)tag;
    bindInfo(offset, item);
    if ((!TextUtils.isEmpty(this.adapter.keyword)) && (this.adapter.keyword.equals(item.uid))) {
      this.views.optionsPanel.setVisibility(View.VISIBLE);
      this.views.optionsPanel.bind(this.adapter.hostIntent, item.uid, item.name, this.adapter.listener);
      // The scroll is posted to handler3 at most once per keyword change; clearing the flag first
      // keeps later rebinds of the same row from scrolling again.
      if (!this.adapter.keywordChanged) return;
      this.adapter.keywordChanged = false;
      this.adapter.handler3.post(new ScrollToItemRunnable(this, offset));
    }
    else {
      this.views.optionsPanel.setVisibility(View.GONE);
      this.views.optionsPanel.unbind();
    }
  }
}
