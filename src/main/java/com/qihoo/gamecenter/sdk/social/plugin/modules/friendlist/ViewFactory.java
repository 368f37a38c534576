package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.options.InviteOptionsPanel;

/**
 * The social screens' views, built in code with the numeric ids their users look them up by: the action
 * dialog (10000042–10000048), its content item (10000035–10000038) and a ranking row (10000007–10000015,
 * 10000070, 10000128; the global ranking's invite button 10000011 and invitation options 10000129).
 */
public class ViewFactory {
    private static final int WRAP = LinearLayout.LayoutParams.WRAP_CONTENT;
    private static final int MATCH = LinearLayout.LayoutParams.MATCH_PARENT;

    public static View createDialogLayout(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout toggle = new LinearLayout(context);
        toggle.setId(10000043);
        android.widget.TextView title = new android.widget.TextView(context);
        title.setId(10000046);
        toggle.addView(title);
        ImageView expanded = new ImageView(context);
        expanded.setId(10000044);
        toggle.addView(expanded);
        ImageView collapsed = new ImageView(context);
        collapsed.setId(10000045);
        toggle.addView(collapsed);
        root.addView(toggle, new LinearLayout.LayoutParams(MATCH, WRAP));
        LinearLayout content = new LinearLayout(context);
        content.setId(10000042);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(MATCH, WRAP));
        LinearLayout buttons = new LinearLayout(context);
        Button confirm = new Button(context);
        confirm.setId(10000047);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, WRAP, 1));
        Button cancel = new Button(context);
        cancel.setId(10000048);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, WRAP, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(MATCH, WRAP));
        return root;
    }

    public static View createContentItem(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        ImageView icon = new ImageView(context);
        icon.setId(10000035);
        head.addView(icon);
        android.widget.TextView title = new android.widget.TextView(context);
        title.setId(10000036);
        head.addView(title);
        root.addView(head);
        View divider = new View(context);
        divider.setId(10000037);
        root.addView(divider, new LinearLayout.LayoutParams(MATCH, 1));
        android.widget.TextView text = new android.widget.TextView(context);
        text.setId(10000038);
        root.addView(text);
        return root;
    }

    /** Rank places 1–3 (pictures) or the number, avatar with badge, name, score, "me" tag; the player panel below. */
    public static View createRankItemView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout place = new FrameLayout(context);
        for (int id = 10000007; id <= 10000009; id++) {
            ImageView medal = new ImageView(context);
            medal.setId(id);
            medal.setVisibility(View.GONE);
            place.addView(medal);
        }
        TextView number = new TextView(context);
        number.setId(10000010);
        place.addView(number);
        row.addView(place);
        FrameLayout avatarBox = new FrameLayout(context);
        ImageView avatar = new ImageView(context);
        avatar.setId(10000012);
        avatarBox.addView(avatar);
        ImageView badge = new ImageView(context);
        badge.setId(10000013);
        avatarBox.addView(badge);
        row.addView(avatarBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setId(10000014);
        texts.addView(name);
        TextView score = new TextView(context);
        score.setId(10000015);
        texts.addView(score);
        row.addView(texts, new LinearLayout.LayoutParams(0, WRAP, 1));
        TextView self = new TextView(context);
        self.setId(10000070);
        self.setText("\u6211");
        self.setVisibility(View.GONE);
        row.addView(self);
        Button invite = new Button(context);
        invite.setId(10000011);
        invite.setVisibility(View.GONE);
        row.addView(invite);
        root.addView(row, new LinearLayout.LayoutParams(MATCH, WRAP));
        UserInfoView info = new UserInfoView(context);
        info.setId(10000128);
        info.setVisibility(View.GONE);
        root.addView(info, new LinearLayout.LayoutParams(MATCH, WRAP));
        InviteOptionsPanel options = new InviteOptionsPanel(context);
        options.setId(10000129);
        options.setVisibility(View.GONE);
        root.addView(options, new LinearLayout.LayoutParams(MATCH, WRAP));
        return root;
    }
}
