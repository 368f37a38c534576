/*
 * Builds the chat screen: a message list above an input bar that switches between text mode (voice
 * button, text field, emoticon and send buttons) and voice mode (keyboard button and a
 * press-to-talk strip). The constructor registers the view with the room layout and places every
 * widget through RelativeLayout rules that refer to generated ids. setMsgList supplies the message
 * list and builds the adapter that sendText and refreshList work through, so it must be called
 * before text is sent. The session supplies the current username and turns outgoing messages into
 * list records.
 */
package com.taldelor.qihoo.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.utils.AsyncImageView;
import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.adapter.ChatAdapter;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordLoader;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.Conversation;
import com.taldelor.qihoo.model.UserProfile;
import com.taldelor.qihoo.util.ViewUtils;
import com.taldelor.qihoo.view.UVMeter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天主体界面
 *
 */
public class Chat extends LinearLayout implements ChatStyle {
    /**
     * Loads the named image assets used for every background and state drawable in this view.
     */
    ResourceLoader drawableLoader = new ResourceLoader();

    TextView recButton;
    TextView keyButton;
    TextView sendButton;
    TextView faceButton;
    EditText inputEdit;
    TextView recHint;
    ListView listView;

    /**
     * Popup held in contentLayout; removePopup detaches it and clears this field.
     */
    AsyncImageView popup;

    LinearLayout contentLayout;
    RelativeLayout listContainer;
    RelativeLayout inputBar;

    ChatAdapter adapter;
    /**
     * Overlay holding the recording meter, created by addUvMeter and removed by removeUvMeter.
     */
    RelativeLayout uvContainer;

    /**
     * Recipient of outgoing text; sendRecord does nothing when it is a User.
     */
    Target target;

    private RecordLoader msgSender = new RecordLoader();

    /**
     * The same list instance the adapter displays, so records added in sendText show up after a
     * notify.
     */
    List messages;

    Title title;
    ChatRoomManager session;
    ChatRoomLayout roomLayout;

