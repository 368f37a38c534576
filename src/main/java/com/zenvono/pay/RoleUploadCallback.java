package com.zenvono.pay;

import com.zenvono.pay.net.ResponseCallback;

/**
 * Callback for the role-data upload. All three handlers have empty bodies, so the outcome of the
 * upload has no effect.
 */
final class RoleUploadCallback implements ResponseCallback {
	
	final ZenvoNoPaySDK sdk;
	
	RoleUploadCallback(ZenvoNoPaySDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onSuccess(String url, String response) {
	}

	@Override
	public final void onFailure(String url, String response) {
	}
	
}
