/*
 * Builds the page for the user's own channel and switches it between a creation form and a chat
 * view, based on the session's current room. The constructor adds a Title, a Chat, a create panel
 * (a name field plus a confirm button) and an ID panel with a dissolve entry. Of the three content
 * panels, only the create panel starts visible. refreshView is reached from refresh, select and
 * onChannelEvent and reads session.getCurrentRoom(): with no saved room it shows the form, and on
 * tab 4 it joins the room and shows the chat. exit undoes that join and clears the shared
 * ChatRoomLayout.currentRoom.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChannelEvent;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.util.ViewUtils;

public class MyRoom extends LinearLayout implements ChatStyle, PageLifecycle {
	Title title;
	private LinearLayout createPanel;
	ChatRoomLayout chatRoom;
	LinearLayout idPanel;
	/**
	 * One loader supplies every line and button image built in the constructor, each looked up by
	 * file name.
	 */
	private ResourceLoader drawableLoader = new ResourceLoader();
	/**
	 * Shows the row id of the joined room; refreshView overwrites the text set in the constructor.
	 */
	private TextView channelIdView;
	/**
	 * Channel name typed on the create panel; its input filter caps it at 10 characters.
	 */
	EditText nameInput;

	/**
	 * Built once with this page and handed to the title's profile button each time refreshView
	 * shows a joined room.
	 */
	private View.OnClickListener mRoomOnClickListener = new MyRoomClickListener(this);

	/**
	 * Holds the current and joined rooms, messages and ads; exit checks it for null, but
	 * refreshView reads it directly.
	 */
	ChatRoomManager session;
	Chat chat;

	public MyRoom(Context context, ChatRoomManager sessionProxy, ChatRoomLayout chatRoom) {
		super(context);

		this.chatRoom = chatRoom;
		this.session = sessionProxy;
		// The title starts with the creation heading and its search button on; refreshView later
		// swaps the heading and the profile button to match the current room.
		title = new Title(getContext(), this.chatRoom.getSearchTitle(), session, this.chatRoom);
		title.setTitle("创建频道");
		title.setSearchBtn(true);
		this.addView(title, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// The chat is built now but kept GONE until refreshView joins a room.
		chat = new Chat(getContext(), session, this.chatRoom, title);
		this.addView(chat, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		chat.setVisibility(GONE);

		createPanel = new LinearLayout(getContext());
		createPanel.setOrientation(LinearLayout.VERTICAL);
		createPanel.setOnTouchListener(new MyRoomTouchListener(this));
		addView(createPanel, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		RelativeLayout rlLayout = new RelativeLayout(getContext());
		createPanel.addView(rlLayout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView channelNameLabel = new TextView(getContext());
		// Generated ids let the RelativeLayout rules below refer to this label.
		channelNameLabel.setId(ViewUtils.generateId());
		channelNameLabel.setText("频道名称");
		channelNameLabel.setTypeface(Typeface.SANS_SERIF);
		channelNameLabel.setGravity(Gravity.CENTER_VERTICAL);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so text is 16dp: it scales with screen density
		// but not with the user's font size setting.
		channelNameLabel.setTextSize(1, 16.0F);
		channelNameLabel.setTextColor(textColorDark);
		channelNameLabel
				.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));

		nameInput = new EditText(getContext());
		ViewUtils.setCursorColor(nameInput, Color.BLACK);
		ViewUtils.setBackground(getContext(), nameInput, null);
		nameInput.setId(ViewUtils.generateId());
		nameInput.setHint("请输入频道名称");
		nameInput.setTypeface(Typeface.SANS_SERIF);
		nameInput.setGravity(Gravity.CENTER_VERTICAL);
		nameInput.setTextSize(1, 16.0F);
		nameInput.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));
		nameInput.setSingleLine();
		// LengthFilter blocks typing past 10 characters and truncates a longer paste to its first
		// 10.
		nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		nameInput.setTextColor(textColorDark);
		nameInput.setHintTextColor(Color.GRAY);
		RelativeLayout.LayoutParams inputLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, the value that anchorless rules such as ALIGN_PARENT_RIGHT
		// expect.
		inputLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		// The field fills the space right of the label and takes the label's top and bottom, so
		// both share one row height. The label is added after the field, which works because
		// RelativeLayout resolves rules by id, not by child order.
		inputLp.addRule(RelativeLayout.RIGHT_OF, channelNameLabel.getId());
		inputLp.addRule(RelativeLayout.ALIGN_BOTTOM, channelNameLabel.getId());
		inputLp.addRule(RelativeLayout.ALIGN_TOP, channelNameLabel.getId());
		rlLayout.addView(nameInput, inputLp);

		RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rlLayout.addView(channelNameLabel, labelLp);

		ImageView lineIv = new ImageView(getContext());
		Drawable lineDraw = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), lineIv, lineDraw);

		createPanel.addView(lineIv, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout createLayout = new RelativeLayout(getContext());

		createPanel.addView(createLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		TextView createBtn = new TextView(getContext());
		createBtn.setId(ViewUtils.generateId());
		createBtn.setGravity(Gravity.CENTER);
		createBtn.setText("完成");
		createBtn.setTextColor(Color.WHITE);

		Drawable stateDraw = drawableLoader.getStateDrawable(getContext(), "btn_create_selected.9.png",
				"btn_create_normal.9.png");
		ViewUtils.setBackground(getContext(), createBtn, stateDraw);
		createBtn.setOnClickListener(new CreateRoomClickListener(this));
		// The button is buttonSize tall (from ChatStyle), pinned to the bottom of createLayout
		// with 5dp margins on every side; createLayout takes the remaining height of the create
		// panel.
		RelativeLayout.LayoutParams RPlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, buttonSize);
		RPlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		int margin = DensityUtils.dpToPx(5.0F);
		RPlp.topMargin = margin;
		RPlp.rightMargin = margin;
		RPlp.leftMargin = margin;
		RPlp.bottomMargin = margin;
		createLayout.addView(createBtn, RPlp);

		ImageView lineIv2 = new ImageView(getContext());

		Drawable lineDraw2 = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), lineIv2, lineDraw2);

		RelativeLayout.LayoutParams RPlp_2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The second separator sits directly above the button, found through the button's
		// generated id, with 5dp between them.
		RPlp_2.addRule(RelativeLayout.ABOVE, createBtn.getId());
		RPlp_2.bottomMargin = DensityUtils.dpToPx(5.0F);

		createLayout.addView(lineIv2, RPlp_2);

		// Holds the channel id row and the dissolve entry; it starts hidden, and refreshView sets
		// it GONE in both of its branches.
		idPanel = new LinearLayout(getContext());
		idPanel.setOrientation(LinearLayout.VERTICAL);
		idPanel.setOnTouchListener(new MyRoomIdPanelTouchListener(this));
		addView(idPanel, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		RelativeLayout channelIdLayout = new RelativeLayout(getContext());
		idPanel.addView(channelIdLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView channelIdLabel = new TextView(getContext());
		channelIdLabel.setId(ViewUtils.generateId());
		channelIdLabel.setText("频道ID");
		channelIdLabel.setTypeface(Typeface.SANS_SERIF);
		channelIdLabel.setGravity(Gravity.CENTER_VERTICAL);
		channelIdLabel.setTextSize(1, 16.0F);
		channelIdLabel.setTextColor(textColorDark);
		channelIdLabel
				.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));

		RelativeLayout.LayoutParams channelIdLabelLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		channelIdLabelLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		channelIdLabelLp.addRule(RelativeLayout.CENTER_VERTICAL);
		channelIdLayout.addView(channelIdLabel, channelIdLabelLp);

		channelIdView = new TextView(getContext());
		channelIdView.setId(ViewUtils.generateId());
		channelIdView.setSingleLine();
		channelIdView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		channelIdView.setText("1231231");
		channelIdView.setTypeface(Typeface.SANS_SERIF);
		channelIdView.setGravity(Gravity.CENTER_VERTICAL);
		channelIdView.setTextSize(1, 16.0F);
		// Unlike the labels, the id value is drawn in hintColor.
		channelIdView.setTextColor(hintColor);
		channelIdView.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), 0,
				DensityUtils.dpToPx(10.0F));
		RelativeLayout.LayoutParams channelIdViewLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		channelIdViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		channelIdViewLp.addRule(RelativeLayout.RIGHT_OF, channelIdLabel.getId());
		channelIdViewLp.addRule(RelativeLayout.ALIGN_BOTTOM, channelIdLabel.getId());
		channelIdViewLp.addRule(RelativeLayout.ALIGN_TOP, channelIdLabel.getId());
		channelIdLayout.addView(channelIdView, channelIdViewLp);

		ImageView myRooomLineIv = new ImageView(getContext());
		myRooomLineIv.setId(ViewUtils.generateId());

		Drawable myRooomLineIvDraw = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), myRooomLineIv, myRooomLineIvDraw);
		idPanel.addView(myRooomLineIv, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout dissolveLayout = new LinearLayout(getContext());
		dissolveLayout.setOrientation(LinearLayout.VERTICAL);
		channelIdViewLp.addRule(RelativeLayout.BELOW, myRooomLineIv.getId());
		idPanel.addView(dissolveLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView dissolveBtn = new TextView(getContext());
		dissolveBtn.setId(ViewUtils.generateId());
		dissolveBtn.setText("解散频道");
		dissolveBtn.setTypeface(Typeface.SANS_SERIF);
		dissolveBtn.setGravity(Gravity.CENTER_VERTICAL);
		dissolveBtn.setTextSize(1, 16.0F);
		dissolveBtn.setTextColor(textColorDark);
		dissolveBtn
				.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F));

		RelativeLayout.LayoutParams dissloveBtnLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		dissloveBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		dissloveBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
		dissolveLayout.addView(dissolveBtn, dissloveBtnLp);

		dissolveBtn.setOnClickListener(new DissolveClickListener(this));

		ImageView line4 = new ImageView(getContext());

		Drawable line4Draw = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), line4, line4Draw);
		dissolveLayout.addView(line4, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		idPanel.setVisibility(GONE);
	}

	/**
	 * Leaves only when the session's joined room has the same row id as its current room; in every
	 * other case nothing changes.
	 */
	public void exit() {
		// Without a session, or without a current room that has a row id, there is nothing for
		// this page to leave.
		if (session == null) {
			return;
		}

		if (session.getCurrentRoom() == null || session.getCurrentRoom().getRowId() == null) {
			return;
		}

		// Row ids are compared with equals, so two distinct Room objects with the same id count as
		// one room; a joined room with a different id leaves this condition false.
		if (session.getJoinedRoom() != null
				&& session.getJoinedRoom().getRowId().equals(session.getCurrentRoom().getRowId())) {
			session.leaveRoom();

			// Clears the shared static currentRoom so that Private.refresh, which reads it, can't
			// pick up a room that was just left; then the layout recomputes its tab counts.
			ChatRoomLayout.currentRoom = null;
			chatRoom.updateTabCounts();
		}

	}

	/**
	 * Only event code 1 refreshes the chat list; every other code is ignored.
	 */
	@Override
	public void onEvent(ChatMessage message, int event) {
		if (event == 1) {
			chat.refreshList();
		}
	}

	/**
	 * Both the channel event and the room passed to select are ignored; each call just recomputes
	 * the view from the session.
	 */
	public void onChannelEvent(ChannelEvent channel) {
		refreshView();
	}

	public void select(ChatRoom room) {
		refreshView();
	}

	/**
	 * Works from the session rather than from arguments. No current room, or one without a row id,
	 * shows the form. A current room with a row id is joined and shown only while
	 * ChatRoomLayout.selectedTab is 4; on any other tab the views stay as they were.
	 */
	public void refreshView() {
		Room c = session.getCurrentRoom();
		if (c == null || c.getRowId() == null) {
			title.setTitle("创建频道");
			// Profile and back buttons are cleared while the form is shown.
			title.setProfileBtn(false, null);
			title.setBackBtn(false, null);

			chat.setVisibility(GONE);
			createPanel.setVisibility(VISIBLE);
			idPanel.setVisibility(GONE);
		} else if (ChatRoomLayout.selectedTab == 4) {
			if (chat != null) {
				chat.setAds(session.getFeaturedAd());
			}
			// Before joining, the history panel is reset and the office channel is left;
			// Office.leaveChannel acts only if its own channel is the one joined.
			chatRoom.getHistoryPanel().reset();
			chatRoom.getOfficePanel().leaveChannel();
			// Member count is set to 4 before joinRoom; Office.enterChannel sets 2 for its rooms.
			c.setMemberCount(4);
			session.joinRoom(c);

			ChatRoomLayout.currentRoom = c;

			// Concatenating with an empty string turns the row id into text; for example, row id
			// 42 is shown as "42".
			channelIdView.setText(c.getRowId() + "");
			// The chat target is the api360 Room model, built from the row id alone and separate
			// from the qihoo Room held in c.
			chat.setTarget(new com.taldelor.api360.model.Room(c.getRowId()));
			// Messages are read from the session after joinRoom has been called for c.
			chat.setMsgList(session.getRoomMessages());

			title.setTitle(c.getName());
			title.setProfileBtn(true, mRoomOnClickListener);
			title.setBackBtn(false, null);

			chat.setVisibility(VISIBLE);
			createPanel.setVisibility(GONE);
			idPanel.setVisibility(GONE);
		}
	}

	@Override
	public void refresh() {
		refreshView();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	/**
	 * Forwards to the chat's notifyAdapter with no event code involved, unlike onEvent.
	 */
	@Override
	public void refreshChat() {
		if (chat != null) {
			chat.notifyAdapter();
		}
	}
}
