package com.taldelor.qihoo.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordCache;
import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.util.ViewUtils;

public class TempTitle extends Title {
	protected TextView titleText2;
	protected LinearLayout container;
	ChatRoomManager roomData2;
	ChatRoomLayout chatRoom2;
	MyRoom myRoom;
	History history;
	public TempTitle(Context context,ChatRoomLayout chatRoom,ChatRoomManager roomData,ChatRoomLayout chatRoom2) {
		super(context,null,roomData,chatRoom2);
		this.chatRoom2 = chatRoom;
		RecordCache cache = new RecordCache();
		this.roomData2 = roomData;
		ViewUtils.setBackground(getContext(), this, null);
	}
	@Override
	protected void initViews() {
		super.initViews();
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		LayoutParams containerParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonSize);
		containerParams.addRule(RelativeLayout.ALIGN_LEFT, getSearchInput().getId());
		containerParams.addRule(RelativeLayout.ALIGN_RIGHT, getSearchInput().getId());
		containerParams.addRule(RelativeLayout.BELOW, getSearchInput().getId());
		containerParams.topMargin = DensityUtils.dpToPx(20);
		containerParams.rightMargin = DensityUtils.dpToPx(20);
		containerParams.leftMargin = DensityUtils.dpToPx(20 + 4);
		addView(container, containerParams);
		ViewUtils.setBackground(getContext(), container, imageLoader.getDrawable(getContext(), "edit_search.9.png"));
		titleText2 = new TextView(getContext());
		titleText2.setText("打酱油的小弟(2831146)");
		titleText2.setGravity(Gravity.CENTER_VERTICAL);
		titleText2.setTextColor(0xff888888);
		titleText2.setTextSize(16);
		titleText2.setPadding(DensityUtils.dpToPx(5), 0, 0, 0);
		container.addView(titleText2, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setOnClickListener(new TempTitleClickListener(this));
		LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inputParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		getSearchInput().setLayoutParams(inputParams);
	}
	@Override
	protected void updateButtons() {
		titleText.setVisibility(INVISIBLE);
		backBtn.setVisibility(GONE);
		profileBtn.setVisibility(GONE);
		searchBtn.setVisibility(GONE);
		getSearchInput().setVisibility(INVISIBLE);
	}
	public void show() {
		setVisibility(VISIBLE);		
	}
	public void hide() {
		setTag(null);
		setVisibility(GONE);
		onHidden();
	}
	public void onHidden(){		
	}
	public void setHistory(History history){
		this.history = history;
	}
	public void setMyRoom(MyRoom room){
		this.myRoom = room;
	}
	@Override
	public void setTag(Object tag){
		super.setTag(tag);
		if(tag!=null){
			ChatRoom cr = (ChatRoom)tag;
			titleText2.setText(cr.getName()+"("+cr.getImRoomId()+")");
		}
	}
}
