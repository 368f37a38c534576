/*
 * Final step of both login flows, run on the Beldelin server's third-party login reply. It hides
 * the progress dialog. On ret 0 it records the reply's sid as qihoo_userid and copies the user id
 * and access token into the proxy metadata. It then forwards the result to the game's listener.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooThirdPartyLoginListener implements
		Beldelin.RegistListener {
	private final Beldelin.LoginListener loginListener;
	private BeldelinProxyStubImpl4qihoo owner;

	QihooThirdPartyLoginListener(BeldelinProxyStubImpl4qihoo beldelinProxyStubImpl4qihoo,
			Beldelin.LoginListener loginListener) {
		this.owner = beldelinProxyStubImpl4qihoo;
		this.loginListener = loginListener;
	}

	@Override
	public final void onComplete(int ret, String msg,
			BeldelinEntity ret_data) {
		BeldelinToastUtil.hideProgressDialog();
		if (ret == 0) {
			try {
				JSONObject json = BeldelinUtil.parseJson(ret_data
						.getThirdPartyData());
				// A missing sid stores an empty id. A parse failure is swallowed, which leaves the
				// previous id and metadata in place while the listener still receives ret 0.
				BeldelinProxyStubImpl4qihoo.qihoo_userid = json.optString("sid", "");
                owner.beldelinProxy.getMetaData().putString(
                        "Beldelin.qihoo.userId",
                        BeldelinProxyStubImpl4qihoo.qihoo_userid);
                owner.beldelinProxy.getMetaData().putString(
                        "Beldelin.qihoo.accessToken",
                        BeldelinProxyStubImpl4qihoo.access_token);
			} catch (JSONException e) {
			}
		}
		// Reached on success and failure alike, so the game's listener always gets the server's
		// ret, msg and data.
		loginListener.onComplete(ret, msg, ret_data);
	}
}
