/*
 * Builds one chat row as a RelativeLayout and fills it from a ChatMessage. The constructor stores
 * the resource loader, chat and user manager, then calls initViews, which subclasses override to
 * create the child views. setMessage then resolves the sender's name and avatar, shows the text,
 * voice or rich-media view for the message type, and wires the click listeners. Voice playback
 * goes through the shared AudioPlayer singleton, and each subclass supplies the animated speaker
 * drawable through getVoiceAnimation and refreshVoiceAnimation so a row can start, stop and reset
 * it. showTime separately decides whether the row shows a timestamp header.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.net.http.NameValuePair2;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordLoader;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.UserProfile;
import com.taldelor.qihoo.util.SmileyHelper;
import com.taldelor.qihoo.view.MediaView;
import com.taldelor.qihoo.view.MessageStateView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ChatLayout extends RelativeLayout implements ChatStyle {

	protected Context context;

	protected TextView nameView;

	protected AsyncImageView avatarView;

	protected MediaView mediaView;

	protected TextView contentView;

	protected TextView voiceView;

	protected TextView timeView;

	protected MessageStateView leftStateView;

	protected MessageStateView rightStateView;

	protected TextView reportView;

	protected Chat chat;

	/**
	 * Resolves the sender's profile in setMessage; each row owns its own loader.
	 */
	private RecordLoader userCache = new RecordLoader();

	protected ResourceLoader resources;

	protected ChatMessage message;

	public ChatLayout(Context context, ResourceLoader resources, Chat chat,
			ChatRoomManager userManager) {
		super(context);
		// Context, resources and chat are stored before initViews runs because the subclass
		// overrides read resources and chat.getWidth(). initViews runs inside this constructor, so
		// field initializers of a subclass have not run yet when it is called.
		this.context = context;
		this.resources = resources;
		this.chat = chat;
		this.userManager = userManager;
		setPadding(0, 0, 0, DensityUtils.dpToPx(5f));
		initViews();
	}

	// Stops the voice clip if it is the one playing, otherwise plays it
	static void playVoice(ChatLayout layout, String path) {
		// The clip counts as already playing when the current item's name equals path, so a second
		// tap on it stops it. The player is stopped and reset on both branches, so starting a new
		// clip also ends any other clip. A null path only stops this row's animation, and
		// refreshVoiceAnimation swaps in a fresh drawable so the icon goes back to its first
		// frame.
		NameValuePair2 current = AudioPlayer.getInstance().getCurrentItem();
		if (current != null && current.getName().equals(path)) {
			AudioPlayer.getInstance().stop();
			AudioPlayer.getInstance().reset();
			// layout must be a subclass whose getVoiceAnimation returns a drawable, because the
			// base version returns null.
			layout.getVoiceAnimation(layout.voiceView).stop();
			layout.refreshVoiceAnimation();
		} else {
			AudioPlayer.getInstance().stop();
			AudioPlayer.getInstance().reset();
			AnimationDrawable voiceAnim = layout
					.getVoiceAnimation(layout.voiceView);
			if (path == null) {
				voiceAnim.stop();
				layout.refreshVoiceAnimation();
			} else {
				voiceAnim.start();
				AudioPlayer.getInstance().play(path, path);
			}
		}
	}

	/**
	 * Entry point that plays or stops path for this row through playVoice.
	 */
	public void openFile(String path) {
		playVoice(this, path);
	}

	/**
	 * Empty here. Subclasses create and position the child views, and setMessage and showTime
	 * expect nameView, avatarView, contentView, voiceView and timeView to be set by then.
	 */
	protected void initViews() {

	}

	/**
	 * Passed to the record loader in setMessage to look up the sender.
	 */
	ChatRoomManager userManager;

	/**
	 * Rebinds the row to msg, so a row can be reused: the avatar bitmap and name colour are reset
	 * first, then each shown view is set again. nickname, avatarUrl and iconType go to the avatar
	 * click listener. For messages read from extra data, nickname holds the JSON value even when
	 * it is blank and the name view shows the sender instead.
	 */
	public void setMessage(ChatMessage msg) {
		this.message = msg;
		nameView.setTextColor(ChatStyle.textColorGray);
		String avatarUrl = "";
		String nickname;
		int iconType = -1;
		// Clears the previous message's avatar before the new one loads.
		avatarView.setImageBitmap(null);
		UserProfile rcd = userCache.loadRecord(msg.getSender(), false,
				userManager);
		// Type 0 with a known profile uses the profile, and a blank nickname falls back to the
		// qid.
		if (msg.getType() == 0 && rcd != null) {
			nickname = rcd.getNickname();
			if (CharsetUtils.isBlank(nickname)) {
				nickname = rcd.getQid();
			}
			nameView.setTextColor(ChatStyle.textColorGray);
			nameView.setText(nickname);
			avatarUrl = rcd.getAvatar();
			avatarView.setUrl(avatarUrl);
			// The local cache file sits in the image cache dir, named by the hashed avatar URL.
			avatarView.setLocalPath(CacheDirs.getImageDir() + "/"
					+ AndroidHelper.hashString(avatarUrl));
			avatarView.load();
		} else {
			try {
				// With no extra data, the sender id is the only name, and the avatar is loaded
				// with an empty URL and path.
				if (msg.getExtraData() == null) {
					nickname = msg.getSender();
					nameView.setText(nickname);
					avatarUrl = "";
					avatarView.setUrl("");
					avatarView.setLocalPath("");
					avatarView.load();
				} else {
					// The decoded extra data is a JSON object whose code selects the branch. Codes
					// 1 and 2 require nickname and avatar keys, and code 1 may also carry a level.
					// Any other code treats both keys as optional.
					JSONObject json = new JSONObject(CharsetUtils
							.decode(msg.getExtraData()));
					// getInt and getString throw when a key is missing or cannot be converted, and
					// the catch below then falls back to the sender id.
					int code = json.getInt("code");
					if (code == 1) {
						nickname = json.getString("nickname");
						if (CharsetUtils.isBlank(nickname)) {
							nameView.setText(msg.getSender());
						} else {
							nameView.setText(nickname);
						}
						if (json.has("level")) {
							iconType = json.getInt("level");
						}
						avatarUrl = json.getString("avatar");
						avatarView.setUrl(avatarUrl);
						avatarView.setLocalPath(CacheDirs.getImageDir() + "/"
								+ AndroidHelper.hashString(avatarUrl));
						avatarView.load();
					} else if (code == 2) {
						nickname = json.getString("nickname");
						if (CharsetUtils.isBlank(nickname)) {
							nameView.setText(msg.getSender());
						} else {
							nameView.setText(nickname);
						}
						avatarUrl = json.getString("avatar");
						avatarView.setUrl(avatarUrl);
						avatarView.setLocalPath(CacheDirs.getImageDir() + "/"
								+ AndroidHelper.hashString(avatarUrl));
						avatarView.load();
					} else {
						if (json.has("nickname")) {
							nickname = json.getString("nickname");
						} else {
							nickname = null;
						}
						if (json.has("avatar")) {
							avatarUrl = json.getString("avatar");
						}
						if (CharsetUtils.isBlank(nickname)) {
							nameView.setText(msg.getSender());
						} else {
							nameView.setText(nickname);
						}
						// If the avatar key is absent, avatarUrl stays the empty string; in this
						// branch the local path is always empty.
						avatarView.setUrl(avatarUrl);
						avatarView.setLocalPath("");
						avatarView.load();
					}
					// Only code 1 with level 0 gets a red name. For example {code:1, level:0}
					// turns red, while {code:1, level:2} and {code:2} stay gray.
					if (code == 1 && iconType == 0) {
						nameView.setTextColor(Color.RED);
					} else {
						nameView.setTextColor(ChatStyle.textColorGray);
					}
				}
			} catch (Exception e) {
				// Any failure while decoding or reading the JSON resets the row to the sender id,
				// an empty avatar and gray text.
				e.printStackTrace();
				nickname = msg.getSender();
				nameView.setText(nickname);
				avatarUrl = "";
				avatarView.setUrl("");
				avatarView.setLocalPath("");
				avatarView.load();
				nameView.setTextColor(ChatStyle.textColorGray);
			}
		}

		// Each branch shows one of the content, voice or media views. A type that matches no
		// branch keeps the visibilities from the row's previous binding.
		if (msg.getMsgType() == MessageType.EMT_MIX_TEXT) {
			voiceView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			if (mediaView != null) {
				mediaView.setVisibility(View.GONE);
			}
			if (rightStateView != null) {
				rightStateView.setVisibility(View.GONE);
			}
			if (leftStateView != null) {
				// The state view next to the text bubble shows only for states other than LOADING
				// and SUCCESS.
				if (msg.getState() == MessageState.LOADING
						|| msg.getState() == MessageState.SUCCESS) {
					leftStateView.setVisibility(View.GONE);
				} else {
					leftStateView.setVisibility(View.VISIBLE);
				}
			}
			CharSequence cs = SmileyHelper.addSmileys(context,
					msg.getTextContent());
			contentView.setText(cs);
		} else if (msg.getMsgType() == MessageType.EMT_MIX_VOICEFILE_EX) {
			voiceView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			if (leftStateView != null) {
				leftStateView.setVisibility(View.GONE);
			}
			if (rightStateView != null) {
				if (msg.getState() == MessageState.LOADING
						|| msg.getState() == MessageState.SUCCESS) {
					rightStateView.setVisibility(View.GONE);
				} else {
					rightStateView.setVisibility(View.VISIBLE);
				}
			}
			if (mediaView != null) {
				mediaView.setVisibility(View.GONE);
			}
			// The duration is treated as milliseconds and rounded up to whole seconds: 12500 gives
			// 13 and the label 13'.
			final int time = (int) Math.ceil(msg.getDuration() / 1000f);
			voiceView.setText(time + "'");
			// The bubble grows linearly with length: 50dp plus time/60 of the chat width less four
			// row heights. For example, 30 s on a 1080px chat with 120px rows adds 0.5 × 600 =
			// 300px.
			float width = DensityUtils.dpToPx(50f);
			voiceView.setWidth((int) (width + (time / 60f)
					* (chat.getWidth() - (ChatStyle.rowHeight * 4))));
			// A message with no URL plays from its stored local path. Otherwise the file sits in
			// the uv cache dir under the hashed URL. Both values go to the click listener.
			String uri = msg.getVoiceUrl();
			String path;
			if (uri == null) {
				path = msg.getVoicePath();
				uri = path;
			} else {
				path = CacheDirs.getUvDir() + "/" + AndroidHelper.hashString(uri);
			}
			NameValuePair2 current = AudioPlayer.getInstance().getCurrentItem();
			if (current != null) {
				Logger.write("", "path " + path + ", current " + current.getName() + "  " + current.getValue());
			} else {
				Logger.write("", "path " + path);
			}
			AnimationDrawable voiceAnim = getVoiceAnimation(voiceView);
			// Restores the playing state on a reused row. Only the clip whose path matches the
			// player's current item animates; any other clip gets a fresh, stopped drawable.
			if (current != null && current.getName().equals(path)) {
				voiceAnim.start();
			} else {
				voiceAnim.stop();
				refreshVoiceAnimation();
			}

			voiceView.setOnClickListener(new FileDownloadClickListener(this,
					uri, path));

		} else if (mediaView != null
				&& msg.getMsgType() == MessageType.EMT_MIX_RICH_TEXT) {
			// Rich media is shown only when the subclass created a mediaView.
			voiceView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			mediaView.setVisibility(View.VISIBLE);
			mediaView.bind(msg);
		}
		// When isSelfMessage is true the avatar gets no click listener, and it clears any listener
		// left over from a reused row.
		if (isSelfMessage()) {
			avatarView.setOnClickListener(null);
		} else {
			avatarView
					.setOnClickListener(new ChatItemClickListener(this, msg,
							nickname, avatarUrl, iconType));
		}
	}

	/**
	 * ChatRightLayout overrides this to return true and ChatLeftLayout to return false.
	 */
	protected boolean isSelfMessage() {
		return false;
	}

	/**
	 * Subclasses replace the voice view's animation drawable with a new one; the base does
	 * nothing.
	 */
	protected void refreshVoiceAnimation() {

	}

	/**
	 * Subclasses return the animated drawable from the voice view's compound drawables. The base
	 * returns null, so voice handling needs a subclass.
	 */
	protected AnimationDrawable getVoiceAnimation(TextView view) {
		return null;
	}

	/**
	 * Times are in seconds, since they are multiplied by 1000 for Date. The header shows only when
	 * this message is more than 300 s after previousTime: 1000 after 600 shows it, and 1000 after
	 * 800 hides it.
	 */
	public void showTime(long time, long previousTime) {
		if (time - previousTime > 5 * 60) {
			long millis = 1000L * time;
			SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
			Date now = new Date(System.currentTimeMillis());
			Date date = new Date(millis);
			String text;
			// The label is chosen by subtracting the message's day-of-month from today's. A result
			// of 0, 1 or 2 gives a prefixed clock time, and any other result gives the month-day
			// form.
			switch (Integer.parseInt(dayFormat.format(now))
					- Integer.parseInt(dayFormat.format(date))) {
			case 0:
				text = "\u4eca\u5929 " + AndroidHelper.formatTime(millis);
				break;
			case 1:
				text = "\u6628\u5929 " + AndroidHelper.formatTime(millis);
				break;
			case 2:
				text = "\u524d\u5929 " + AndroidHelper.formatTime(millis);
				break;
			default:
				text = new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
				break;
			}
			timeView.setText(text);
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	/**
	 * These constructors skip initViews and leave resources, chat and the child views unset.
	 */
	public ChatLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
