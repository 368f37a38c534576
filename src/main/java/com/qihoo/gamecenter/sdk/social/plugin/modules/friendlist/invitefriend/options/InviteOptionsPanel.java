package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.options;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.FriendActionListener;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;

/**
 * The invitation options under a player of a list: may the SDK read the contacts, and add the player's own
 * name to invitation messages (PrivacySetter); box or text toggles each.
 */
public class InviteOptionsPanel extends LinearLayout {
    final Context context;
    final CheckBox agreeContactsButton;
    final TextView agreeContactsText;
    final CheckBox addNickButton;
    final TextView addNickText;
    private String uid;

    public InviteOptionsPanel(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        InviteOptionClickListener listener = new InviteOptionClickListener(this);
        agreeContactsButton = new CheckBox(context);
        agreeContactsText = new TextView(context);
        agreeContactsText.setText("\u5141\u8BB8\u67E5\u627E\u901A\u8BAF\u5F55\u4E2D\u7684\u670B\u53CB");
        addNickButton = new CheckBox(context);
        addNickText = new TextView(context);
        addNickText.setText("\u9080\u8BF7\u77ED\u4FE1\u4E2D\u9644\u5E26\u6211\u7684\u6635\u79F0");
        for (android.view.View[] row : new android.view.View[][]{{agreeContactsButton, agreeContactsText}, {addNickButton, addNickText}}) {
            LinearLayout line = new LinearLayout(context);
            for (android.view.View view : row) {
                view.setOnClickListener(listener);
                line.addView(view);
            }
            addView(line);
        }
    }

    void setChecked(android.view.View button, boolean checked) {
        ((CheckBox) button).setChecked(checked);
    }

    public void bind(Intent intent, String uid, String name, FriendActionListener listener) {
        this.uid = uid;
        setChecked(agreeContactsButton, PrivacySetter.getInstance().getAgreeAccessContacts(context));
        setChecked(addNickButton, PrivacySetter.getInstance().getAddNickToInvite(context));
    }

    public void unbind() {
        uid = null;
    }
}
