package com.qihoo.gamecenter.sdk.pay.explain;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.pay.PayExplainInfo;

/** Keeps the explanation the server sent for a pay method (PayExplainRequest), so that the next pay shows it. */
public class ExplainLoadCallback {
	final PayExplainInfo explainInfo;

	ExplainLoadCallback(PayExplainInfo explainInfo) {
		this.explainInfo = explainInfo;
	}

	public void onLoaded(Context context, int errorCode, String explain) {
		PayLog.log("PayExplain", explainInfo.getPayType(), " explain loaded: ", Integer.valueOf(errorCode));
		if (errorCode == 0 && !TextUtils.isEmpty(explain)) {
			PayExplainUtils.saveExplain(context, new PayExplainInfo(explainInfo.getPayType(), explainInfo.getName(), explain));
		}
	}
}
