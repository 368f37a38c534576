/*
 * Parses the announcement list from the notice request into NoticeManager's shared notices list,
 * then starts showing them one at a time. It replaces the list and iterator and shows the first
 * entry; NoticeCancelListener walks the rest as each dialog is cancelled. Failures are only
 * logged.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvono.pay.entity.Announcement;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeCallback implements ResponseCallback {
    final NoticeManager manager;
    private final Activity activity;

    NoticeCallback(NoticeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String status, String response) {
        // A null or empty body is ignored, as are a nonzero return code, an empty array and any
        // JSON error, so earlier notices and iterator stay as they were.
        boolean empty = TextUtils.isEmpty(response);
        if(!empty) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt(ResponseKeys.returnCodeKey);
                String data = json.getString(ResponseKeys.msgKey);
                if(code == 0) {
                    // The msg field carries the array as a string, so it is parsed a second time.
                    JSONArray array = new JSONArray(data);
                    if(array.length() > 0) {
                        this.manager.notices = new ArrayList();
                        int index = 0;
                        while(index < array.length()) {
                            JSONObject item = array.getJSONObject(index);
                            Announcement announcement = new Announcement();
                            // getInt and getString throw on a missing key, ending the loop: the
                            // new list keeps the items read so far, but no iterator is made for it
                            // and nothing is shown.
                            announcement.id = item.getInt("id");
                            announcement.content = item.getString("announcement");
                            announcement.alwaysShow = item.getInt("alwaysShow");
                            announcement.closeApp = item.getInt("closeApp");
                            this.manager.notices.add(announcement);
                            ++index;
                        }
                        if(!this.manager.notices.isEmpty()) {
                            // The iterator lives on the manager so the cancel listener can resume
                            // from this position.
                            this.manager.noticeIterator = this.manager.notices.iterator();
                            this.manager.showNotice((Announcement) this.manager.noticeIterator.next(), this.activity);
                        }

                        return;
                    }
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(String message, String detail) {
        Logger.info("NoticeMgr", message);
    }

    @Override
    public final void onFinish() {
    }
}
