/*
 * Keeps one explanation text per payment type in preferences, stored under a key made by prefixing
 * the type. loadExplain reads the stored text. When that text is empty, it builds a default map,
 * takes that type's text from it, and starts a thread that writes the whole map through
 * PayExplainSyncTask, which calls back into saveExplain. Each load also issues a PayExplainRequest
 * for the same type, with a callback holding the caller's info, and then returns the text it
 * found.
 */
package com.qihoo.gamecenter.sdk.pay.explain;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.PayExplainInfo;
import com.qihoo.gamecenter.sdk.pay.tasks.PayExplainRequest;

import java.util.HashMap;
import java.util.Map;

public class PayExplainUtils {
	/**
	 * 从sp读取付款说明，没有时使用默认值
	 */
	public static String loadExplain(Context context, Intent intent, PayExplainInfo explainInfo) {
		// For a pay type of "zfb", the key is the package-style prefix followed by "zfb".
		String explainKey = buildExplainKey(explainInfo.getPayType());
		String explain = PreferenceUtils.getString3(context, explainKey);
		// Both null and empty count as missing. The defaults are rebuilt on every such load.
		if (TextUtils.isEmpty(explain)) {
			Map<String, PayExplainInfo> explains = createDefaultExplains();
			// The default map is keyed with buildExplainKey as well, so this same key selects the
			// matching default entry.
			explain = explains.get(explainKey).getExplain();
			// The write happens on another thread, so a load that comes right after may still find
			// nothing stored and rebuild the defaults again.
			saveAllExplains(context, explains);
		}
		// 请求付款说明
		PayExplainRequest payExplainRequest = new PayExplainRequest(context, intent, explainInfo.getPayType());
		// The request is issued whether the text came from preferences or from the defaults.
		payExplainRequest.requestExplain(new ExplainLoadCallback(explainInfo));
		return explain;
	}

	private static String buildExplainKey(String payType) {
		// Calling concat on the literal throws NullPointerException when payType is null.
		return "com.qihoo.gamecenter.sdk.pay.explain.".concat(payType);
	}

