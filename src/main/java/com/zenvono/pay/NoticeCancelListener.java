/*
 * Cancel listener for announcement dialogs that takes the next notice from NoticeManager's shared
 * iterator and shows it, so notices appear one after another; after the last one nothing more
 * opens.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvono.pay.entity.Announcement;

final class NoticeCancelListener implements DialogInterface.OnCancelListener {
    final NoticeManager manager;
    private final Activity activity;

    NoticeCancelListener(NoticeManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if(this.manager.noticeIterator.hasNext()) {
            this.manager.showNotice((Announcement) this.manager.noticeIterator.next(), this.activity);
        }
    }
}
