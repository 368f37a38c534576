/*
 * Drives a one-column ranking list of friends. Each row view gets a cached ItemViewHolder, which
 * draws the avatar, name and score once the base ImageListAdapter delivers a bitmap and a tag.
 * When keyword holds a uid, the matching row opens its options panel, and it scrolls fully into
 * view once for each new keyword. Tapping a row's invite button calls inviteFriend, which sends a
 * request through SocialDispatcher and turns the JSON reply into button state, a toast or a
 * friend-limit dialog, counting successes in inviteCount.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.SocialDispatcher;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.Constants;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendActionListener;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendInfo;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.ViewFactory;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter.ImageListAdapter;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFriendRankAdapter extends ImageListAdapter {
  private final String logTag = "GlobalFriendRankListAdapter";
  String userId;
  public int selectedPosition = -1;

  /**
   * Uid of the row whose options panel is open; ItemViewHolder compares it with each bound item's
   * uid, so null or empty expands no row.
   */
  String keyword = null;

  /**
   * One-shot flag: set by setKeyword on a new non-empty keyword and cleared by the holder that
   * posts the scroll, so a later rebind does not scroll again.
   */
  boolean keywordChanged = false;

  Handler handler3 = new Handler();
  /**
   * Intent the host screen was started with; it supplies screen_orientation for invites and is
   * handed to the options panel and the limit dialog.
   */
  Intent hostIntent;

  public GlobalFriendRankAdapter(Activity activity, ListView listView,
      int columnCount, Intent intent) {
    super(activity, listView, columnCount);
    hostIntent = intent;
    userId = LoginHelper.getQid(activity);
  }

  /**
   * Returns the number of successful invites counted in inviteFriend's callback.
   */
  public int cancelLoadTask() {
    return inviteCount;
  }

  public String getVisibleRange() {
    return keyword;
  }

  @Override
  public void bindPlaceholder(int position, View convertView, int column) {

  }

  @Override
  public void bindBitmap(int position, View convertView, int column, Bitmap image, Object tag) {
    getHolder(convertView).showItem(position, image, tag);
  }

  FriendActionListener listener = null;

  public void setListener(FriendActionListener l) {
    listener = l;
  }

  public void setKeyword(String keyword) {
    // Only a switch to a different non-empty keyword raises keywordChanged; setting the same value
    // again, or null or empty, still stores it but leaves the flag untouched.
    if (!TextUtils.isEmpty(keyword) && !keyword.equals(this.keyword)) {
      keywordChanged = true;
    }
    this.keyword = keyword;
  }

  public ItemViewHolder getHolder(View convertView) {
    // Caches the holder in the view's tag so a recycled row reuses its ItemViewHolder; a tag of
    // any other type is replaced.
    Object tag = convertView.getTag();
    ItemViewHolder itemHolder = null;
    if (null == tag || !(tag instanceof ItemViewHolder)) {
      itemHolder = new ItemViewHolder(this, convertView);
      convertView.setTag(itemHolder);
    } else {
      itemHolder = (ItemViewHolder) tag;
    }
    return itemHolder;
  }

  @Override
  public int getColumnCount() {
    return 1;
  }

  @Override
  public String getLoaderName() {
    return Constants.GLOBAL_RANK_LOADER;
  }

  @Override
  public View createView(Context context, int column) {
    return ViewFactory.createRankItemView(context);
  }

  private void showFriendLimitDialog(Context ctx) {
    CloseUtil.a(ctx, hostIntent, "好友数量达到上限", "唔，您的Nova平台好友达到上限了", "确定", new LimitDialogListener(this));
  }

  int inviteCount = 0;

  void inviteFriend(final FriendInfo item, final Button inviteButton) {
    // Builds the dispatcher request: function code 517, the target uid, the phone only when known,
    // and the host's screen_orientation, which defaults to false.
    Intent intent = new Intent();
    int functionCode = 517;
    intent.putExtra("function_code", functionCode);
    if (item.phone != null) {
      intent.putExtra("phone", item.phone);
    }
    intent.putExtra("qid", item.uid);
    boolean screenOrientation = hostIntent.getBooleanExtra("screen_orientation", false);
    intent.putExtra("screen_orientation", screenOrientation);
    intent.putExtra("function_code", functionCode);
    intent.putExtra("from", "globalrank");
    intent.putExtra("is_in_sdk_call", true);
    SocialDispatcher dispatcher = new SocialDispatcher();
    dispatcher.execute(activity, functionCode, intent, new IDispatcherCallback() {
      @Override
      public void onFinished(String ret) {
        // An empty reply, an unparsable one, a reply without a data object, a nonzero errno other
        // than 4001, or an unknown status all end at the generic toast below.
        if (!TextUtils.isEmpty(ret)) {
          JSONObject jObj;
          try {
            jObj = new JSONObject(ret);

            int errno = jObj.optInt("errno");
            if (0 == errno) {
              JSONObject data = jObj.getJSONObject("data");

              // A missing status reads as -1 and so lands in the unknown-status branch.
              int ec = data.optInt("status", -1);
              String msg = data.optString("msg", "未知错误!");
              if (1 == ec) {// 邀请成功
                // Records the invite on the item and disables the button so this row cannot send
                // it again; only this branch increments inviteCount.
                item.invited = true;
                inviteButton.setEnabled(false);
                inviteButton.setText("已邀请");
                inviteButton.setTextColor(Color.parseColor("#FF999999"));
                inviteCount++;
                return;
              } else if (0 == ec) {// 邀请失败
                ToastUtils.showToast(activity, "请求失败，稍后再试", 0, 80);
                return;
              } else if (2 == ec) {// 好友达到上限
                showFriendLimitDialog(activity);
                return;
              } else if (3 == ec) {// 对方好友达到上限
                ToastUtils.showToast(activity, "邀请失败，对方好友数已达上限", 0, 80);
                return;
              } else if (4 == ec) {// 已经是好友
                ToastUtils.showToast(activity, "邀请失败，你们已经是好友了", 0, 80);
                return;
              } else {
                // unknown status: shown here, then the generic network message below
                String desc = "ec: " + ec + " msg: " + msg;
                ToastUtils.show(activity, desc);
              }
            } else {
              int NEED_RELOGIN = 4001;
              if (NEED_RELOGIN == errno) {// 需要重新登录
                ToastUtils.showToast(activity, "您的登录已经过期，请重新登录游戏。", 0, 80);
                return;
              }
            }

          } catch (JSONException e) {
          } catch (Exception e) {
            Logger.b(logTag, "", e);
          }
        }
        ToastUtils.showToast(activity, "网络不给力，请稍后再试！", 0, 80);
      }
    });
  }

  final void scrollToItem(int position) {

    int firstVisiblePos = listView.getFirstVisiblePosition();
    // Maps the adapter position to a ListView child index. For example, position 12 with first
    // visible 10 and one header gives child 3. A row that is not laid out gives null, and nothing
    // scrolls.
    int index = position - firstVisiblePos
        + listView.getHeaderViewsCount();
    View view = listView.getChildAt(index);
    if (view != null) {

      int currentBottom = view.getBottom();
      // Positive only when the row's bottom lies below the list's bottom edge: a bottom of 900 in
      // an 800-pixel list scrolls by 100 over 100 ms.
      int offset = currentBottom - listView.getHeight();
      if (offset > 0) {
        listView.smoothScrollBy(offset, 100);
      }
    }
  }
}
