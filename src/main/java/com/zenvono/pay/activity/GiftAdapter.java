/*
 * Lists game gifts in a ListView, where each row shows a title, the content, the remaining share
 * and a claim button. A signed form request is sent when a claim button is tapped. setGifts
 * supplies the list, and getView binds each row and stores either the gift id or the sentinel "-1"
 * in the button tag. onClick reads that tag, builds the parameters with buildSignedParams and
 * posts them with a GiftClaimCallback. showGiftCodeDialog is a static helper that shows a claimed
 * code in a custom dialog kept in the adapter's dialog field.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.crypto.HashUtil;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.FormHttpRequest;
import com.zenvono.pay.util.DisplayUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class GiftAdapter extends BaseAdapter implements View.OnClickListener {
	// 礼包领取地址，可由meta-data "zenvono_gift_url" 设置
	public static String GIFT_GET_URL;

	/**
	 * 用于承载listView子条目显示的类
	 * 
	 */
	private final static class GiftViewHolder {
		/**
		 * Row views are found once per inflated row and reused through the row's view tag.
		 */
		public TextView giftView;
		public TextView titleView;
		public TextView remainView;
		public TextView getButton;
	}

	Activity activity;

	CPInfo cpInfo;

	/**
	 * Raw list of GiftInfo items; getCount reports 0 while it is still null.
	 */
	private List gifts;

	UserInfo userInfo;

	/**
	 * Holds the latest gift-code dialog and is replaced on each showGiftCodeDialog call.
	 */
	AlertDialog dialog;

	/**
	 * CP and user info are taken from the SDK at construction and used for every later claim.
	 */
	public GiftAdapter(Activity activity) {
		this.cpInfo = ZenvoNoPaySDK.getCPInfo();
		this.userInfo = ZenvoNoPaySDK.getUserInfo();
		this.activity = activity;
	}

	/**
	 * The signature input is the parameters sorted by key and joined as key=value with '&', with
	 * the sign key appended directly after. Its hash is added as "sign". For example, appid=a and
	 * game_id=7 (other keys left out) give "appid=a&game_id=7", followed by the key, before
	 * hashing. The device info is hashed on its own for "mac".
	 */
	private HashMap buildSignedParams(String giftId) {
		// 组装礼包领取请求参数并签名
		HashMap requestArgs = new HashMap();
		requestArgs.put("appid", AFGameGiftBag.appId);
		requestArgs.put("game_id", String.valueOf(cpInfo.getGameId()));
		requestArgs.put("gift_id", giftId);
		requestArgs.put("mac", HashUtil.hash(DisplayUtil.deviceInfo));
		requestArgs.put("uid", userInfo.getUcid());
		requestArgs.put("username", userInfo.getUid());

		StringBuffer sb = new StringBuffer();
		TreeMap sortedParams = new TreeMap(requestArgs);
		Set entrys = sortedParams.keySet();
		for (Iterator iter = entrys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			sb.append(key + "=" + (String) sortedParams.get(key) + "&");
		}
		// Removes the trailing '&'. The map always holds six entries, so the buffer is never empty
		// here.
		sb.deleteCharAt(sb.length() - 1);
		Logger.info("RelationGiftAdapter", "要加密的：" + sb.toString());
		// Appended after logging, so the log line shows the signed string without the key.
		sb.append(AFGameGiftBag.signKey);

		String signResult = HashUtil.hash(sb.toString());
		requestArgs.put("sign", signResult);
		return requestArgs;
	}

	public final int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	public final Object getItem(int arg0) {
		return gifts.get(arg0);
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; recycled rows reuse the holder
		// kept in their tag.
		if (null == convertView) {
			convertView = activity.getLayoutInflater().inflate(
					ResourceUtil.getLayoutId(activity,
							"anfan_item_relation_gift"), null, false);
			holder = new GiftViewHolder();
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil
					.getIdId(activity, "tv_title"));
			holder.remainView = (TextView) convertView
					.findViewById(ResourceUtil.getIdId(activity, "tv_remain"));
			holder.giftView = (TextView) convertView.findViewById(ResourceUtil
					.getIdId(activity, "tv_gift"));
			holder.getButton = (TextView) convertView.findViewById(ResourceUtil
					.getIdId(activity, "tv_get"));
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}

		if (gifts != null && gifts.size() >= position) {
			GiftInfo giftItem = (GiftInfo) gifts.get(position);
			holder.titleView.setText(giftItem.title);
			holder.giftView.setText(giftItem.content);
			int remainNum = 0;
			// total and remain are numeric strings. A total of 0 or less takes the sold-out
			// branch, which also avoids dividing by zero. With remain 30 and total 120, integer
			// math gives 30*100/120 = 25.
			if (Integer.valueOf(giftItem.total).intValue() > 0) {
				remainNum = Integer.valueOf(giftItem.remain).intValue() * 100
						/ Integer.valueOf(giftItem.total).intValue();

				holder.getButton.setTag(giftItem.id);
				holder.getButton.setText("领取");
				holder.getButton.setBackgroundColor(Color.parseColor("#ff28b95a"));

			} else {
				holder.getButton.setTag("-1");
				holder.getButton.setText("发放完毕");
				holder.getButton.setTextColor(Color.parseColor("#ff929292"));
				holder.getButton.setBackgroundColor(Color.TRANSPARENT);
			}

			// Checked after the stock branch, so an expired gift shows as expired and cannot be
			// claimed even when stock remains. expireTime is compared in seconds.
			if (Long.valueOf(giftItem.expireTime) < System.currentTimeMillis() / 1000) {
				holder.getButton.setTag("-1");
				holder.getButton.setText("已过期");
				holder.getButton.setTextColor(Color.parseColor("#ff929292"));
				holder.getButton.setBackgroundColor(Color.TRANSPARENT);
			}

			String content = remainNum + "%";
			TextView textView = holder.remainView;
			// Default color for the percent; a share of 50 or more switches to the claim button's
			// color.
			int color = -65536;
			if (remainNum >= 50) {
				color = Color.parseColor("#ff28b95a");
			}
			SpannableStringBuilder spBuilder = new SpannableStringBuilder(
					content + " 剩余");
			// Only the percent part is colored, such as "25%" at indices 0 to 3; the " 剩余" suffix
			// keeps the view's own color.
			spBuilder.setSpan(new ForegroundColorSpan(color), 0,
					content.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spBuilder);

			// Every bound row shares this adapter as its click listener, and the button tag
			// decides what a tap does.
			holder.getButton.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the gift id, or "-1" for gifts that are used up or expired, which ignore
		// taps.
		String giftId = (String) v.getTag();
		if (!giftId.equals("-1")) {
			// Disabled before sending, so a repeated tap on this button does not start another
			// claim.
			v.setClickable(false);
			Logger.info("RelationGiftAdapter", "礼包领取：" + GIFT_GET_URL);

			FormHttpRequest httpRequest = new FormHttpRequest();
			// The tapped button and this adapter are handed to GiftClaimCallback, which handles
			// the reply.
			httpRequest.request(activity, GIFT_GET_URL, new GiftClaimCallback(
					this, v), buildSignedParams(giftId));

		}
	}

	public final void setGifts(List arrayList) {
		gifts = arrayList;
	}

	/**
	 * 显示领取到的礼包码对话框
	 */
	static void showGiftCodeDialog(GiftAdapter adapter, String title, String giftCode) {
		// Nothing is shown without an activity or while it is finishing, because a dialog cannot
		// attach to a window that is going away.
		if (adapter.activity != null) {
			if (adapter.activity.isFinishing()) {
				Logger.info("AlertUtils", "in showDialog() will return !");
			} else {
				adapter.dialog = new AlertDialog.Builder(adapter.activity).create();
				adapter.dialog.setCancelable(false);
				adapter.dialog.setCanceledOnTouchOutside(true);
				// The custom layout is set after show(), because AlertDialog installs its own
				// content when first shown and would replace a layout set earlier.
				adapter.dialog.show();
				adapter.dialog.getWindow().setContentView(
						adapter.activity.getLayoutInflater().inflate(
								ResourceUtil.getLayoutId(adapter.activity,
										"anfan_gift_get"), null));
				((TextView) adapter.dialog.getWindow().findViewById(
						ResourceUtil.getIdId(adapter.activity, "tv_title")))
						.setText(title);
				TextView codeView = (TextView) adapter.dialog.getWindow()
						.findViewById(ResourceUtil.getIdId(adapter.activity,
								"tv_gift_num"));
				String codeText = "礼包码：" + giftCode;
				int color = Color.parseColor("#ff28b95a");
				SpannableStringBuilder spBuilder = new SpannableStringBuilder(
						codeText);
				// Index 4 skips the four-character prefix "礼包码：", so only the code itself is
				// colored.
				spBuilder.setSpan(new ForegroundColorSpan(color), 4,
						codeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				codeView.setText(spBuilder);
				adapter.dialog.getWindow()
						.findViewById(ResourceUtil.getIdId(adapter.activity, "btn_copy"))
						.setOnClickListener(new CopyTextListener(adapter, giftCode));
				adapter.dialog.getWindow()
						.findViewById(ResourceUtil.getIdId(adapter.activity, "btn_cancel"))
						.setOnClickListener(new GiftCodeCancelListener(adapter));
			}
		}
	}
	
	static {
		// Default claim endpoint, set when the class loads. onClick reads the field on each tap,
		// so a later assignment applies to the next claim.
		GIFT_GET_URL = "http://gift.sdk.example/cloud/sdk/game_gift_get";
	}
}
