/*
 * Lets the user pick or type an amount and a payment type, then top up the account whose uid is
 * entered. createContentView wires six preset buttons, the amount field and a four-entry pay type
 * grid, and the text and key listeners keep the payable-amount label and the button highlight in
 * step with typing. On pay, onViewClicked builds orderInfo and either opens WebActivity for grid
 * position 3 or posts an order request. The three static methods build signed requests from the
 * order's generated id, reading orderInfo, targetUid and usedFmoney off the activity. Results
 * arrive through onActivityResult or PayResultHandler, which add to the cached balance only when
 * the paid uid is the logged-in one.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayType;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.MyGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class AFPayFmoney extends BaseActivity implements TextWatcher, View.OnKeyListener, AdapterView.OnItemClickListener {

    private EditText  amountEdit;
    private TextView  amountText;
    private Button[]  amountButtons;
    /**
     * Amounts for the six preset buttons; index i matches the view named bt_amount_i and the
     * Integer tag set on it.
     */
    private String[]  presetAmounts = { "10", "20", "50", "100", "300", "500" };
    private List      payTypes;
    private PayTypeAdapter payTypeAdapter;

	    private ClearEditText uidEdit;
	    private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	    CPInfo cpInfo= ZenvoNoPaySDK.getCPInfo();
	    MyGridView payTypeGrid;
	    /**
	     * Starts at 0 because createContentView selects the first button.
	     */
	    private int selectedButtonIndex = 0;	//记录被选中的金额大按钮的index
	    private int lastPayType = -1;	//记录上一次选中的paytype的index
	    /**
	     * Defaults to 0 and is set from the grid position in onItemClick; 3 means the manual
	     * top-up entry.
	     */
	    int payTypeIndex ; // 充值时使用的支付方式类型
	    ProgressDialog progressDialog;
	    Button payButton;
	    String targetUid;
	    OrderInfo orderInfo ;
	    
	    /**
	     * Sent in the usef parameter of all three sign requests with two decimals, so the default
	     * 0 goes out as "0.00".
	     */
	    double usedFmoney = 0;
	    
	    PayResultHandler resultHandler = new PayResultHandler();
	
	    @Override
	    public final String getPageTitle() {
	        return "充值F币";
	    }
	
	    @Override
	    public final View createContentView() {
	        View view = inflateLayout("anfan_buy_fmoney");
	        uidEdit = (ClearEditText) findViewByName(view, "et_uid");
	        amountEdit  = (EditText)  findViewByName(view, "et_amount");
	        amountText  = (TextView)  findViewByName(view, "tv_amount");
	        payTypeGrid = (MyGridView)findViewByName(view, "gv_pay_type");
	        amountButtons = new Button[presetAmounts.length];
	        for (int i = 0; i < amountButtons.length; i++) {
	            // Views are looked up as bt_amount_0 to bt_amount_5; the tag holds the index that
	            // onViewClicked casts back to Integer.
	            amountButtons[i] = (Button) findViewByName(view, "bt_amount_" + i);
	            amountButtons[i].setOnClickListener(this);
	            amountButtons[i].setTag(i);
	        }
	        amountButtons[0].setSelected(true);
	        
	        // 默认填入当前账户的uid
	        uidEdit.setText(userInfo.getUid());
	        
	        // The prefix 应付金额: is five characters, so characters 5 to 7 colour just the "10" red.
	        amountText.setText(AppUtil.createColoredText("应付金额:10元", Color.RED, 5, 7));
	        amountEdit.addTextChangedListener(this);
	        // Set after the watcher is attached, so onTextChanged fires and rewrites the label for
	        // the default amount.
	        amountEdit.setText("10");
	        amountEdit.setOnKeyListener(this);
	        
	        payTypes = new ArrayList();
	        TypedArray icons = getResources().obtainTypedArray(ResourceUtil.getArrayId(this, "anfan_pay_icons"));
	        // Grid entries use icons 0, 1 and 2, then icon 6 as the fourth entry at position 3,
	        // which onViewClicked treats as manual top-up.
	        for (int i = 0; i < 3; i++) {
	            PayType payItem = new PayType(icons.getDrawable(i));
	            payTypes.add(payItem);
	        }
	        PayType fbItem = new PayType(icons.getDrawable(6));
	        payTypes.add(fbItem);
	        // Returns the typed array once the drawables have been read; it is not used after
	        // this.
	        icons.recycle();
	        payTypeAdapter = new PayTypeAdapter(this, payTypes);
	        payTypeGrid.setAdapter(payTypeAdapter);
	        payTypeGrid.setOnItemClickListener(this);
	
	        payButton = (Button) findViewByName(view, "bt_pay");
	        payButton.setOnClickListener(this);
	        
	        progressDialog = new ProgressDialog(this);
	        progressDialog.setMessage("提交中...");
	        progressDialog.setCanceledOnTouchOutside(true);
	        
	        return view;
	    }
	
	    @Override
	    protected final void onViewClicked(View view) {
	        if (view == payButton) {
	            // "确认支付"
	            String amountStr = amountEdit.getText().toString().trim();
	            targetUid = uidEdit.getText().toString().trim();
	            if (TextUtils.isEmpty(targetUid)) {
	                showToast("请填写需要充值F币的账户");
	                return;
	            }
	            if (TextUtils.isEmpty(amountStr)) {
	                // 最少1元起充值
	                showToast("请至少充值1个F币");
	                return;
	            }
	            // Only non-empty input reaches here; zero or negative amounts are rejected just
	            // below.
	            double value = Double.parseDouble(amountStr);
	            if (value <= 0) {
	                showToast("请至少充值1个F币");
	                return;
	            }
	            // 下一步是根据不同的支付方式请求获取订单号
	            // 生成cpTradeNum
	            String ucid = userInfo.getUcid();
	            Date date = new Date();
	            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	            String dateStr = dateFormat.format(date);
	            // The trade number is the 14-digit yyyyMMddHHmmss timestamp followed by the user's
	            // ucid.
	            String cpTradeNum = dateStr + ucid;
	            DecimalFormat df =new DecimalFormat("0.00");
	            // The amount is normalised to two decimals, so 10 becomes "10.00", while the third
	            // argument keeps the raw typed string.
	            orderInfo = new OrderInfo(cpTradeNum, df.format(value), amountStr+"个F币", "充值F币");
	            if (payTypeIndex == 3) {	// 如果是人工充值
	            	// For position 3 no order request is sent; only a web page is opened, with its
	            	// URL from AppConfig.
	            	Intent intent = new Intent();
	            	intent.putExtra("url", AppConfig.getPayByManual());
	            	intent.putExtra("title", "人工充值");
	            	intent.setClass(AFPayFmoney.this, WebActivity.class);
	            	startActivity(intent);
				} else {
					// 请求订单信息
					new HttpRequest().request(this, RequestParams.buildUrl("anfan/order/create"),
							new FmoneyOrderCallback(this), RequestParams.payParams(orderInfo, targetUid, cpInfo));
				}
	        } else {	// "充值金额"面板点击事件
	            // Any click that is not the pay button is taken to be a preset amount button, so
	            // its tag must be an Integer index.
	            amountButtons[selectedButtonIndex].setSelected(false);
	            view.setSelected(true);
	            selectedButtonIndex = (Integer)view.getTag();
	            String amountStr = presetAmounts[selectedButtonIndex];
	            // Setting the edit text fires onTextChanged, which writes the label once; the
	            // lines below then write the same label again.
	            amountEdit.setText(amountStr);
	            amountText.setText("应付金额:" + amountStr +"元");
	            SpannableStringBuilder ssb = new SpannableStringBuilder(amountText.getText().toString());
	            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
	            // The span runs from index 5 to 5 plus the amount length, so "300" colours
	            // characters 5 to 8.
	            ssb.setSpan(colorSpan, 5, amountStr.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            amountText.setText(ssb);
	        }
	    }
	
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        // Only logs the old text and its length; the label itself is updated in onTextChanged.
	        Logger.info(getClass().getSimpleName(), "1:" + s);
	        Logger.info(getClass().getSimpleName(), "2:" + s.length());
	    }
	
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // Colours from index 5 to the end of the typed text, so "25" spans characters 5 to 7.
	        amountText.setText(AppUtil.createColoredText("应付金额:" + s + "元", Color.RED, 5, 5 + s.length()));
	    }
	
	    @Override
	    public void afterTextChanged(Editable s) {
	        // For empty input onTextChanged has just written a label with no digits and an empty
	        // span, so this replaces it with 0 coloured from 5 to 6.
	        if (TextUtils.isEmpty(s)) {
	            amountText.setText(AppUtil.createColoredText("应付金额:0元", Color.RED, 5, 6));
	        }
	    }
	
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // Because payTypeIndex starts at 0, the first click resets child 0 to the normal
	        // background even if it was never highlighted.
	        lastPayType = payTypeIndex;
	        parent.getChildAt(lastPayType).setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_normal_bg"));
	        view.setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_sel"));
	        payTypeIndex = position;
	    }

	    // 微信支付签名：ucid和usef一并参与签名
	    static void requestWechatSign(AFPayFmoney fmoney, String ucid) {
	        // Signed fields are vid, sn, ucid, usef and uid; the TreeMap orders them by key, so
	        // the source reads sn=..&ucid=..&uid=..&usef=..&vid=..
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("vid", fmoney.cpInfo.getAppId());
	        params.put("sn", fmoney.orderInfo.getGenerateOrderId());
	        params.put("ucid", ucid);
	        params.put("usef", new DecimalFormat("0.00").format(fmoney.usedFmoney));
	        params.put("uid", fmoney.targetUid);
	        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
	        StringBuilder signSource = new StringBuilder();
	        for (String key : sorted.keySet()) {
	            signSource.append(key).append("=").append(sorted.get(key)).append("&");
	        }
	        // Drops the trailing '&' left by the loop; the fixed fields ensure the builder is
	        // never empty here.
	        signSource.deleteCharAt(signSource.length() - 1);
	        // sign is added after the sorted copy was made, so it is not part of its own source.
	        params.put("sign", SignUtils.sign(signSource.toString(), fmoney.cpInfo.getAppKey()));
	        new HttpRequest().request(fmoney, RequestParams.buildUrl("wxnow/sign"), new FmoneyIpaynowCallback(fmoney), params);
	    }

	    // 支付宝签名：只有vid、sn、uid参与签名
	    static void requestAlipaySign(AFPayFmoney fmoney, String ucid) {
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("vid", fmoney.cpInfo.getAppId());
	        params.put("sn", fmoney.orderInfo.getGenerateOrderId());
	        params.put("uid", fmoney.targetUid);
	        // Only sn, uid and vid are sorted and signed, giving sn=..&uid=..&vid=..
	        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
	        StringBuilder signSource = new StringBuilder();
	        for (String key : sorted.keySet()) {
	            signSource.append(key).append("=").append(sorted.get(key)).append("&");
	        }
	        signSource.deleteCharAt(signSource.length() - 1);
	        params.put("sign", SignUtils.sign(signSource.toString(), fmoney.cpInfo.getAppKey()));
	        // usef and ucid are added after signing, so they are sent but not covered by the sign
	        // value.
	        params.put("usef", new DecimalFormat("0.00").format(fmoney.usedFmoney));
	        params.put("ucid", ucid);
	        new HttpRequest().request(fmoney, RequestParams.buildUrl("alipay/sign"), new FmoneyAlipayCallback(fmoney), params);
	    }
	
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        Logger.info(getClass().getSimpleName(), "请求码:" + requestCode);
	        Logger.info(getClass().getSimpleName(), "响应码:" + resultCode);
	
	        // 重要：发起支付请求后，重新恢复原有的点击事件
	        payButton.setClickable(true);
	        //充值请求
	        if (requestCode == 10) {
	            // Request code 10 carries a pay_result extra of success or fail; any other value
	            // shows nothing and leaves the screen open.
	            if (data != null) {
	                String result = data.getExtras().getString("pay_result");
	                if (result != null) {
	                    if (result.equalsIgnoreCase("success")) {
	                    	// The balance update and result code 20 apply only when the paid uid
	                    	// equals the logged-in uid; the toast and finish happen either way.
	                    	if (TextUtils.equals(targetUid, userInfo.getUid())) {
	                    		// 给别人冲值不用改变当前账户的余额
	                    		refreshBalance();
	                    		setResult(20);
							}
	                        showToast("充值成功");
	                        finish();
	                    } else if (result.equalsIgnoreCase("fail")) {
	                        showToast("充值失败");
	                    }
	                }
	            }
			}else if (requestCode == 0 && data != null) {
		         /**
		          * 支付结果说明
		          * 00——支付成功；
		          * 02——支付取消；
		          * 01——支付失败；
		          * 03——未知错误
		          */
		         String respCode = data.getExtras().getString("respCode");//结果
		         // respCode is compared against 00 to 03 below; any other value leaves msg empty,
		         // so an empty toast is shown.
		         String errorCode = data.getExtras().getString("errorCode");  //错误码
		         String respMsg = data.getExtras().getString("respMsg");//错误原因
		          
		         StringBuilder msg = new StringBuilder();
		         if(respCode.equals("00")){
		        	 msg.append("支付成功");
		        	 if (TextUtils.equals(targetUid, userInfo.getUid())) {
                 		// 给别人冲值不用改变当前账户的余额
                 		refreshBalance();
                 		setResult(20);
					}
		        	 finish();
		         }else if(respCode.equals("02")){
		        	 msg.append("支付取消");
		         }else if(respCode.equals("01")){
		        	 msg.append("支付失败,错误码:"+errorCode+"原因:"+respMsg);
		         }else if(respCode.equals("03")){
		        	 msg.append("未知错误,错误码:"+errorCode+"原因:"+respMsg);
		         }
		         showToast(msg.toString());
			}
	    }
	    private void refreshBalance() {
	    	// Adds the order's pay amount to the cached balance and stores it with one decimal, so
	    	// "12.5" plus "10.00" gives "22.5".
	    	double fmoney = Double.parseDouble(userInfo.getFmoney());
	    	String amount  = orderInfo.getPayAmount();
	    	fmoney += Double.parseDouble(amount);
	    	userInfo.setFmoney(new DecimalFormat("0.0").format(fmoney));
	    }

	    // 银联支付签名：只有vid、sn、uid参与签名
	    static void requestUnionPaySign(AFPayFmoney fmoney, String ucid) {
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("vid", fmoney.cpInfo.getAppId());
	        params.put("sn", fmoney.orderInfo.getGenerateOrderId());
	        params.put("uid", fmoney.targetUid);
	        // Signs the same three fields as requestAlipaySign and, like it, adds usef and ucid
	        // after the sign; only the endpoint and callback differ.
	        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
	        StringBuilder signSource = new StringBuilder();
	        for (String key : sorted.keySet()) {
	            signSource.append(key).append("=").append(sorted.get(key)).append("&");
	        }
	        signSource.deleteCharAt(signSource.length() - 1);
	        params.put("sign", SignUtils.sign(signSource.toString(), fmoney.cpInfo.getAppKey()));
	        params.put("usef", new DecimalFormat("0.00").format(fmoney.usedFmoney));
	        params.put("ucid", ucid);
	        new HttpRequest().request(fmoney, RequestParams.buildUrl("unionpay/sign"), new FmoneyUnionPayCallback(fmoney), params);
	    }
	
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	        // Key codes 7 to 16 are KEYCODE_0 to KEYCODE_9, so typing a digit clears the preset
	        // highlight while selectedButtonIndex keeps its value.
	        if ((7 <= keyCode && keyCode <= 16) && event.getAction() == KeyEvent.ACTION_UP) {
	            amountButtons[selectedButtonIndex].setSelected(false);
	        }
	        // Returning false lets the EditText still handle the key itself.
	        return false;
	    }
	
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Resets the pay type tracking to the first entry; grid backgrounds are not changed
	        // here.
	        lastPayType = -1;
	        payTypeIndex = 0;
	    }

	    /**
	     * Handles messages posted to resultHandler; only what == 1 is acted on, and its Bundle
	     * must hold a data string for PayResult.
	     */
	    @SuppressLint("HandlerLeak")
		final class PayResultHandler extends Handler {
	    	
	        @Override
	        public final void handleMessage(Message msg) {
	            super.handleMessage(msg);
				Bundle bundle = msg.getData();
	            String resultData = bundle.getString("data");
	            switch (msg.what) {
	                case 1:
	                    // 充值结果同步通知
	                    payButton.setClickable(true);
	                    PayResult payResult = new PayResult(resultData);
	
	                    String resultStatus = payResult.getResultStatus();
	
	                    // 9000 means success and 8000 a pending result; every other status,
	                    // including null, is shown as failure.
	                    if (TextUtils.equals(resultStatus, "9000")) {
	                        if (TextUtils.equals(targetUid, userInfo.getUid())) {
                          		// 给别人冲值不用改变当前账户的余额
                          		refreshBalance();
                          		setResult(20);
							}
	                        showToast("充值成功");
	                        finish();
	                    } else if (TextUtils.equals(resultStatus, "8000")) {
	                        showToast("充值结果确认中");
	                    } else {
	                        showToast("充值失败");
	                    }
	                    break;
	
	                default:
	                    break;
	            }
	        }
	    }
	
}
