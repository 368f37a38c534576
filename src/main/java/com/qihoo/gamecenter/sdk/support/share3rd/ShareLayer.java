package com.qihoo.gamecenter.sdk.support.share3rd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareCallback;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareLogic;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareResult;

/**
 * The share panel (function 2069): a button for each channel the phone offers; the content comes as for
 * ShareTask (share_url, share_title, share_desc, share_pic, share_icon, share_slot, share_id). The panel
 * closes with the share's result {"code":…,"msg":…}; back answers code -1.
 */
public class ShareLayer implements LayerHandler {
    Activity activity;
    final ShareLogic logic = new ShareLogic();

    @Override
    public void run(ActivityControl control, final Intent intent) {
        activity = (Activity) control;
        logic.setShareInfo(activity, intent.getStringExtra("share_url"), intent.getStringExtra("share_title"),
                intent.getStringExtra("share_desc"), intent.getStringExtra("share_pic"), intent.getStringExtra("share_icon"),
                intent.getStringExtra("share_slot"), intent.getStringExtra("share_id"));
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                activity.setContentView(createPanel());
            }

            @Override
            public void onBackPressedControl() {
                finish(ShareResult.create(-1, "user canceled", ""));
            }
        });
    }

    private View createPanel() {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        if (logic.canShareToFriends(activity)) {
            panel.addView(button("\u5FAE\u4FE1\u597D\u53CB", "weixin_friends"));
        }
        if (logic.canShareToTimeline(activity)) {
            panel.addView(button("\u670B\u53CB\u5708", "weixin_timeline"));
        }
        panel.addView(button("\u65B0\u6D6A\u5FAE\u535A", "sina_weibo"));
        if (logic.canShareBySms(activity)) {
            panel.addView(button("\u77ED\u4FE1", "sms"));
        }
        if (logic.canShareByClipboard(activity)) {
            panel.addView(button("\u590D\u5236\u94FE\u63A5", "clipboard"));
        }
        return panel;
    }

    private Button button(String text, final String channel) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTag(channel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share(channel);
            }
        });
        return button;
    }

    void share(String channel) {
        ShareCallback done = new ShareCallback() {
            @Override
            public void onShareResult(ShareResult result) {
                finish(result);
            }
        };
        logic.trackShareEvent("360sdk_social_share_click", channel, null, null);
        if ("weixin_friends".equals(channel)) {
            logic.shareToWeixinFriends(activity, done);
        } else if ("weixin_timeline".equals(channel)) {
            logic.shareToWeixinTimeline(activity, done);
        } else if ("sina_weibo".equals(channel)) {
            logic.shareToWeibo(activity, done);
        } else if ("sms".equals(channel)) {
            logic.shareBySms(activity, done);
        } else {
            logic.shareByClipboard(activity, done);
        }
    }

    private void finish(ShareResult result) {
        ((ActivityControllable) activity).execCallback(result.toJson());
        activity.finish();
    }
}
