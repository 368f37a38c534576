/*
 * Lays out a chat row with the avatar on the left and the message bubbles to its right, and
 * supplies the left-side voice animation. initViews, called from the base constructor, builds a
 * time header, the avatar, the name and a vertical container with media, text and voice bubbles,
 * each on the left bubble nine-patch. The voice bubble carries a looping speaker animation as its
 * left compound drawable, which getVoiceAnimation reads back and refreshVoiceAnimation replaces
 * with a fresh copy. isSelfMessage returns false, so the base setMessage gives these rows an
 * avatar click listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.util.ViewUtils;
import com.taldelor.qihoo.view.MediaView;

public class ChatLeftLayout extends ChatLayout {
	public ChatLeftLayout(Context context, ResourceLoader resources, Chat chat,
			ChatRoomManager userManager) {
		super(context, resources, chat, userManager);
	}

	/**
	 * Three frames of 300 ms each, in the order 3, 1, 2, looping, so one cycle takes 900 ms. Each
	 * call builds a new instance.
	 */
	private AnimationDrawable createLeftVoiceAnimation() {
		AnimationDrawable out = new AnimationDrawable();
		Drawable d1 = resources.getDrawable(getContext(),
				"chat_anim_voice_3.png");
		out.addFrame(d1, 300);
		Drawable d2 = resources
				.getDrawable(getContext(), "chat_anim_voice_1.png");
		out.addFrame(d2, 300);
		Drawable d3 = resources
				.getDrawable(getContext(), "chat_anim_voice_2.png");
		out.addFrame(d3, 300);
		out.setOneShot(false);
		return out;
	}

	@Override
	protected boolean isSelfMessage() {
		return false;
	}

	@Override
	protected AnimationDrawable getVoiceAnimation(TextView container) {
		// Index 0 is the left compound drawable, set in initViews and refreshVoiceAnimation. The
		// cast holds only while that slot holds an AnimationDrawable.
		return (AnimationDrawable) container.getCompoundDrawables()[0];
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The time header spans the row at the top; the avatar, name and bubbles are placed below
		// it.
		timeView = new TextView(getContext());
		timeView.setId(ViewUtils.generateId());
		timeView.setGravity(Gravity.RIGHT);
		timeView.setTextColor(textColorGray);
		timeView.setTextSize(14);
		timeView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(timeView, timeParams);

		avatarView = new AsyncImageView(getContext());
		avatarView.setId(ViewUtils.generateId());

		avatarView.setBitmap(resources.getBitmapDrawable(getContext(),
				"default.png"));

		// A square avatar of rowHeight per side; -1 is RelativeLayout.TRUE for the alignment rule.
		LayoutParams avatarParams = new LayoutParams(rowHeight, rowHeight);
		avatarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		avatarParams.addRule(RelativeLayout.BELOW, timeView.getId());
		avatarParams.leftMargin = DensityUtils.dpToPx(10f);
		avatarParams.topMargin = DensityUtils.dpToPx(5f);
		addView(avatarView, avatarParams);

		nameView = new TextView(getContext());
		nameView.setId(ViewUtils.generateId());
		nameView.setGravity(53);
		nameView.setTextColor(textColorGray);
		nameView.setTextSize(14);
		LayoutParams nameViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name sits to the right of the avatar, under the time header.
		nameViewParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		nameViewParams.addRule(RelativeLayout.BELOW, timeView.getId());
		nameViewParams.leftMargin = DensityUtils.dpToPx(10f);
		addView(nameView, nameViewParams);

		// container for the message views
		LinearLayout container = new LinearLayout(getContext());
		// Stacks the bubbles below the name and to the right of the avatar. The 30dp right margin
		// keeps the bubbles away from the row's right edge.
		container.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lpcontainer = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpcontainer.addRule(RelativeLayout.BELOW, nameView.getId());
		lpcontainer.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		lpcontainer.leftMargin = DensityUtils.dpToPx(5f);
		lpcontainer.rightMargin = DensityUtils.dpToPx(30f);
		addView(container, lpcontainer);

		contentView = new TextView(getContext());
		contentView.setHorizontallyScrolling(false); // 设置自动换行
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setGravity(Gravity.CENTER_VERTICAL); // 设置垂直居中
		contentView.setTextColor(textColorDark);
		// The bubble width is capped at the chat width less two row heights less 35dp. For
		// example, 1080px with 120px rows gives 840px minus 35dp.
		contentView.setMaxWidth(chat.getWidth() - (ChatStyle.rowHeight << 1)
				- DensityUtils.dpToPx(35f));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		voiceView = new TextView(getContext());
		// Hidden until setMessage binds a voice message.
		voiceView.setVisibility(View.GONE);
		voiceView.setHorizontallyScrolling(false);
		voiceView.setVerticalScrollBarEnabled(false);
		voiceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		voiceView.setTextColor(textColorGray);
		voiceView.setMaxWidth(chat.getWidth() - (ChatStyle.rowHeight << 1)
				- DensityUtils.dpToPx(35f));
		voiceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		// Unlike the right layout, this one creates a media view. Both state views stay null, and
		// setMessage checks for that.
		mediaView = new MediaView(getContext());
		mediaView.setBackgroundColor(Color.WHITE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtils.dpToPx(5f);
		lp.bottomMargin = DensityUtils.dpToPx(5f);
		// The order of addView calls sets the vertical order: media, then text, then voice.
		container.addView(mediaView, lp);

		container.addView(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		container.addView(voiceView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// Each bubble fetches the left nine-patch with its own call. The extra 5dp per side is
		// added to whatever padding the view has after its background is set.
		NinePatchDrawable nd = (NinePatchDrawable) resources.getDrawable(
				this.context, "bg_chat_text_left.9.png");
		ViewUtils.setBackground(getContext(), contentView, nd);
		contentView.setPadding(
				contentView.getPaddingLeft() + DensityUtils.dpToPx(5f),
				contentView.getPaddingTop(),
				contentView.getPaddingRight() + DensityUtils.dpToPx(5f),
				contentView.getPaddingBottom());

		nd = (NinePatchDrawable) resources.getDrawable(this.context,
				"bg_chat_text_left.9.png");
		ViewUtils.setBackground(getContext(), mediaView, nd);
		// The media bubble also gets 5dp more bottom padding.
		mediaView.setPadding(
				mediaView.getPaddingLeft() + DensityUtils.dpToPx(5f),
				mediaView.getPaddingTop(),
				mediaView.getPaddingRight() + DensityUtils.dpToPx(5f),
				mediaView.getPaddingBottom() + DensityUtils.dpToPx(5f));

		nd = (NinePatchDrawable) resources.getDrawable(this.context,
				"bg_chat_text_left.9.png");
		ViewUtils.setBackground(getContext(), voiceView, nd);
		voiceView.setPadding(
				voiceView.getPaddingLeft() + DensityUtils.dpToPx(5f),
				voiceView.getPaddingTop(),
				voiceView.getPaddingRight() + DensityUtils.dpToPx(5f),
				voiceView.getPaddingBottom());
		// The animation goes in the left slot, which getVoiceAnimation reads as index 0.
		voiceView.setCompoundDrawablesWithIntrinsicBounds(
				createLeftVoiceAnimation(), null, null, null);
	}

	@Override
	protected void refreshVoiceAnimation() {
		// The fresh drawable replaces the old one, so a stopped clip shows its first frame again
		// instead of the frame where it stopped.
		super.refreshVoiceAnimation();
		voiceView.setCompoundDrawablesWithIntrinsicBounds(
				createLeftVoiceAnimation(), null, null, null);
	}
}