    public Chat(Context context, ChatRoomManager session, ChatRoomLayout roomLayout, Title title) {
        super(context);

        this.title = title;
        this.roomLayout = roomLayout;
        this.session = session;
        // Registers this chat in the room layout's list of chats before any views are built.
        this.roomLayout.getChats().add(this);

        ViewUtils.setBackground(getContext(), this, this.drawableLoader.getDrawable(getContext(), "bg_chat_layout.9.png"));

        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        this.listContainer = new RelativeLayout(getContext());
        this.contentLayout.addView(this.listContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.inputBar = new RelativeLayout(getContext());
        // The id must be set here because the list's ABOVE rule and the meter overlay both refer
        // to it.
        this.inputBar.setId(ViewUtils.generateId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.listContainer.addView(this.inputBar, layoutParams);
        this.inputBar.setPadding(DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f));

        // A second child of this layout that fills it but starts invisible.
        View chatSizeView = new ChatSizeView(this, getContext());
        this.addView(chatSizeView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        chatSizeView.setVisibility(INVISIBLE);

        this.listView = new ListView(getContext());
        this.listView.setId(ViewUtils.generateId());
        // No dividers, a transparent cache hint and a transparent selector let the list background
        // show through and remove the press highlight.
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setCacheColorHint(0);
        this.listView.setSelector(new ColorDrawable(0));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ABOVE, this.inputBar.getId());
        this.listContainer.addView(this.listView, layoutParams);
        this.listView.setOnTouchListener(new ChatTouchListener(this));
        this.listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
        ViewUtils.setBackground(getContext(), this.listView, this.drawableLoader.getDrawable(getContext(), "bg_chat_list.9.png"));

        // The voice and keyboard buttons share the same left slot; showTextMode and showVoiceMode
        // keep only one of them visible.
        this.recButton = ViewUtils.wordButton(getContext(), "语音", 12);
        this.recButton.setId(ViewUtils.generateId());
        layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.inputBar.addView(this.recButton, layoutParams);
        ViewUtils.setBackground(getContext(), this.recButton, this.drawableLoader.getStateDrawable(getContext(), "btn_rec_selected.png", "btn_rec_normal.png"));

        this.keyButton = ViewUtils.wordButton(getContext(), "键盘", 12);
        this.keyButton.setId(ViewUtils.generateId());
        layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.inputBar.addView(this.keyButton, layoutParams);
        ViewUtils.setBackground(getContext(), this.keyButton, this.drawableLoader.getStateDrawable(getContext(), "btn_key_selected.png", "btn_key_normal.png"));

        this.recButton.setOnClickListener(new ChatClickListener(this));
        this.keyButton.setOnClickListener(new ChatFooterClickListener(this));

        // Press-to-talk strip placed right of the keyboard button and aligned to its top and
        // bottom; it is shown only in voice mode.
        this.recHint = new TextView(getContext());
        this.recHint.setId(ViewUtils.generateId());
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, this.keyButton.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.keyButton.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.keyButton.getId());
        layoutParams.rightMargin = layoutParams.leftMargin = DensityUtils.dpToPx(5f);
        this.inputBar.addView(this.recHint, layoutParams);
        this.recHint.setGravity(Gravity.CENTER);
        this.recHint.setText("按下开始说话");
        this.recHint.setTextColor(Color.BLACK);
        ViewUtils.setBackground(getContext(), this.recHint, this.drawableLoader.getDrawable(getContext(), "btn_rec_chat_normal.9.png"));
        // Recording is driven by touch events on this strip.
        this.recHint.setOnTouchListener(new VoiceRecordTouchListener(this));
        this.recHint.setClickable(true);

        this.sendButton = new TextView(getContext());
        this.sendButton.setId(ViewUtils.generateId());
        this.sendButton.setText("发送");
        this.sendButton.setGravity(Gravity.CENTER);
        this.sendButton.setTextColor(textColorGray);
        this.sendButton.setTextSize(12);
        this.sendButton.setClickable(true);
        this.sendButton.setOnClickListener(new ChatSendClickListener(this));
        // The send button is 1.428 times as wide as the square buttons, truncated to int; for a
        // buttonSize of 70 px that gives 99 px.
        layoutParams = new RelativeLayout.LayoutParams((int)(1.428f * buttonSize), buttonSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.inputBar.addView(this.sendButton, layoutParams);
        ViewUtils.setBackground(getContext(), this.sendButton, this.drawableLoader.getStateDrawable(getContext(), "btn_send_selected.png", "btn_send_normal.png"));

        this.faceButton = ViewUtils.wordButton(getContext(), "表情", 12);
        this.faceButton.setId(ViewUtils.generateId());
        layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        // Placed left of the send button, so the text field can be bounded by this button on its
        // right.
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.sendButton.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.rightMargin = DensityUtils.dpToPx(5f);
        this.inputBar.addView(this.faceButton, layoutParams);
        ViewUtils.setBackground(getContext(), this.faceButton, this.drawableLoader.getStateDrawable(getContext(), "btn_face_selected.png", "btn_face_normal.png"));
        this.faceButton.setOnClickListener(new ChatInputClickListener(this));

        this.inputEdit = new EditText(getContext());
        ViewUtils.setCursorColor(this.inputEdit, Color.BLACK);

        this.inputEdit.setId(ViewUtils.generateId());
        // Input is capped at 200 characters.
        this.inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        this.inputEdit.setTextColor(textColorDark);
        this.inputEdit.setOnTouchListener(new ChatLayoutTouchListener(this));
        // The text field stretches between the voice button and the emoticon button, both of which
        // are visible whenever it is.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonSize);
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.faceButton.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, this.recButton.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.rightMargin = layoutParams.leftMargin = DensityUtils.dpToPx(5f);
        this.inputBar.addView(this.inputEdit, layoutParams);
        // No extract UI keeps the soft keyboard from opening a fullscreen editor; the send action
        // is handled by ChatEditorActionListener.
        this.inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
        this.inputEdit.setSingleLine(true);
        ViewUtils.setBackground(getContext(), this.inputEdit, this.drawableLoader.getDrawable(getContext(), "edit_chat.9.png"));
        this.inputEdit.setOnEditorActionListener(new ChatEditorActionListener(this));

        // The view starts in text mode.
        this.showTextMode();
    }

    void showReportDialog(ChatMessage record) {
        // Only messages whose sender differs from the record's username and that are not mixed
        // rich text can be reported.
        if (!record.getSender().equals(record.getUsername()) && record.getMsgType() != MessageType.EMT_MIX_RICH_TEXT) {
            if (record.getExtraData() != null) {
                // Extra data is decoded and read as JSON; if parsing fails the stack trace is
                // printed and the dialog is still shown.
                String extra = CharsetUtils.decode(record.getExtraData());
                try {
                    JSONObject object = new JSONObject(extra);
                    // level 为 0 时不弹出举报框
                    if (object.has("level") && object.getInt("level") == 0) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The OK-labelled negative button runs ReportDialogListener for this record; the other
            // button only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setPositiveButton("取消", null)
                    .setNegativeButton("确定", new ReportDialogListener(this, record))
                    .setTitle("是否举报该用户").create();
            dialog.show();
        }
    }

    void removePopup() {
        // Clearing the field makes repeated calls do nothing.
        if (this.popup != null) {
            this.contentLayout.removeView(this.popup);
            this.popup = null;
        }
    }

    /**
     * Text mode shows the voice button, text field, emoticon and send buttons, and hides the
     * keyboard button and the press-to-talk strip.
     */
    final void showTextMode() {
        this.keyButton.setVisibility(GONE);
        this.recButton.setVisibility(VISIBLE);
        this.sendButton.setVisibility(VISIBLE);
        this.faceButton.setVisibility(VISIBLE);
        this.inputEdit.setVisibility(VISIBLE);
        this.recHint.setVisibility(GONE);
    }

    /**
     * Voice mode is the exact inverse of showTextMode.
     */
    void showVoiceMode() {
        this.keyButton.setVisibility(VISIBLE);
        this.recButton.setVisibility(GONE);
        this.sendButton.setVisibility(GONE);
        this.faceButton.setVisibility(GONE);
        this.inputEdit.setVisibility(GONE);
        this.recHint.setVisibility(VISIBLE);
    }

    /**
     * Requires an earlier addUvMeter, since it reads the meter as the overlay's first child; the
     * meter's recorder is detached before the overlay is removed.
     */
    void removeUvMeter() {
        ((UVMeter) this.uvContainer.getChildAt(0)).setRecorder(null);
        this.listContainer.removeView(this.uvContainer);
    }

    /**
     * Creates a fresh overlay on each call, filling the list area above the input bar with the
     * meter centred in it, and returns the meter so the caller can attach a recorder.
     */
    UVMeter addUvMeter() {
        this.uvContainer = new RelativeLayout(getContext());
        UVMeter meter = new UVMeter(getContext());
        meter.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.uvContainer.addView(meter, layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, this.inputBar.getId());
        this.listContainer.addView(this.uvContainer, layoutParams);
        return meter;
    }

    void sendText() {
        // Blank input is ignored and leaves the text field as it is.
        if (!CharsetUtils.isBlank(this.inputEdit.getEditableText().toString())) {
            // The current username fills both fields of the sending User, and the message is
            // addressed to target.
            TextMessage message = new TextMessage("", AndroidHelper.now(), this.target,
                    new User(this.session.getCurrentUsername(), this.session.getCurrentUsername()));
            message.setText(this.inputEdit.getEditableText().toString());
            // The session turns the message into a list record, which goes into the shared list
            // before the list is refreshed.
            this.messages.add(this.session.toRecord(message));
            this.refreshList();
            this.inputEdit.setText("");
            // The tag is cleared together with the text.
            this.inputEdit.setTag(null);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 2 is InputMethodManager.HIDE_NOT_ALWAYS; focus is cleared afterwards so the field gives
        // up the cursor.
        imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 2);
        this.inputEdit.clearFocus();
    }

    /**
     * 切换到私聊页并记录对方资料
     */
    public void sendRecord(String profileId, String selfName, String selfAvatar, int voiceTime) {
        // Returns early when voiceTime is zero or the target is a User; otherwise the static
        // selected tab is set to 1 before the layout switches to it.
        if ((voiceTime == 0) || this.target instanceof User) {
            return;
        }

        ChatRoomLayout.selectedTab = 1;
        this.roomLayout.selectTab(1);

        // The profile is saved through RecordLoader and then added to the private panel.
        UserProfile profile = new UserProfile();
        profile.setQid(profileId);
        profile.setAvatar(selfAvatar);
        profile.setNickname(selfName);

        this.msgSender.saveRecord(profile);
        this.roomLayout.getPrivatePanel().addProfile(profile, true);
    }

    public void refreshList() {
        if ((this.adapter == null) || (this.listView == null)) {
            return;
        }

        if (this.adapter == null) {
            return;
        }

        // Stacking from the bottom is chosen by comparing the visible span to the item count,
        // before the adapter is told the data changed.
        if ((this.listView.getLastVisiblePosition() - this.listView.getFirstVisiblePosition()) <= this.listView.getCount()) {
            this.listView.setStackFromBottom(false);
        } else {
            this.listView.setStackFromBottom(true);
        }

        this.adapter.notifyDataSetChanged();

        // Posting the scroll, even with no delay, queues it behind the layout pass that the notify
        // triggers, so it scrolls over the updated list.
        this.listView.postDelayed(new ScrollToBottomRunnable(this), 0);
    }

    public void notifyAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void reloadList() {
        // Reloading only notifies the adapter; it does not change stacking or scroll.
        this.notifyAdapter();
    }

    public void onPause() {
    }

    public EditText getInputEdit() {
        return this.inputEdit;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setAds(Conversation adsTopic) {
        // Hands the banner update to ChatSdk.runOnMain instead of touching views on the calling
        // thread.
        ChatSdk.getInstance().runOnMain(new BannerUpdateRunnable(this, adsTopic));
    }

    public void setChatAdapter(ChatAdapter adapter) {
        // setMsgList builds and installs its own adapter, replacing whatever is set here.
        this.adapter = adapter;
    }

    public void setMsgList(List messageList) {
        // Defaults to refreshing, which also scrolls to the bottom.
        this.setMsgList(messageList, true);
    }

    /**
     * 设置聊天记录
     */
    public void setMsgList(List messageList, boolean refresh) {
        // The list is kept by reference and shared with the new adapter, so later changes to it
        // appear after a notify.
        this.messages = messageList;
        this.adapter = new ChatAdapter(getContext(), messageList, this.drawableLoader, this.session, this);
        this.listView.setAdapter(this.adapter);

        // The history scroll listener is attached only when the list is non-empty.
        if (messageList.size() != 0) {
            this.listView.setOnScrollListener(new HistoryScrollListener(this, messageList));
        }

        if (refresh) {
            this.refreshList();
        } else {
            this.notifyAdapter();
        }

        // The adapter just built becomes the audio player's listener.
        AudioPlayer.getInstance().setListener(this.adapter);
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
