package com.taldelor.qihoo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordLoader;
import com.taldelor.qihoo.chatroom.RecordManager;
import com.taldelor.qihoo.model.UserProfile;

import java.util.List;

/**
 * 私聊列表：每行是对方的头像、昵称和未读条数
 */
public class PrivateListAdapter extends BaseAdapter implements ChatStyle {
	private Context context;
	private List qids;
	private ChatRoomManager manager;
	private ResourceLoader resources = new ResourceLoader();
	private RecordLoader profiles = new RecordLoader();
	private RecordManager records = new RecordManager();

	public PrivateListAdapter(Context context, List qids, ChatRoomManager manager) {
		this.context = context;
		this.qids = qids;
		this.manager = manager;
	}

	public void clear() {
		qids.clear();
	}

	public void setList(List list) {
		qids.addAll(list);
	}

	public String getQid(int position) {
		return (String) qids.get(position);
	}

	@Override
	public int getCount() {
		return qids.size();
	}

	@Override
	public Object getItem(int position) {
		return qids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5));
			row.addView(new AsyncImageView(context), rowHeight, rowHeight);
			TextView name = new TextView(context);
			name.setTextColor(textColorDark);
			name.setTextSize(16);
			name.setPadding(DensityUtils.dpToPx(10), 0, 0, 0);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView badge = new TextView(context);
			badge.setTextColor(Color.WHITE);
			badge.setGravity(Gravity.CENTER);
			badge.setBackgroundDrawable(resources.getDrawable(context, "unread.png"));
			row.addView(badge, smileySize, smileySize);
		}
		String qid = getQid(position);
		UserProfile profile = profiles.loadRecord(qid, false, manager);
		AsyncImageView avatar = (AsyncImageView) row.getChildAt(0);
		avatar.setBitmap(resources.getBitmapDrawable(context, "default.png"));
		if (profile.getAvatar() != null && profile.getAvatar().length() > 0) {
			avatar.setUrl(profile.getAvatar());
		}
		((TextView) row.getChildAt(1)).setText(profile.getNickname());
		int unread = records.countRecords(manager.getAppKey(), manager.getUserId(), qid);
		TextView badge = (TextView) row.getChildAt(2);
		badge.setText(String.valueOf(unread));
		badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		return row;
	}
}
