/*
 * Writes each payment explanation in the map to preferences through saveExplain, on whatever
 * thread runs it; any exception ends the loop early and is only logged.
 */
package com.qihoo.gamecenter.sdk.pay.explain;

import android.content.Context;

import com.qihoo.gamecenter.sdk.pay.PayExplainInfo;

import java.util.Iterator;
import java.util.Map;

final class PayExplainSyncTask implements Runnable {
	final Map explains;
	final Context context;

	PayExplainSyncTask(Map explains, Context context) {
		this.explains = explains;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			PayExplainInfo explainBean;
			// The update clause runs after the body, so it saves the entry the body just read from
			// the iterator.
			for (Iterator it = explains.values().iterator(); it.hasNext(); PayExplainUtils.saveExplain(context, explainBean)) {
				explainBean = (PayExplainInfo) it.next();
			}

		} catch (Exception e) {
			PayLog.d("PayExplainDbUtils", e.toString());
		}
	}
}
