/*
 * Builds the settings page: a Title headed 设置 and two rows, each a text label with a CheckBox
 * toggle and a line image after it. The toggles report changes through SettingCheckListener and
 * SettingSwitchListener. refreshToggles, run from refresh and onShow, sets both toggles from
 * session flags. onTouchEvent calls chatRoom.hideFace() before normal touch handling.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.util.ViewUtils;

public class Setting extends LinearLayout implements ChatStyle, PageLifecycle {
	private TempTitle tempTitle;
	private ChatRoomLayout chatRoom;
	/**
	 * Static, so every Setting instance draws its labels in black.
	 */
	private static int textColor = Color.BLACK;
	private ResourceLoader drawableLoader = new ResourceLoader();
	ChatRoomManager session;
	private CheckBox voiceToggle;
	private CheckBox danmakuToggle;
	/**
	 * One shared transparent drawable replaces the check mark on both toggles, so only the
	 * background images show their state.
	 */
	private static ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

	public Setting(Context context, TempTitle title, ChatRoomManager sessionProxy, ChatRoomLayout chatRoom) {
		super(context);
		this.chatRoom = chatRoom;
		this.tempTitle = title;
		this.session = sessionProxy;

		Title voiceTitle = new Title(getContext(), this.tempTitle, this.session, this.chatRoom);
		voiceTitle.setTitle("设置");
		// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants.
		addView(voiceTitle, -1, -2);

		RelativeLayout voiceLayout = new RelativeLayout(getContext());
		addView(voiceLayout, -1, -2);

		ImageView line = new ImageView(getContext());
		Drawable drawable = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), line, drawable);
		// The separator is added to this page after the row, not inside it.
		addView(line, -1, -2);

		voiceToggle = new CheckBox(getContext());
		voiceToggle.setId(ViewUtils.generateId());
		Drawable stateDrawable = drawableLoader.getCheckableDrawable(getContext(), "toggle_enable.png",
				"toggle_disable.png");
		ViewUtils.setBackground(getContext(), voiceToggle, stateDrawable);
		voiceToggle.setButtonDrawable(transparentDrawable);
		voiceToggle.setOnCheckedChangeListener(new SettingCheckListener(this));

		// Each toggle is avatarSize wide and iconSize tall, both from ChatStyle, and pinned to the
		// right edge of its row.
		RelativeLayout.LayoutParams RPlp = new RelativeLayout.LayoutParams(
				avatarSize, iconSize);
		RPlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		RPlp.addRule(RelativeLayout.ALIGN_BOTTOM, voiceToggle.getId());
		RPlp.addRule(RelativeLayout.ALIGN_TOP, voiceToggle.getId());
		voiceLayout.addView(voiceToggle, RPlp);

		TextView voiceLabel = new TextView(getContext());
		voiceLabel.setId(ViewUtils.generateId());
		voiceLabel.setText("语音自动播放");
		voiceLabel.setTypeface(Typeface.SANS_SERIF);
		voiceLabel.setGravity(Gravity.CENTER_VERTICAL);
		voiceLabel.setTextSize(1, 16.0F);
		voiceLabel.setTextColor(textColor);

		RelativeLayout.LayoutParams RPlp_2 = new RelativeLayout.LayoutParams(-1, -2);
		RPlp_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		// The label spans from the left edge up to the toggle, so long text wraps before it
		// reaches the switch.
		RPlp_2.addRule(RelativeLayout.LEFT_OF, voiceToggle.getId());
		voiceLayout.addView(voiceLabel, RPlp_2);

		// 20dp on the left and 10dp on the other sides; the danmaku row below repeats these
		// values.
		voiceLayout.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F),
				DensityUtils.dpToPx(10.0F));

		RelativeLayout danmakuLayout = new RelativeLayout(getContext());

		addView(danmakuLayout, -1, -2);

		ImageView line2 = new ImageView(getContext());
		Drawable drawable2 = drawableLoader.getDrawable(getContext(), "line.png");
		ViewUtils.setBackground(getContext(), line2, drawable2);
		addView(line2, -1, -2);

		danmakuToggle = new CheckBox(getContext());
		danmakuToggle.setId(ViewUtils.generateId());

		RelativeLayout.LayoutParams checkLp = new RelativeLayout.LayoutParams(
				avatarSize, iconSize);
		checkLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		checkLp.addRule(RelativeLayout.ALIGN_BOTTOM, danmakuToggle.getId());
		checkLp.addRule(RelativeLayout.ALIGN_TOP, danmakuToggle.getId());
		danmakuLayout.addView(danmakuToggle, checkLp);
		danmakuToggle.setButtonDrawable(transparentDrawable);
		Drawable stateDrawable2 = drawableLoader.getCheckableDrawable(getContext(), "toggle_enable.png",
				"toggle_disable.png");
		ViewUtils.setBackground(getContext(), danmakuToggle, stateDrawable2);
		danmakuToggle.setOnCheckedChangeListener(new SettingSwitchListener(this));

		TextView danmakuLabel = new TextView(getContext());
		danmakuLabel.setId(ViewUtils.generateId());
		danmakuLabel.setText("新消息弹幕显示");
		danmakuLabel.setTypeface(Typeface.SANS_SERIF);
		danmakuLabel.setGravity(Gravity.CENTER_VERTICAL);
		danmakuLabel.setTextSize(1, 16.0F);
		danmakuLabel.setTextColor(textColor);

		// This row has no ALIGN_PARENT_LEFT rule; RelativeLayout places the label at the left edge
		// by default.
		RelativeLayout.LayoutParams danmakuLabelLp = new RelativeLayout.LayoutParams(-1, -2);
		danmakuLabelLp.addRule(RelativeLayout.LEFT_OF, danmakuToggle.getId());

		danmakuLayout.addView(danmakuLabel, danmakuLabelLp);

		danmakuLayout.setPadding(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F),
				DensityUtils.dpToPx(10.0F));

	}

	/**
	 * voiceToggle follows isSoundEnabled and danmakuToggle follows isVoiceEnabled.
	 * CompoundButton.setChecked calls the change listener only when the state actually flips, so a
	 * refresh that finds a different session value also fires SettingCheckListener or
	 * SettingSwitchListener.
	 */
	public void refreshToggles() {
		voiceToggle.setChecked(session.isSoundEnabled());
		danmakuToggle.setChecked(session.isVoiceEnabled());
	}

	@Override
	public void onEvent(ChatMessage message, int event) {
	}

	@Override
	public void refresh() {
		refreshToggles();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
		// Re-reads the flags each time the page is shown, so toggles never show a value changed
		// elsewhere since the last visit.
		refreshToggles();
	}

	@Override
	public void refreshChat() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// hideFace runs for every event that reaches this method. Nothing here makes the layout
		// clickable, so super usually returns false and, in most cases, only the down event of a
		// gesture arrives.
		chatRoom.hideFace();

		return super.onTouchEvent(event);
	}
}
