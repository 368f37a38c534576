/*
 * Asks the server to identify a bank card number and wraps the reply in a CardNumResult.
 * buildPostParams requires the user id, access token and card number, adds the app key plus
 * optional bind-card and device risk data, and signs the sorted map. It then encrypts the signed
 * query under a freshly generated key stored in the inherited key field and returns only "k" and
 * "d". parseResponse reads the error code and text, and on code 0 calls parseCardInfo, which turns
 * the result into a failure when card type or channel is absent.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.card.BankCardInfo;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MMCheckCardNumTask extends HttpTask {

	public MMCheckCardNumTask(Context context, TaskCallback callback) {
		super(context, callback, true);
	}

	/**
	 * errorCode starts at -1, so a result counts as a failure until parseResponse stores 0.
	 */
	public static class CardNumResult {
		public boolean isSuccess() {
			return errorCode == 0;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}

		int errorCode = -1;
		String errorMessage;

		/**
		 * 校验银行卡信息
		 */
		final boolean parseCardInfo(JSONObject remoteContent) {
			boolean isCardInfoParsed = true;
			// cardInfo is replaced before the check, so after a failed parse getCardInfo returns
			// an empty BankCardInfo rather than null.
			cardInfo = new BankCardInfo();
			String card_type = remoteContent.optString("cardtype");
			String channel = remoteContent.optString("channel_type");
			if (TextUtils.isEmpty(card_type) || TextUtils.isEmpty(channel)) { // 没有获取到相应的值，则卡号识别失败
				isCardInfoParsed = false;
			} else {
				cardInfo.setBank(remoteContent.optString("bank"));
				cardInfo.setBankType(remoteContent.optString("bank_type"));
				String cardNo = remoteContent.optString("card_no");
				cardInfo.setCardLastNo(remoteContent.optString("cardlastno"));
				cardInfo.setCardNo(cardNo);
				String lastno = cardInfo.getCardLastNo();
				// When "cardlastno" is missing, the last four digits of card_no are used, e.g.
				// "6222020200112233" gives "2233".
				if (TextUtils.isEmpty(lastno) && !TextUtils.isEmpty(cardNo)) {
					lastno = cardNo.substring(cardNo.length() - 4);
					cardInfo.setCardLastNo(lastno);
				}

				// A missing max_money is stored as Long.MAX_VALUE.
				cardInfo.setMaxMoney(remoteContent
						.optLong("max_money", Long.MAX_VALUE));
				cardInfo.setCardType(card_type);
				cardInfo.setChannelType(channel);
				cardInfo.setActive(remoteContent.optInt("active"));
				cardInfo.setHighRisk(remoteContent.optInt("highrisk"));
				cardInfo.setSubBankCode(remoteContent.optString("sub_bank_code"));
				cardInfo.setUiFields(remoteContent.optJSONArray("ui_fields"));
				PayLog.debug("MMCheckCardNumTask", "@CheckCard: ", cardInfo.toString());
			}
			return isCardInfoParsed;
		}

		public BankCardInfo getCardInfo() {
			return cardInfo;
		}

		private BankCardInfo cardInfo;
	}

	protected CardNumResult parseResponse(JSONObject remoteContent) {
		CardNumResult result = null;
		if (remoteContent != null) {
			result = new CardNumResult();
			result.errorCode = remoteContent.optInt("error_code", -1);
			result.errorMessage = remoteContent.optString("error");
			// Falls back to "error_msg" when "error" is missing or empty.
			if (TextUtils.isEmpty(result.errorMessage)) {
				result.errorMessage = remoteContent.optString("error_msg");
			}
			if (result.isSuccess()) {
				// A server success with no card type or channel is downgraded to -1; errorMessage
				// keeps whatever text the server sent.
				if (!result.parseCardInfo(remoteContent)) {
					result.errorCode = -1;
				}
			}
		}

		return result;
	}

	@Override
	protected String getUrl() {
		return "https://mgame.example/bankpay/query_card_no.json";
	}

	@Override
	protected String buildGetUrl(Context context, String... params) {
		// No query string is built; every parameter comes from buildPostParams.
		return null;
	}

	@Override
	protected Map buildPostParams(Context context, String... params) {
		return buildParams(context, params);
	}

	private Map buildParams(Context context, String... params) {
		// Each of the first three params is required; a missing one is logged and null is returned
		// instead of a map.
		String qihooId = getParam(0, params);
		if (TextUtils.isEmpty(qihooId)) {
			PayLog.error("MMCheckCardNumTask", "CheckCardNum: qihooId is null!");
			return null;
		}
		String accessToken = getParam(1, params);
		if (TextUtils.isEmpty(accessToken)) {
			PayLog.error("MMCheckCardNumTask", "CheckCardNum: access token is null!");
			return null;
		}
		String cardNo = getParam(2, params);
		if (TextUtils.isEmpty(cardNo)) {
			PayLog.error("MMCheckCardNumTask", "CheckCardNum: card number is null!");
			return null;
		}
		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("user_id", qihooId);
		paramsMap.put("app_key", AppInfo.getAppKey(context));
		paramsMap.put("access_token", accessToken);
		// quick_info and risk_control are added only when non-empty, so they may be absent from
		// the signed set.
		String quickInfo = CreditUtil.getBindCardInfo(context, null,
				cardNo, null);
		if (!TextUtils.isEmpty(quickInfo)) {
			paramsMap.put("quick_info", quickInfo);
		}

		String riskControl = CreditUtil.getDeviceInfo(context);
        PayLog.debug("MMCheckCardNumTask", "riskControl=", riskControl);
        if (!TextUtils.isEmpty(riskControl)) {
            paramsMap.put("risk_control", riskControl);
        }
		// Signing happens before encryption, so the signature travels inside the encrypted "d"
		// value.
		String data = AppInfo.buildSignedQuery(paramsMap, AppInfo.getSecret(context));

		Map<String, String> paramsEncrypt = null;
		if (isEncrypted()) {
			// The inherited key field is overwritten on every build with the key used for this
			// request.
			key = AppInfo.generateKey();
			String encData = CipherUtils.encrypt(data, key);
			String keyStr = KeyManager.getInstance().encrypt(key);
			paramsEncrypt = new TreeMap<String, String>();
			paramsEncrypt.put("k", keyStr);
			paramsEncrypt.put("d", encData);
			PayLog.debug("MMCheckCardNumTask", getUrl(), "?k=", keyStr, "&d=", encData);
			return paramsEncrypt;
		}
		// With isEncrypted returning true here, the encrypted k/d map is what callers receive.
		return paramsMap;
	}

	protected boolean isEncrypted() {
		return true;
	}

	@Override
	protected Object parseToResult(JSONObject result) {
		return parseResponse(result);
	}
}
