/*
 * Shows an order's goods name and amount, lets the user pick a payment channel from a grid, and
 * starts payment through it. Building the content view posts a signed order-creation request.
 * Pressing pay then branches on the channel tag that onItemClick or onConfigurationChanged stored
 * on the button: it either posts a signed sign request for that channel or opens a card screen for
 * a result. Results come back through onActivityResult or UiHandler messages and end in
 * deductBalance, notifyPaySuccess or notifyPayFailure on the SDK's PayCallback. Card payments add
 * a signed query to the SDK-wide ZenvoNoPaySDK.list, which a Timer polls every ten seconds off the
 * main thread, handing replies to UiHandler.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayType;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AFPayType extends BaseActivity implements AdapterView.OnItemClickListener{

	RelativeLayout rootLayout;
	private TextView goodsNameText;
	private TextView amountText;
	LinearLayout balanceLayout;
	TextView balanceText;
	CheckBox balanceCheckBox;
	TextView payAmountText;
	Button payButton;
	MyGridView payTypeGrid;
	TypedArray payIcons;
	PayTypeAdapter payTypeAdapter;
	List payTypes;
	OrderInfo orderInfo;
	TextView payHintText;
	
	UiHandler uiHandler = new UiHandler();
	ProgressDialog progressDialog;
	/**
	 * Grid position currently highlighted; starts at 0, so the first item counts as selected
	 * before any tap.
	 */
	int selectedPos = 0;
	double totalAmount = 0;
	/**
	 * Sent to the server as the usef parameter, formatted to two decimals, so 1.5 goes out as
	 * "1.50".
	 */
	double balanceUsed = 0;
	/**
	 * Amount that deductBalance subtracts from the cached user balance after a reported success.
	 */
	double cutAmount = 0;
	double pendingAmount = 0;
	private String notifyUrl;
	/**
	 * Counts every "processing" (1000) reply across all queued orders; polling stops when it
	 * reaches 18.
	 */
	private int queryCount = 0;
	private TimerTask queryTask;
	private Timer queryTimer;
	
	/**
	 * -1 means no previous highlight; onItemClick overwrites it before use.
	 */
	private int prePos = -1;
	final static String TAG =  AFPayType.class.getSimpleName();
	
	/**
	 * These three are read from the SDK once, when the activity is constructed, and may be null;
	 * only createOrder checks them.
	 */
	PayCallback payCallback = ZenvoNoPaySDK.getInstance().getPayCallback();
	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
	/**
	 * Both card screens share this code, so onActivityResult treats their results alike.
	 */
	private static int requestCodeCard = 100;
	static int requestCodeOrder = 200;
	
	/**
	 * The pay button shows the confirmation dialog only when this is exactly 0; it starts at -1,
	 * so channel dispatch runs otherwise.
	 */
	double fBalance = -1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Logger.info(getClass().getSimpleName(), "请求码:"+requestCode);
		Logger.info(getClass().getSimpleName(), "响应码:"+resultCode);
		// Re-enabled for every returning screen, so the user can press pay again after any
		// outcome.
		payButton.setClickable(true);
		if(requestCode == requestCodeCard){
			
			// Only result 100 queues a status query; other codes leave this screen open for
			// another try.
			if(resultCode == 100){
				// The query is queued before finish, and the Timer is not cancelled here, so
				// polling keeps running after this screen closes.
				startOrderQuery(orderInfo);
				AFPayType.this.finish();
			}
		}else if(requestCode == requestCodeOrder){
			if(resultCode == 200){
				AFPayType.this.finish();
			}
		}else if(requestCode == 0){
			if (data != null) {
				//解析返回码
				String result = data.getExtras().getString("respCode");
				String errorCode = data.getExtras().getString("errorCode");
				String msg = data.getExtras().getString("respMsg");
				StringBuilder sb = new StringBuilder();
				// On success the cached balance is adjusted first, then the screen closes, then
				// the callback gets the generated order id.
				if(result.equals("00")){
					sb.append("支付成功");
					deductBalance();
					finish();
					notifyPaySuccess();
				}else if(result.equals("02")){
					// A cancel only shows a toast; the PayCallback is not told.
					sb.append("支付取消");
				}else if(result.equals("01")){
					sb.append("支付失败,错误码:"+errorCode)
					.append("原因:"+msg);
					notifyPayFailure(orderInfo.getOrderId());
				}else if(result.equals("03")){
					sb.append("未知错误,错误码:"+errorCode)
					.append("原因:"+msg);
					notifyPayFailure(orderInfo.getOrderId());
				}
				
				// Shown for every branch; for a code that matches none of them, the builder is
				// still empty and the toast has no text.
				Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
			}
		}else if(requestCode == 10){
			if (data != null) {
	            String str = data.getExtras().getString("pay_result");
	            if (null != str) {
	            	Logger.info(getClass().getSimpleName(), "银联:"+str);
	            	// The result is compared case-insensitively; values other than success or fail
	            	// show nothing and notify nothing.
	            	if (str.equalsIgnoreCase("success")) {
	            		deductBalance();
	            		showToast("支付成功");
	            		finish();
	            		notifyPaySuccess();
	            	}else if(str.equalsIgnoreCase("fail")){
	            		showToast("支付失败");
	            		notifyPayFailure(orderInfo.getOrderId());
	            	}
	            }
	        }
		}
	}
	
	/**
	 * Failure reports pass the merchant order id (getOrderId), while success reports pass the
	 * generated id.
	 */
	final void notifyPayFailure(String msg){
		if(payCallback!=null){
			payCallback.onPayFailure(msg);
		}
	}
	
	@Override
	protected final void onViewClicked(View v) {
		
		if(v==payButton){
			
			if(fBalance==0){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("本次支付将从您的账户F币余额中扣除")
						.setCancelable(true)
						.setPositiveButton("确认", new ConfirmPayClickListener(this))
						.setNegativeButton("取消", new CancelClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}else{
				
				// The tag is the type string of the chosen PayType; if nothing set it, the tag is
				// null, no branch matches and the press does nothing.
				String tag = (String)payButton.getTag();
				if("微信".equals(tag)){//微信支付
					payWeixin();
				}else if("支付宝".equals(tag)){//支付宝支付
					payAlipay();
				}else if("银联".equals(tag)){
					payUnionpay();
				}else if("手机充值卡".equals(tag)){
					Intent intent = new Intent(this,AFPayByPhoneCard.class);
					intent.putExtra("orderInfo", orderInfo);
					startActivityForResult(intent,requestCodeCard);
				}else if("游戏点卡".equals(tag)){
					Intent intent = new Intent(this,AFPayByGameCard.class);
					intent.putExtra("orderInfo", orderInfo);
					startActivityForResult(intent,requestCodeCard);
				}else if("Mo9".equals(tag)){
					payMo9();
				}
			}
			
		}
	}
	
	/**
	 * Every signed request follows the same steps: a TreeMap sorts the parameters by key, they are
	 * joined as key=value with &, and the string is signed with the app key. Here usef is put
	 * before signing, so the signed string is sn=S&ucid=C&uid=U&usef=0.00&vid=A for those values.
	 */
	private void payWeixin(){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("vid",cpInfo.getAppId());
		map.put("sn", orderInfo.getGenerateOrderId());
		map.put("ucid", userInfo.getUcid());
		DecimalFormat df = new DecimalFormat("0.00");
		map.put("usef", df.format(balanceUsed));
		map.put("uid", userInfo.getUid());
		
		Map<String,String> tm = new TreeMap<String,String>(map);
		StringBuilder sb =  new StringBuilder();
		for(String key:tm.keySet()){
			sb.append(key+"="+tm.get(key)+"&");
		}
		// Removes the trailing &; the map always has entries here, so the builder is never empty.
		sb.deleteCharAt(sb.length()-1);
		
		String sign = SignUtils.sign(sb.toString(), cpInfo.getAppKey());
		map.put("sign", sign);
		HttpRequest request = new HttpRequest();
		request.post(this, RequestParams.buildUrl("wxnow/sign"), new PayTypeCallback(this), map);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void createOrder(){
		
		// With any of the three missing the method returns silently, and no order is created on
		// the server.
		if(cpInfo==null || userInfo==null || orderInfo == null){
			return;
		}
		
		HttpRequest request = new HttpRequest();
		String url = RequestParams.buildUrl("order/create");
		CreateOrderCallback callback = new CreateOrderCallback(this);
		OrderInfo order = orderInfo;
		String notify = notifyUrl;
		UserInfo user = userInfo;
		CPInfo cp = cpInfo;
		
		HashMap<String,String> map = new HashMap<String, String>();
        map.put("uid", user.getUid());
        map.put("vid", cp.getAppId());
        map.put("notify_url", notify);
        map.put("vorderid", order.getOrderId());
        map.put("subject", order.getGoodsName());
        map.put("body", order.getGoodsDesc());
        map.put("fee", order.getPayAmount());

        // The signed string covers body, fee, notify_url, subject, uid, vid and vorderid in that
        // sorted order; ucid is added after signing and is sent unsigned.
        Map<String,String> tm = new TreeMap<String,String>(map);
        StringBuffer sb = new StringBuffer();

        for(String key:tm.keySet()){
            sb.append(key+"="+tm.get(key)+"&");
        }
        sb.deleteCharAt(sb.length()-1);

        String sign = SignUtils.sign(sb.toString(), cp.getAppKey());
        map.put("sign",sign);
        map.put("ucid", user.getUcid());
		request.post(this, url, callback,map);
	}
	
	final void deductBalance(){
		// The balance string is parsed as a double and the result is stored with one decimal,
		// rounding half to even: "10" minus 3.25 gives 6.75, stored as "6.8".
		double b = Double.parseDouble(userInfo.getFmoney())-cutAmount;
		Logger.info(getClass().getSimpleName(), "余额:"+userInfo.getFmoney());
		Logger.info(getClass().getSimpleName(), "被剪掉的金额:"+cutAmount);

		DecimalFormat df = new DecimalFormat("0.0");
		userInfo.setFmoney(df.format(b));
	}
	
	/**
	 * Created as a field during construction, so it runs on the main thread and may touch views.
	 * The payload string is always read from the "data" key.
	 */
	@SuppressLint("HandlerLeak")
	final class UiHandler extends Handler{
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data = msg.getData().getString("data");
			switch (msg.what) {
			case 1://支付宝支付

				payButton.setClickable(true);
				PayResult payResult = new PayResult(data);
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					deductBalance();
                    showToast("支付成功");
                    finish();
                    notifyPaySuccess();
				} else {

                    if (TextUtils.equals(resultStatus, "8000")) {
                    	showToast("支付结果确认中");

                    } else {
                        // 其他值判断为支付失败
                        showToast("支付失败");
                        notifyPayFailure(orderInfo.getOrderId());
                    }
				}
				break;
			// Reply code 999 from the query poll: the matching queued order is removed and a
			// failure toast shown; the Timer is cancelled once the list is empty.
			case 999:
				try {
					JSONObject json = new JSONObject(data);
					String sn = json.getString("sn");
					// An order is matched by whether any of its parameter values equals the
					// returned sn, and the break stops at the first match.
					for (int i = 0; i < ZenvoNoPaySDK.list.size(); i++) {
						HashMap map = (HashMap) ZenvoNoPaySDK.list.get(i);
						if(map.containsValue(sn)){//找到当前返回值对应的订单
							
							ZenvoNoPaySDK.list.remove(i);//已有查询结果的订单从列表中移除
							Toast.makeText(AFPayType.this, "充值失败", Toast.LENGTH_SHORT).show();
							if (ZenvoNoPaySDK.list.size() == 0) {

								queryTask.cancel();
								Logger.error(TAG, "查询完毕");

								queryTimer.cancel();
							}
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1000:
				queryCount ++;
				// The count is compared for equality, so the task is cancelled on the 18th
				// processing reply; the Timer itself is left alive.
				if(queryCount==18){
					Logger.error(TAG,"取消查询");
					queryTask.cancel();
				}else{
					Logger.error(TAG, "订单处理中,请稍候");
				}
				
				break;
			// Reply code 1001: the matching order is removed and success is reported, using this
			// screen's own generated order id whatever sn matched.
			case 1001:
				try {
					JSONObject json = new JSONObject(data);
					String sn = json.getString("sn");
					for (int i = 0; i < ZenvoNoPaySDK.list.size(); i++) {
						HashMap map = (HashMap) ZenvoNoPaySDK.list.get(i);
						if(map.containsValue(sn)){//找到当前返回值对应的订单

							ZenvoNoPaySDK.list.remove(i);//已有查询结果的订单从列表中移除
							Toast.makeText(AFPayType.this, "充值成功", Toast.LENGTH_SHORT).show();
							notifyPaySuccess();
							if (ZenvoNoPaySDK.list.size() == 0) {

								queryTask.cancel();
								Logger.error(TAG, "查询完毕");
							}
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				// Any other code shows the message text returned by the server.
				Toast.makeText(AFPayType.this, data, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
	
	final void notifyPaySuccess(){
		if(payCallback!=null){
			payCallback.onPaySuccess(orderInfo.getGenerateOrderId());
		}
	}
	
	/**
	 * Runs on the Timer's thread. It posts each queued parameter map to order/info and turns the
	 * reply's return code into msg.what and its message into "data". This is why UiHandler's 999,
	 * 1000 and 1001 cases are server return codes. The size is read once per run, and each
	 * exception is caught per order, so one failed request does not stop the others.
	 */
	private final class OrderQueryTask extends TimerTask{
        @Override
        public final void run() {
        	
        	int size = ZenvoNoPaySDK.list.size();
        	for (int i = 0; i < size; i++) {

            	try {
					String result = HttpUtil.postEncrypted(RequestParams.buildUrl("order/info"), (Map) ZenvoNoPaySDK.list.get(i));
					if(result!=null){
						JSONObject json = new JSONObject(result);
						Message msg  = uiHandler.obtainMessage();
						msg.what = json.getInt(ResponseKeys.returnCodeKey);
						Bundle data = new Bundle();
						data.putString("data",json.getString(ResponseKeys.msgKey));
						msg.setData(data);
						uiHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            
        }
    }
	
	/**
	 * Signs sn, uid and vid (in that sorted order), then adds ucid unsigned, and appends the map
	 * to the shared SDK list. The Timer and task are created lazily and scheduled to run at once
	 * and then every 10000 ms.
	 */
	private void startOrderQuery(OrderInfo orderInfo) {
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("sn", orderInfo.getGenerateOrderId());
		params.put("uid", userInfo.getUid());
		params.put("vid", cpInfo.getAppId());
		
		Map<String,String> tm = new TreeMap<String,String>(params);
		StringBuffer sb = new StringBuffer();
		for(String key:tm.keySet()){
			sb.append(key+"="+tm.get(key)+"&");
		}
		sb.deleteCharAt(sb.length()-1);
		
		String sign = SignUtils.sign(sb.toString(), cpInfo.getAppKey());
		params.put("sign", sign);
		params.put("ucid", userInfo.getUcid());
		ZenvoNoPaySDK.list.add(params);
		if(queryTimer==null){
			queryTimer = new Timer();
		}
		if(queryTask == null){
			queryTask = new OrderQueryTask();
		}
		try {
			// A second call on this screen finds the task already scheduled; Timer.schedule then
			// throws IllegalStateException, which is caught. The running task still picks up the
			// new entry because it re-reads the list each run.
			queryTimer.schedule(queryTask, 0, 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
	}

	@Override
	public final String getPageTitle() {
		
		return "支付订单";
	}
	
	
	@Override
	public final View createContentView() {
		
		Intent intent2 = getIntent();
		payTypes = new ArrayList();
		// orderInfo must be present in the intent: its goods name and amount are read below
		// without a null check.
		orderInfo = intent2.getParcelableExtra("orderInfo");
		notifyUrl = intent2.getStringExtra("notifyUrl");
		rootLayout = (RelativeLayout) inflateLayout("anfan_pay_type");
		goodsNameText = (TextView) findViewByName(rootLayout, "tv_goods_name");
		amountText = (TextView) findViewByName(rootLayout, "tv_amount");
		balanceLayout = (LinearLayout) findViewByName(rootLayout,"ll_balance");
		balanceText = (TextView) findViewByName(balanceLayout, "tv_balance");
		balanceCheckBox = (CheckBox) findViewByName(balanceLayout, "cb_amount");
		payAmountText = (TextView) findViewByName(rootLayout, "tv_pay_amount");
		payButton = (Button) findViewByName(rootLayout, "bt_pay");
		payHintText = (TextView) findViewByName(rootLayout, "tv_pay_hint");
		// The hint string resource is a format string filled with the service contact from
		// AppConfig.
		payHintText.setText(String.format(getStringByName("anfan_pay_hint"), AppConfig.getServiceQq()));
		goodsNameText.setText(orderInfo.getGoodsName());
		amountText.setText(orderInfo.getPayAmount()+"元");
		
		payTypeGrid = (MyGridView) findViewByName(rootLayout, "gv_pay_type");
		payIcons = getResources().obtainTypedArray(ResourceUtil.getArrayId(this, "anfan_pay_icons"));

		payTypeAdapter = new PayTypeAdapter(this, payTypes);

		payTypeGrid.setAdapter(payTypeAdapter);
		payTypeGrid.setOnItemClickListener(this);
		payButton.setOnClickListener(this);
		balanceCheckBox.setChecked(false);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);
		// The order is created each time the content view is built, after all views are wired.
		createOrder();
		return rootLayout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The previous highlight is cleared by child index, and the tapped view is highlighted.
		// The new item's type becomes the pay button's tag, which onViewClicked dispatches on.
		prePos = selectedPos;

		Logger.info(getClass().getSimpleName(), "mPrePos::"+prePos);

		//根据resId改变
		
		parent.getChildAt(prePos).setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_normal_bg"));
		view.setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_sel"));
		selectedPos = position;
		PayType type = payTypeAdapter.getItemAt(position);
		String curType = type.type;
		Logger.info(getClass().getSimpleName(), "curType:"+curType);
		payButton.setTag(curType);
		Logger.info(getClass().getSimpleName(), "mClickedPos::"+selectedPos);
		if(selectedPos==5 && balanceCheckBox.isChecked()){//取消余额勾选
			Logger.info(getClass().getSimpleName(), "取消选中");
			balanceCheckBox.setChecked(false);
		}
	}
	
	private void payAlipay(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("vid",cpInfo.getAppId());
		map.put("sn", orderInfo.getGenerateOrderId());
		map.put("uid", userInfo.getUid());
		
		// Only sn, uid and vid are signed here; usef and ucid are added after signing and sent
		// unsigned.
		Map<String,String> tm = new TreeMap<String,String>(map);
        StringBuilder sb = new StringBuilder();
        for(String key:tm.keySet()){
        	sb.append(key+"="+tm.get(key)+"&");
        }
        sb.deleteCharAt(sb.length()-1);

        String sign = SignUtils.sign(sb.toString(), cpInfo.getAppKey());
        map.put("sign",sign);
        DecimalFormat df = new DecimalFormat("0.00");
		map.put("usef", df.format(balanceUsed));
		map.put("ucid", userInfo.getUcid());
		
		HttpRequest request = new HttpRequest();
		request.post(this, RequestParams.buildUrl("alipay/sign"), new AlipayRequestCallback(this), map);
	}
	
	private void payUnionpay(){
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("vid", cpInfo.getAppId());
        map.put("sn", orderInfo.getGenerateOrderId());
        map.put("uid", userInfo.getUid());

        // Signs the same three keys as payAlipay, with usef and ucid again added unsigned.
        Map<String,String> tm = new TreeMap<String,String>(map);
        StringBuilder sb = new StringBuilder();
        for(String key:tm.keySet()){
        	sb.append(key+"="+tm.get(key)+"&");
        }
        sb.deleteCharAt(sb.length()-1);

        String sign = SignUtils.sign(sb.toString(), cpInfo.getAppKey());
        map.put("sign",sign);
        DecimalFormat df = new DecimalFormat("0.00");
        map.put("usef", df.format(balanceUsed));
        map.put("ucid", userInfo.getUcid());
        
        HttpRequest request = new HttpRequest();
        AFPayType activity = this;
        UnionPayCallback callback = new UnionPayCallback(activity);
        request.post(activity, RequestParams.buildUrl("unionpay/sign"), callback, map);
    }
	
	private void payMo9() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("vid", cpInfo.getAppId());
        map.put("sn", orderInfo.getGenerateOrderId());
        map.put("uid", userInfo.getUid());
        DecimalFormat df = new DecimalFormat("0.00");
        map.put("usef", df.format(balanceUsed));

        // As in payWeixin, usef is included in the signed string; only ucid is added after
        // signing.
        Map<String,String> tm = new TreeMap<String,String>(map);
        StringBuilder sb = new StringBuilder();
        for(String key:tm.keySet()){
        	sb.append(key+"="+tm.get(key)+"&");
        }
        sb.deleteCharAt(sb.length()-1);

        String sign = SignUtils.sign(sb.toString(), cpInfo.getAppKey());
        map.put("sign",sign);
        map.put("ucid", userInfo.getUcid());
        
        HttpRequest request = new HttpRequest();
        request.post(this, RequestParams.buildUrl("mo9/sign"), new SignCallback(this), map);
    }
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.info(getClass().getSimpleName(), "---------------");	
		// Selection falls back to the first item, and the button tag is reset to its type so
		// dispatch matches; item backgrounds are not changed here.
		prePos = -1;
		selectedPos = 0;
		if(payTypeAdapter.getCount()>0){
			PayType ptype = payTypeAdapter.getItemAt(selectedPos);
			payButton.setTag(ptype.type);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super finishes the activity first, then the cancel is reported; this happens even while
		// a card query is still polling.
		if(payCallback!=null){
			payCallback.onPayCancel();
		}
	}
	
}
