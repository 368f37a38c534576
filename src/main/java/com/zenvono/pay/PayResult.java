package com.zenvono.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：PayTask.pay 返回 "resultStatus={9000};memo={…};result={…}"，
 * resultStatus 9000 为成功，8000 为处理中，其他为失败
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus={") && param.endsWith("}")) {
				resultStatus = param.substring("resultStatus={".length(), param.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
