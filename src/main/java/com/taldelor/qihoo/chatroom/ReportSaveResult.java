/*
 * Delivers a save result to the manager's VoiceCallback, if one is set, as a Runnable that can be
 * run on another thread.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.model.ChatMessage;

final class ReportSaveResult implements Runnable {
    private SaveRecordTask task;
    private final ChatMessage record;
    private final int resultCode;
    
    ReportSaveResult(final SaveRecordTask task, final ChatMessage record, final int resultCode) {
        this.task = task;
        this.record = record;
        this.resultCode = resultCode;
    }
    
    @Override
	public final void run() {
        if (this.task.manager.callback != null) {
            this.task.manager.callback.onSaved(this.record, this.resultCode);
        }
    }
}
