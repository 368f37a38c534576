/*
 * Lays out a chat row mirrored to the right: the avatar at the right edge, with the name and
 * bubbles to its left and white text on the right bubble nine-patch. initViews builds a time
 * header, the avatar, the name and a RelativeLayout body in which the text and voice bubbles share
 * the right edge, with a message-state view beside each bubble. The speaker animation is the voice
 * bubble's right compound drawable; getVoiceAnimation reads it and refreshVoiceAnimation rebuilds
 * it. isSelfMessage returns true, so the base setMessage leaves the avatar without a click
 * listener.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.util.ViewUtils;
import com.taldelor.qihoo.view.MessageStateView;

public class ChatRightLayout extends ChatLayout {

	public ChatRightLayout(Context context, ResourceLoader resources, Chat chat,
			ChatRoomManager userManager) {
		super(context, resources, chat, userManager);
	}

	@Override
	protected boolean isSelfMessage() {
		return true;
	}

	@Override
	protected AnimationDrawable getVoiceAnimation(TextView container) {
		// Index 2 is the right compound drawable, where initViews and refreshVoiceAnimation put
		// the animation. The cast holds only while that slot holds an AnimationDrawable.
		return (AnimationDrawable) container.getCompoundDrawables()[2];
	}

	/**
	 * The same 3, 1, 2 frame order and 300 ms timing as the left layout, using the frame files
	 * named with _white_. Each call builds a new instance.
	 */
	private AnimationDrawable createRightVoiceAnimation() {
		AnimationDrawable out = new AnimationDrawable();
		Drawable d1 = resources.getDrawable(getContext(),
				"chat_anim_voice_white_3.png");
		out.addFrame(d1, 300);
		Drawable d2 = resources.getDrawable(getContext(),
				"chat_anim_voice_white_1.png");
		out.addFrame(d2, 300);
		Drawable d3 = resources.getDrawable(getContext(),
				"chat_anim_voice_white_2.png");
		out.addFrame(d3, 300);
		out.setOneShot(false);
		return out;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The time header spans the row at the top; everything else is placed below it.
		timeView = new TextView(getContext());
		timeView.setId(ViewUtils.generateId());
		timeView.setGravity(Gravity.RIGHT);
		timeView.setTextColor(ChatStyle.textColorGray);
		timeView.setTextSize(14);
		timeView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(timeView, timeParams);

		avatarView = new AsyncImageView(context);
		avatarView.setId(ViewUtils.generateId());

		avatarView.setBitmap(resources.getBitmapDrawable(getContext(),
				"default.png"));
		LayoutParams avatarParams = new LayoutParams(rowHeight, rowHeight);
		// The avatar is pinned to the right edge, 10dp in; -1 is RelativeLayout.TRUE.
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		avatarParams.addRule(RelativeLayout.BELOW, timeView.getId());
		avatarParams.rightMargin = DensityUtils.dpToPx(10f);
		avatarParams.topMargin = DensityUtils.dpToPx(5f);
		addView(avatarView, avatarParams);

		nameView = new TextView(getContext());
		nameView.setId(ViewUtils.generateId());
		nameView.setGravity(53);
		nameView.setTextColor(textColorGray);
		nameView.setTextSize(14);
		LayoutParams nameViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits to the left of the avatar, under the time header.
		nameViewParams.addRule(RelativeLayout.LEFT_OF, avatarView.getId());
		nameViewParams.addRule(RelativeLayout.BELOW, timeView.getId());
		nameViewParams.rightMargin = DensityUtils.dpToPx(10f);
		addView(nameView, nameViewParams);

		// The body holds both bubbles and both state views, and its 40dp left margin keeps the
		// bubbles away from the left edge. No media view is created here, so mediaView stays null
		// and setMessage skips the rich-text branch.
		RelativeLayout body = new RelativeLayout(getContext());
		LayoutParams layout_body = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layout_body.addRule(RelativeLayout.LEFT_OF, avatarView.getId());
		layout_body.addRule(RelativeLayout.BELOW, nameView.getId());
		layout_body.rightMargin = DensityUtils.dpToPx(5f);
		layout_body.leftMargin = DensityUtils.dpToPx(40f);
		addView(body, layout_body);

		contentView = new TextView(getContext());
		contentView.setId(ViewUtils.generateId());
		contentView.setHorizontallyScrolling(false);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		// The width cap matches the left layout: the chat width less two row heights less 35dp.
		contentView.setMaxWidth(chat.getWidth() - (ChatStyle.rowHeight << 1)
				- DensityUtils.dpToPx(35f));
		contentView.setTextColor(Color.WHITE);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		voiceView = new TextView(getContext());
		voiceView.setId(ViewUtils.generateId());
		voiceView.setHorizontallyScrolling(false);
		voiceView.setVerticalScrollBarEnabled(false);
		voiceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		voiceView.setTextColor(Color.WHITE);
		voiceView.setMaxWidth(chat.getWidth() - (ChatStyle.rowHeight << 1)
				- DensityUtils.dpToPx(35f));
		voiceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		LayoutParams contentParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The text and voice bubbles both align to the body's right edge and overlap. For text and
		// voice messages, setMessage shows only one of them.
		contentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		body.addView(contentView, contentParams);
		LayoutParams voiceParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		voiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		body.addView(voiceView, voiceParams);

		// Sits to the left of the text bubble, bottom-aligned with it. setMessage shows it for
		// text messages whose state is neither LOADING nor SUCCESS.
		leftStateView = new MessageStateView(getContext());
		leftStateView.setId(ViewUtils.generateId());
		LayoutParams leftViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftViewParams.addRule(RelativeLayout.LEFT_OF, contentView.getId());
		leftViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentView.getId());
		leftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		body.addView(leftStateView, leftViewParams);

		// Does the same for the voice bubble, for voice messages.
		rightStateView = new MessageStateView(getContext());
		rightStateView.setId(ViewUtils.generateId());
		LayoutParams rightViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightViewParams.addRule(RelativeLayout.LEFT_OF, voiceView.getId());
		rightViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, voiceView.getId());
		rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		body.addView(rightStateView, rightViewParams);

		reportView = new TextView(getContext());
		reportView.setText("举报");
		reportView.setTextColor(Color.WHITE);
		reportView.setSingleLine();
		resources.getDrawable(getContext(), "bg_danmu.9.png");

		// Starts hidden; setMessage shows it for voice messages.
		voiceView.setVisibility(View.GONE);

		// Each bubble fetches the right nine-patch with its own call. Each gains 5dp of horizontal
		// padding on top of whatever padding it has once the background is set.
		NinePatchDrawable nd = (NinePatchDrawable) resources.getDrawable(
				this.context, "bg_chat_text_right.9.png");
		ViewUtils.setBackground(getContext(), contentView, nd);
		contentView.setPadding(
				contentView.getPaddingLeft() + DensityUtils.dpToPx(5f),
				contentView.getPaddingTop(),
				contentView.getPaddingRight() + DensityUtils.dpToPx(5f),
				contentView.getPaddingBottom());

		nd = (NinePatchDrawable) resources.getDrawable(this.context,
				"bg_chat_text_right.9.png");
		ViewUtils.setBackground(getContext(), voiceView, nd);
		voiceView.setPadding(
				voiceView.getPaddingLeft() + DensityUtils.dpToPx(5f),
				voiceView.getPaddingTop(),
				voiceView.getPaddingRight() + DensityUtils.dpToPx(5f),
				voiceView.getPaddingBottom());
		// The animation goes in the right slot, which getVoiceAnimation reads as index 2.
		voiceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				createRightVoiceAnimation(), null);
	}

	@Override
	protected void refreshVoiceAnimation() {
		super.refreshVoiceAnimation();
		// The fresh drawable replaces the old one, so after playVoice or setMessage stops a clip
		// its icon shows the first frame again.
		voiceView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				createRightVoiceAnimation(), null);
	}
}
