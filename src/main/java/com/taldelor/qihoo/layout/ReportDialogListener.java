/*
 * Ignores which dialog button was pressed and starts a ReportTask for the message chosen when the
 * dialog was opened.
 */
package com.taldelor.qihoo.layout;

import android.content.DialogInterface;

import com.taldelor.qihoo.model.ChatMessage;

final class ReportDialogListener implements DialogInterface.OnClickListener {
	Chat chat;
	private final ChatMessage reportItem;

	ReportDialogListener(Chat chat, ChatMessage reportItem) {
		this.chat = chat;
		this.reportItem = reportItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ReportTask(this, reportItem).execute();
	}
}
