/*
 * Queries a user's red packets and vouchers over HTTP and turns the reply into a CouponResult.
 * buildPostParams checks five positional arguments and puts them, with the app key and a seconds
 * timestamp, into a sorted map. It signs that map with the app secret, encrypts the signed query
 * and posts only the encrypted key k and data d. parseResponse reads the error fields and server
 * time, then builds one Coupon per array entry, renaming numeric status codes and marking
 * available coupons that end within two days of the server date as soon.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.Coupon;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryCouponTask extends HttpTask {

    public QueryCouponTask(Context context, TaskCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected Map buildPostParams(Context context, String... args) {
        // Returns the map from buildQueryParams, which is null when any argument is empty.
        return buildQueryParams(context, args);
    }
    
    // true when the end date lies 0 to 2 days after the current date
    private boolean isWithinTwoDays(String mNowTime, String mEndTime) {
    	Date nextDay = null;
    	Date nowTime = null;
    	boolean bFlag = false;
    	// Only the date part is parsed; parse(String) stops once the pattern is matched, so any
    	// time text after the date is ignored.
    	SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
    	try {
    		nowTime = dfs.parse(mNowTime);
    		nextDay = dfs.parse(mEndTime);
    	} catch (ParseException e) {
    		// On a parse failure the date stays null and the method returns false.
    		e.printStackTrace();
    	}

    	if (nextDay != null && nowTime != null) {
    		// Whole days by integer division: an end date two days after the current date gives
    		// 172800000 / 86400000 = 2, so true; an end date before it gives a negative count, so
    		// false.
    		long days = (nextDay.getTime() - nowTime.getTime()) / (1000 * 60 * 60 * 24);
    		if (days <= 2 && days <= 2 && days >= 0) {
    			bFlag = true;
    		}
    	}
    	return bFlag;
    }
    
    protected boolean needEncrypt() {
        return true;
    }

    /**
     * Reads arguments by position: user id, access token, type, status, stops; the first empty one
     * is logged and null is returned with no parameters built.
     */
    private Map buildQueryParams(Context context, String... args) {
    	int index = 0;
        String qihooId = getParam(index++, args);
        if (TextUtils.isEmpty(qihooId)) {
            PayLog.error("QueryCouponTask", "QueryCouponTask: qihooId is null!");
            return null;
        }

        String accesstoken = getParam(index++, args);
        if (TextUtils.isEmpty(accesstoken)) {
            PayLog.error("QueryCouponTask", "QueryCouponTask: access token is null!");
            return null;
        }

        String type = getParam(index++, args);
        if (TextUtils.isEmpty(type)) {
            PayLog.error("QueryCouponTask", "QueryCouponTask: type is null!");
            return null;
        }
        
        String status = getParam(index++, args);
        if (TextUtils.isEmpty(status)) {
            PayLog.error("QueryCouponTask", "QueryCouponTask: status is null!");
            return null;
        }
        
        String stops = getParam(index++, args);
        if (TextUtils.isEmpty(stops)) {
            PayLog.error("QueryCouponTask", "QueryCouponTask: stops is null!");
            return null;
        }

        // TreeMap keeps keys in alphabetical order, so the signed query sees the same order
        // whatever the insertion order.
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("user_id", qihooId);
        params.put("app_key", AppInfo.getAppKey(context));
        params.put("access_token", accesstoken);
        params.put("type", type);
        params.put("status",  status);
        params.put("stpos",  stops);
        // Timestamp in whole seconds since the epoch.
        params.put("ts", String.valueOf((System.currentTimeMillis() / 1000)));
        
        String p = AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
        String d = "";
        String k = "";
        // needEncrypt is always true here, so the signed query p is encrypted with a fresh key
        // into d, that key is encrypted into k, and the map is replaced so only k and d are
        // posted; the key stays in the task's key field.
        if (needEncrypt()) {
            key = AppInfo.generateKey();
            d = CipherUtils.encrypt(p, key);
            k = KeyManager.getInstance().encryptKey(key);
            params = new TreeMap<String, String>();
            params.put("k", k);
            params.put("d", d);
            PayLog.debug("QueryCouponTask", getUrl(), "?k=", k, "&d=", d);
        }
        return params;
    }

    protected CouponResult parseResponse(JSONObject remoteContent) {
        if (remoteContent == null) {
            return null;
        }
        PayLog.debug("QueryCouponTask", "getHttpResp remoteContent=" + remoteContent.toString());
        
        CouponResult couponResult = new CouponResult();
        // A missing error_code gives -1, so isSuccess is false and no coupons are read.
        couponResult.errorCode = remoteContent.optInt("error_code", -1);
        couponResult.error = remoteContent.optString("error");
        couponResult.time = remoteContent.optString("time");
        
        if (couponResult.isSuccess()) {
        	try {
				// getJSONArray throws when coupons is missing or not an array; the catch below
				// keeps the coupons added so far and the result is still returned.
				JSONArray mcoupon = remoteContent.getJSONArray("coupons");
				if( mcoupon != null && mcoupon.length() >0 ) {
					for(int i=0; i< mcoupon.length(); i++) {
						String couponSource = "";
						String code = "";
						String balance = "";
						String couponLimit = "";
						String validBegin = "";
						String validEnd = "";
						String status = "";
						couponSource = ((JSONObject)mcoupon.get(i)).optString("coupon_source");
						code = ((JSONObject)mcoupon.get(i)).optString("code");
						balance = ((JSONObject)mcoupon.get(i)).optString("balance");
						couponLimit = ((JSONObject)mcoupon.get(i)).optString("coupon_limit");
						validBegin = ((JSONObject)mcoupon.get(i)).optString("valid_begin");
						validEnd = ((JSONObject)mcoupon.get(i)).optString("valid_end");

						Coupon coupon = new Coupon();
			            coupon.setCouponSource(couponSource);
			            coupon.setCode(code);
			            coupon.setBalance(balance);
			            coupon.setCouponLimit(couponLimit);
			            coupon.setValidBegin(validBegin);
			            coupon.setValidEnd(validEnd);
					        
						status =  ((JSONObject)mcoupon.get(i)).optString("coupon_status");
						PayLog.debug("QueryCouponTask", "state=" + status);
						//1:可用红包/代金券   2：已使用  3：已过期 4:未生效
						if(status.equals("1")) {
							if(isWithinTwoDays(couponResult.time, coupon.getValidEnd())) {
							    status = "soon";
							} else {
							    status = "using";
							}
						} else if(status.equals("2")) {
						    status = "used";
						} else if(status.equals("3")) {
						    status = "invalid";
						} else if(status.equals("4")) {
						    status = "future";
						}
						coupon.setStatus(status);
						
						// valid_apps is optional; when absent or empty the coupon's valid apps are
						// left unset, otherwise each element is stored as its string form.
						JSONArray jsonValidApps = ((JSONObject)mcoupon.get(i)).optJSONArray("valid_apps");
						if( jsonValidApps != null && jsonValidApps.length() >0 ) {
							String[] validApps = new String[jsonValidApps.length()];
							for (int j = 0; j < jsonValidApps.length(); j++) {
								validApps[j] = jsonValidApps.get(j).toString();
							}
							coupon.setValidApps(validApps);
						}
						couponResult.coupons.add(coupon);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return couponResult;
    }
    
    @Override
    protected Object parseToResult(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    protected String getUrl() {
        return "https://api.example/coupon/query.json";
    }

    /**
     * No GET URL is built; the request parameters come only from buildPostParams.
     */
    @Override
    protected String buildGetUrl(Context context, String... args) {
        return null;
    }
}
