/*
 * Reports a message through the chat session in the background, then shows a short toast on the
 * main thread saying whether it succeeded.
 */
package com.taldelor.qihoo.layout;

import android.os.AsyncTask;
import android.widget.Toast;

import com.taldelor.qihoo.model.ChatMessage;

final class ReportTask extends AsyncTask<Object, Object, Boolean> {
	private ReportDialogListener listener;
	private final ChatMessage reportItem;

	ReportTask(ReportDialogListener listener, ChatMessage reportItem) {
		this.listener = listener;
		this.reportItem = reportItem;
	}
	
	/**
	 * Any exception from the session is printed and turned into false, so it shows as a failed
	 * report.
	 */
	private Boolean report() {
		try {
			return listener.chat.session.report(reportItem);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return report();
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// True shows the success toast; anything else shows the failure toast.
		if (result) {
			Toast.makeText(listener.chat.getContext(), "举报成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(listener.chat.getContext(), "举报失败", Toast.LENGTH_SHORT).show();
		}
	}
}
