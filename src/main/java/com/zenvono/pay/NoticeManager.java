/*
 * Singleton that fetches announcements and shows them as dialogs in sequence, and also shows a
 * bind-phone dialog. fetchNotices passes the response to NoticeCallback, which fills notices and
 * noticeIterator and calls showNotice for the first entry; each notice dialog's cancel listener
 * then calls showNotice for the next. Cancelling the bind-phone dialog runs fetchNotices again, so
 * a notice chain starts once that dialog closes.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvono.pay.entity.Announcement;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class NoticeManager {
    public static NoticeManager instance = new NoticeManager();
    /**
     * Shared with NoticeCallback and NoticeCancelListener; each successful fetch replaces the list
     * and the iterator.
     */
    ArrayList notices;
    Iterator noticeIterator;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return NoticeManager.instance;
    }

    public final void fetchNotices(final Activity activity) {
        HttpRequest request = new HttpRequest();
        String url = RequestParams.buildUrl("uc/announcement");
        NoticeCallback callback = new NoticeCallback(this, activity);
        HashMap params = new HashMap();
        // uid is sent as an empty string on every fetch.
        params.put("uid", "");
        request.send(activity, url, callback, params);
    }

    public final void showNotice(Announcement announcement, Activity activity) {
        // With a null or finishing activity no dialog opens, so no cancel follows and the
        // remaining notices are not shown.
        if(activity != null && !activity.isFinishing()) {
            View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "anfan_notice"),
                    null);

            Button btn = view.findViewById(ResourceUtil.getIdId(activity, "btn_ok"));
            ImageView iv = view.findViewById(ResourceUtil.getIdId(activity, "iv_close"));

            WebView wv = view.findViewById(ResourceUtil.getIdId(activity, "tv_wvcontent"));
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            String content = announcement.content;
            // The content is treated as HTML and loaded with no base URL, so relative links in it
            // do not resolve against any page.
            wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

            AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);

            AlertDialog dialog = adBuilder.create();
            dialog.setCanceledOnTouchOutside(false);
            if(announcement.closeApp == 1) {
                // A closeApp notice cannot be dismissed with Back; only the OK button or close
                // icon close it, and both then end the process.
                dialog.setCancelable(false);
            }
            btn.setOnClickListener(new ExitOnOkListener(this, dialog, announcement));
            iv.setOnClickListener(new ExitOnCloseListener(this, dialog, announcement));
            dialog.setOnCancelListener(new NoticeCancelListener(this, activity));
            dialog.show();
            // The view is set after show() because AlertDialog installs its own layout when shown;
            // setting it earlier would be replaced.
            dialog.getWindow().setContentView(view);
        }
    }

    public final void showBindPhoneDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity,
                "anfan_dialog_bindphone"), null);

        Button btnOk = view.findViewById(ResourceUtil.getIdId(activity,
                "btn_ok"));
        Button btnCancel = view.findViewById(ResourceUtil.getIdId(activity,
                "btn_cancel"));
        ImageView ivClose = view.findViewById(ResourceUtil.getIdId(activity,
                "iv_close"));

        AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);
        AlertDialog dialog = adBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        // Back is allowed here and cancels like the buttons do, so every way out of this dialog
        // triggers the notice refetch; outside touches do nothing.
        dialog.setCancelable(true);
        btnOk.setOnClickListener(new BindPhoneClickListener(this, dialog, activity));
        btnCancel.setOnClickListener(new DismissOnClickListener(this, dialog));
        ivClose.setOnClickListener(new DismissIconListener(this, dialog));
        dialog.setOnCancelListener(new ReloadNoticeOnCancelListener(this, activity));
        dialog.show();
        dialog.getWindow().setContentView(view);
    }
}
