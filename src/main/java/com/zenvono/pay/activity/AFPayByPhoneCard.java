/*
 * Pays an order with a mobile operator top-up card: an operator spinner, a grid of five face
 * values and number/password fields feed a signed request to the card endpoint. operatorNames and
 * operatorTypeIds share an index, and parValues shares one with the grid positions. The pay click
 * reads the cardType and parValue fields, not the selection indices, so any code that changes a
 * selection must also update those fields. createContentView seeds both fields from the first
 * entries.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.MyGridView;
import com.zenvono.pay.view.SeePWDEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 点卡支付（引导用户输入序列号和密码）
 */
public class AFPayByPhoneCard extends BaseActivity {

	Button payButton;
	ProgressDialog progressDialog;
	private OrderInfo orderInfo;
	// 卡号输入框
	EditText cardNumEdit;
	// 运营商选择框
	Spinner operatorSpinner;
	// 面额选择器
	MyGridView amountGrid;
	SeePWDEditText cardPwdEdit;
	private PhoneAmountAdapter amountAdapter;
	// 点卡面额
	String parValue;
	// 卡类型ID
	int cardType;
	/**
	 * Package-visible so the spinner and grid listeners, which receive this activity, can reach
	 * the selection indices; selectedAmountPos drives the grid highlight.
	 */
	int selectedOperatorPos;
	int selectedAmountPos;
	// 点卡面额条目的数值
	String[] parValues = new String[] { "10", "20", "30", "50", "100" };
	// 三个运营商名称
	private String[] operatorNames = { "移动卡", "联通卡", "电信卡" };
	/**
	 * Type IDs aligned by index with operatorNames.
	 */
	int[] operatorTypeIds = { 13, 14, 15 };
	/**
	 * Field initializers read SDK state once, when the activity object is constructed.
	 */
	private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	// 话费卡接口地址
	final String cardPath = "heepay/card";

	@Override
	protected final void onViewClicked(View view) {
		if (view == payButton) {
			final String cardNum = cardNumEdit.getText().toString().trim();
			final String cardPwd = cardPwdEdit.getText().toString().trim();
			// Only emptiness is checked after trimming; no format check happens before the request
			// is sent.
			if (cardNum.equals("") || cardPwd.equals("")) {
				showToast("卡号和密码不能为空");
				return;
			}
			final Map<String, String> params = new HashMap<String, String>();
			params.put("vid", cpInfo.getAppId());
			params.put("sn", orderInfo.getGenerateOrderId());
			params.put("cardType", String.valueOf(cardType));
			params.put("cardSN", cardNum);
			params.put("cardPwd", cardPwd);
			params.put("parValue", parValue);
			// 对参数进行排序
			TreeMap<String, String> t = new TreeMap<String, String>(params);
			final StringBuffer sb = new StringBuffer();
			for (String item : t.keySet()) {
				sb.append(item + "=" + t.get(item) + "&");
			}
			sb.deleteCharAt(sb.length() - 1);
			params.put("sign", SignUtils.sign(sb.toString(),
					cpInfo.getAppKey()));
			// ucid and sign are added after the text is built, so they fall outside the signed
			// content.
			params.put("ucid", userInfo.getUcid());
			final HttpRequest httpRequest = new HttpRequest();
			httpRequest.sendRequest(this, RequestParams.buildUrl(cardPath),
					new PayByPhoneCardCallback(this),
					params);
		}
	}

	@Override
	public final String getPageTitle() {
		return "返回";
	}

	@Override
	public final View createContentView() {
		orderInfo = getIntent().getParcelableExtra("orderInfo");
		final View view = inflateLayout("anfan_pay_phone_card");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");

		// Example: with no selection made, the request sends cardType 13 and parValue "10".
		cardType = operatorTypeIds[0];
		parValue = parValues[0];
		payButton = (Button) findViewByName(view, "anfan_recharge_shouji_paybtn");
		cardNumEdit = (EditText) findViewByName(view,
				"anfan_recharge_shouji_num");
		cardPwdEdit = (SeePWDEditText) findViewByName(view,
				"anfan_recharge_shouji_pass");
		operatorSpinner = (Spinner) findViewByName(view,
				"anfan_recharge_shouji_spinner");
		final PayByPhoneCardDropAdapter adapter = new PayByPhoneCardDropAdapter(this,
				this, ResourceUtil.getLayoutId(this, "anfan_pay_spinner_view"),
				operatorNames);
		operatorSpinner.setAdapter(adapter);
		operatorSpinner.setSelection(0, true);
		operatorSpinner
				.setOnItemSelectedListener(new PayByPhoneCardSpinnerListener(this));

		amountGrid = (MyGridView) findViewByName(view,
				"anfan_recharge_shouji__gv");

		amountAdapter = new PhoneAmountAdapter();
		amountGrid.setAdapter(amountAdapter);
		amountGrid.requestFocus();
		amountGrid.setOnItemClickListener(new PayByPhoneCardItemClickListener(this));

		payButton.setOnClickListener(this);

		return view;
	}

	private final class PhoneAmountAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return parValues.length;
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflateLayout("anfan_pay_game_card_item");
			}
			final TextView tv = (TextView) findViewByName(convertView, "anfan_recharge_item_tv");
			final ImageView iv = (ImageView) findViewByName(convertView, "anfan_recharge_item_iv");
			// Only the item at selectedAmountPos is marked, so the grid must be redrawn after that
			// index changes for the mark to move.
			iv.setSelected(position == selectedAmountPos);
			// A value of "50" shows as "50元".
			tv.setText(parValues[position] + "元");
			return convertView;
		}

	}

}