	/**
	 * 付款说明默认值
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Map createDefaultExplains() {
		// Raw map from the full preference key to a PayExplainInfo. The steps below add eleven
		// entries, one per pay type.
		Map explains = new HashMap();

		String explainZfb = "如检测您本地未安装支付宝，则自动为您安装";
		PayExplainInfo zfbInfo = new PayExplainInfo("zfb", "支付宝", explainZfb);
		explains.put(buildExplainKey(zfbInfo.getPayType()), zfbInfo);

		String explainQhb = "•1元人民币兑换1个币；\n•若Acme币余额不足，请到https://wallet.acme.example/ 为您的账户进行充值";
		PayExplainInfo bi360Info = new PayExplainInfo("360bi", "Acme币", explainQhb);
		explains.put(buildExplainKey(bi360Info.getPayType()), bi360Info);

		String explainYdka = "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡 \n" +
				"•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n" +
				"辽宁地方卡（卡号16位，卡密21位） \n福建地方卡（卡号16位，卡密17位）\n除此之外，其它地方卡均不支持 \n" +
				"•不支持其它运营商发行的增值业务卡，例如彩铃卡等";
		PayExplainInfo szxCardInfo = new PayExplainInfo("SZX_CARD", "移动充值卡", explainYdka);
		explains.put(buildExplainKey(szxCardInfo.getPayType()), szxCardInfo);

		String explainLtka = "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" +
				"•支持全国卡（卡号15位，卡密19位）\n•不支持其它运营商发行的增值业务卡，例如彩铃卡等";
		PayExplainInfo ltCardInfo = new PayExplainInfo("LT_CARD", "联通一卡付", explainLtka);
		explains.put(buildExplainKey(ltCardInfo.getPayType()), ltCardInfo);

		String explainDxka = "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！" +
				"\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）" +
				"\n•不支持地方卡 •不支持其它运营商发行的增值业务卡，例如彩铃卡等";
		PayExplainInfo dxCardInfo = new PayExplainInfo("DX_CARD", "电信充值卡", explainDxka);
		explains.put(buildExplainKey(dxCardInfo.getPayType()), dxCardInfo);

		String explainImax = "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！";
		PayExplainInfo jcardInfo = new PayExplainInfo("JCARD", "骏网卡", explainImax);
		explains.put(buildExplainKey(jcardInfo.getPayType()), jcardInfo);

		String explainImax2 = "•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n" +
				"•请确保您的Acme币卡面值足以支付订单总额，否则将付款失败。\n•使用Acme币卡付款后产生的余额会直接存入您的Acme币账户。";
		PayExplainInfo qihuCardInfo = new PayExplainInfo("QIHUCARD", "Acme币卡", explainImax2);
		explains.put(buildExplainKey(qihuCardInfo.getPayType()), qihuCardInfo);

		// The MOBILE_CARD text joins four parts, a header and three card sections, into one
		// string.
		String moblieCard = "1.移动充值卡说明\n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！ ",
				moblieCard2 = "\n•支持全国卡 \n•支持如下地方卡：\n广州地方卡（卡号17位，卡密18位）\n江苏地方卡（卡号16位，卡密17位）\n浙江地方卡（卡号10位，卡密8位）\n辽宁地方卡（卡号16位，卡密21位）\n福建地方卡（卡号16位，卡密17位）\n除此之外，其它地方卡均不支持\n•不支持其它运营商发行的增值业务卡，例如彩铃卡等",
				moblieCard3 = "\n\n2.联通充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•支持全国卡（卡号15位，卡密19位）\n•不支持其它运营商发行的增值业务卡，例如彩铃卡等",
				moblieCard4 = "\n\n3.电信充值卡说明 \n•充值卡账户和密码如有不符可能会导致交易失败，可能造成充值卡失效，并可能无法找回！\n•仅支持全国通用的中国电信充值付费卡（卡号19位，卡密18位）\n•不支持地方卡\n•不支持其它运营商发行的增值业务卡，例如彩铃卡等\n",
				explainMobileCard = moblieCard + moblieCard2 + moblieCard3 + moblieCard4;
		PayExplainInfo mobileCardInfo = new PayExplainInfo("MOBILE_CARD", "手机充值卡", explainMobileCard);
		explains.put(buildExplainKey(mobileCardInfo.getPayType()), mobileCardInfo);

		String explainPaypalm = "•第一次使用储蓄卡支付需要输入您的：银行卡号、身份证号、姓名、手机号码，仅需设置一次，下次可直接支付。\n•当订单金额大于1000元时，建议您使用其它支付方式。";
		PayExplainInfo paypalmInfo = new PayExplainInfo("MOBILE_PAYPALM", "储蓄卡", explainPaypalm);
		explains.put(buildExplainKey(paypalmInfo.getPayType()), paypalmInfo);

		String explainUnpay = "•使用银联支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n" +
				"•当订单金额大于2000元时，建议您使用其它支付方式。\n" +
				"•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。";
		PayExplainInfo unpayInfo = new PayExplainInfo("MOBILE_UNPAY", "银行卡支付", explainUnpay);
		explains.put(buildExplainKey(unpayInfo.getPayType()), unpayInfo);

		String explainCredit = "•使用信用卡支付需要输入您的银行卡号（信用卡、借记卡、储值卡）、银行预留手机号、短信校验码、银行卡密码等必要信息。\n" +
				"•当订单金额大于2000元时，建议您使用其它支付方式。\n" +
				"•每月最高支付限额为5000元，若超过该限额请您更换其它支付方式。";
		PayExplainInfo creditInfo = new PayExplainInfo("MOBILE_CREDIT", "信用卡支付", explainCredit);
		explains.put(buildExplainKey(creditInfo.getPayType()), creditInfo);

		return explains;
	}

	/**
	 * 保存付款说明
	 */
	public static void saveExplain(Context context, PayExplainInfo explainBean) {
		String explainKey = buildExplainKey(explainBean.getPayType());
		String explain = explainBean.getExplain();
		// The key always carries a non-empty prefix, so in practice only the explanation is
		// checked. An empty explanation writes nothing and leaves any stored value in place.
		if (!TextUtils.isEmpty(explainKey) && !TextUtils.isEmpty(explain)) {
			// Runs of carriage returns are removed before storing, so "a\r\nb" is saved as "a\nb".
			PreferenceUtils.putString(context, explainKey, explain.replaceAll("\\r+", ""));
		}
	}

	/**
	 * 在新线程中保存全部付款说明
	 */
	private static void saveAllExplains(Context context, Map<String, PayExplainInfo> explains) {
		// The thread is started but never joined, so the caller returns before the writes finish.
		new Thread(new PayExplainSyncTask(explains, context)).start();
	}
}
