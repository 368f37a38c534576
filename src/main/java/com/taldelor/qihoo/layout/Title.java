package com.taldelor.qihoo.layout;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.util.ViewUtils;

public class Title extends RelativeLayout implements ChatStyle {
	protected ChatRoomManager roomData;
	protected ChatRoomLayout chatRoom;
	protected TextView titleText;
	protected TextView searchBtn;
	EditText searchInput;
	protected TextView backBtn;
	protected TextView profileBtn;
	protected ResourceLoader imageLoader = new ResourceLoader();
	protected TempTitle tempTitle;
	
	public Title(Context context,TempTitle tempTitle,ChatRoomManager roomData,ChatRoomLayout chatRoom) {
		super(context);
		this.roomData = roomData;
		this.chatRoom = chatRoom;
		this.chatRoom.getTitles().add(this);
		this.tempTitle = tempTitle;
		ViewUtils.setBackground(getContext(), this, imageLoader.getDrawable(getContext(), "bg_banner.9.png"));
		initViews();
	}

	protected void initViews() {
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleText = new TextView(getContext());
		titleText.setId(ViewUtils.generateId());
		titleText.setText("世界频道");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleText.setTextColor(textColorDark);
		titleText.setGravity(Gravity.CENTER);
		titleText.setPadding(0, DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10));
		addView(titleText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		backBtn = ViewUtils.wordButton(getContext(), "返回", 8);
		ViewUtils.setBackground(getContext(), backBtn, null);
		RelativeLayout.LayoutParams bParams = new LayoutParams(smileySize / 2, smileySize);
		bParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		bParams.leftMargin = DensityUtils.dpToPx(20);
		addView(backBtn, bParams);
		
		profileBtn = ViewUtils.wordButton(getContext(), "频道", 10);
		ViewUtils.setBackground(getContext(), profileBtn, null);
		RelativeLayout.LayoutParams pParams = new LayoutParams(smileySize, smileySize);
		pParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		pParams.leftMargin = DensityUtils.dpToPx(20);
		addView(profileBtn, pParams);
		
		searchBtn = ViewUtils.wordButton(getContext(), "查询", 10);
		ViewUtils.setBackground(getContext(), searchBtn, null);
		RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(smileySize, smileySize);
		sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		sParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		sParams.rightMargin = DensityUtils.dpToPx(20);
		addView(searchBtn, sParams);
		
		searchInput = new EditText(getContext());
		searchInput.setId(ViewUtils.generateId());
		ViewUtils.setCursorColor(searchInput, 0xff000000);
		ViewUtils.setBackground(getContext(), searchInput, imageLoader.getDrawable(getContext(), "edit_search.9.png"));
		searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		searchInput.setHint("请输入频道ID");
		searchInput.setSingleLine();
		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonSize);
		inputParams.leftMargin = DensityUtils.dpToPx(20);
		inputParams.rightMargin = DensityUtils.dpToPx(20);
		inputParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(searchInput, inputParams);
		searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		searchInput.setTextColor(textColorDark);
		searchInput.setHintTextColor(0xff888888);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new TitleEditorActionListener(this));
		
		
		searchInput.setVisibility(GONE);
		
		updateButtons();
	}

	protected void updateButtons() {
		if(backBtn.getBackground() == null){
			backBtn.setVisibility(GONE);
		}else{
			backBtn.setVisibility(VISIBLE);
		}
		if(profileBtn.getBackground() == null){
			profileBtn.setVisibility(GONE);
		}else{
			profileBtn.setVisibility(VISIBLE);
		}
		if(searchBtn.getBackground() == null){
			searchBtn.setVisibility(GONE);
		}else{
			searchBtn.setVisibility(VISIBLE);
		}
	}
	
	public void clearSearch(){
		searchInput.setText("");
		searchInput.setVisibility(GONE);
	}
	public EditText getSearchInput(){
		return searchInput;
	}
	public void hideKeyboard(){
		InputMethodManager inputMgr = (InputMethodManager)searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputMgr.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    searchInput.clearFocus();
	}
	public void setBackBtn(boolean enabled, OnClickListener listener) {
		if (enabled) {
			backBtn.setOnClickListener(listener);
			ViewUtils.setBackground(getContext(), backBtn, imageLoader.getStateDrawable(getContext(), "btn_back_selected.png", "btn_back_normal.png"));
		}else{
			backBtn.setOnClickListener(null);
			ViewUtils.setBackground(getContext(), backBtn, null);
		}
		updateButtons();
	}

	public void setProfileBtn(boolean enabled, OnClickListener listener) {
		if (enabled) {
			profileBtn.setOnClickListener(listener);
			ViewUtils.setBackground(getContext(), profileBtn, imageLoader.getStateDrawable(getContext(), "btn_profile_selected.png", "btn_profile_normal.png"));
		}else{
			profileBtn.setOnClickListener(null);
			ViewUtils.setBackground(getContext(), profileBtn, null);
		}
		updateButtons();
	}

	public void setSearchBtn(boolean enabled) {
		if (enabled) {
			searchBtn.setOnClickListener(new TitleToggleListener(this));
			ViewUtils.setBackground(getContext(), searchBtn, imageLoader.getStateDrawable(getContext(), "btn_search_selected.png", "btn_search_normal.png"));
		}else{
			searchBtn.setOnClickListener(null);
			ViewUtils.setBackground(getContext(), searchBtn, null);
		}
		updateButtons();
	}

	public void setTitle(String text) {
		titleText.setText(text);
	}

}
