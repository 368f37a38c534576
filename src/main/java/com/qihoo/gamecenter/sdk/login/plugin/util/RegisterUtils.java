/*
 * Builds signed request URLs for the account service's register, password-change,
 * password-recovery, SMS and real-name calls, and backs the registration forms with input checks
 * and error-text lookup. Each build method fills a HashMap with form fields plus a "method" name
 * and passes it, with the app's request key from AppInfo, to ResponseDecryptor.buildUrl. Password
 * fields first go through SdkInfo.encrypt, then UTF-8 URL encoding and lower-casing.
 * doNameRegister runs one registration round trip: it builds the URL, fetches the reply, parses
 * errno into an ApiResponse and reports non-zero codes to LoginStat. statRegisterResult turns a
 * reply into a stat event, reusing getErrorMessage for the text.
 */
package com.qihoo.gamecenter.sdk.login.plugin.util;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.stat.QHStatDo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterUtils {
    private static final String TAG = "RegisterUtils";

	/**
	 * Known codes always replace the server's errmsg with a LoginTexts message, while an unknown
	 * code keeps errmsg unless it is null or empty, which gives the io_exception text. For example
	 * errno 213 yields the reg_name_used text whatever errmsg said, and errno 999 with errmsg ""
	 * yields the io_exception text.
	 */
	public static String getErrorMessage(int errno, String errmsg) {
		if (213 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_name_used);
		} else if (215 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_name_vacant);
		} else if (225 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_name_invalid);
		} else if (231 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_name_too_long);
		} else if (232 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_mail_format);
		} else if (1030 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_account_vacant);
		} else if (1033 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_account_type);
		} else if (1034 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_account_length);
		} else if (1035 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_account_invalid);
		} else if (1037 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_account_used);
		} else if (1060 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_pwd_invalid);
		} else if (1070 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_req_source);
		} else if (1251 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_encryption_invalid);
		} else if (1252 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_mid_invalid);
		} else if (5010 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_verify_need);
		} else if (5011 == errno) {
			errmsg = LoginTexts.getMessage(TextKey.reg_verify_error);
		} else if (TextUtils.isEmpty(errmsg)) {
			errmsg = LoginTexts.getMessage(TextKey.io_exception);
		}
		return errmsg;
	}

    /**
     * 随机产生一段10位的数字验证码
     */
    public static String generateRandomCode(Context context) {
        // Seeding with the current time means two calls in the same millisecond produce the same
        // sequence and so the same code.
        Random random = new Random(System.currentTimeMillis());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Ten passes each append the absolute value of a random int modulo 10.
            builder.append(Math.abs(random.nextInt()) % 10);
        }
        String result = builder.toString();
        Logger.debug(TAG, "rcode=" + result);
        return result;
    }

    /**
     * Builds the CommonAccount.checkMobileSmsReg request from the random code and the device mid
     * from getMid. A null or empty deviceId leaves the key out of the map entirely rather than
     * sending an empty value.
     */
    public static String buildSmsCheckUrl(Context context, String randCode, String deviceId, String phone) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("randCode", randCode);
        map.put("mid", getMid(context));
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("deviceId", deviceId);
        }
        map.put("isnop", "1");
        map.put("method", "CommonAccount.checkMobileSmsReg");
        Logger.debug(TAG, "getUpLineRegSmsCheckUrl params = " + map);

        // The finished URL comes from ResponseDecryptor.buildUrl, which is given the map and the
        // request key for this context.
        String url = ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
        Logger.debug(TAG, "getUpLineRegSmsCheckUrl url = " + url);
        return url;
    }

    /**
     * Both passwords are encrypted, URL-encoded and then lower-cased as whole strings, so letters
     * in the encoded cipher text are lower-cased too, not just the percent escapes. If UTF-8
     * encoding fails, null is returned and no map is built, so callers must check for null before
     * fetching.
     */
    public static String buildModifyPwdUrl(Context context, String account, String oldPassword, String newPassword, String rcode) {
        String encPassword = "";
        String encNewPassword = "";
        try {
            encPassword += URLEncoder.encode(SdkInfo.encrypt(oldPassword), "UTF-8").toLowerCase();
            encNewPassword += URLEncoder.encode(SdkInfo.encrypt(newPassword), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("type", "2");
        map.put("oldpwd", encPassword);
        map.put("newpwd", encNewPassword);
        map.put("method", "CommonAccount.modifyAccountPwd");
        Logger.debug(TAG, "getModifyPwdUrl params = " + map);

        String url = ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
        Logger.debug(TAG, "getModifyPwdUrl url = " + url);
        return url;
    }

    /**
     * 发送短信校验码接口：condition 1 发到帐号绑定的手机，2 发到尚未注册的手机号（注册）
     */
    public static String buildSendSmsCodeUrl(Context context, String account, String condition) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("condition", condition);
        map.put("method", "CommonAccount.sendSmsCode");
        Logger.debug(TAG, "getSendSmsCodeUrl params = " + map);
        return ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
    }

    /**
     * 短信校验码重置密码接口
     */
    public static String buildFindPwdUrl(Context context, String account, String smsCode, String newPassword) {
        // Same password encoding as buildModifyPwdUrl; null is returned when UTF-8 encoding fails.
        String encNewPassword = "";
        try {
            encNewPassword += URLEncoder.encode(SdkInfo.encrypt(newPassword), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("smscode", smsCode);
        map.put("newpwd", encNewPassword);
        map.put("method", "CommonAccount.findAccountPwd");
        Logger.debug(TAG, "getFindPwdUrl params = " + map);
        return ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
    }

    /**
     * 实名注册接口：登录帐号的真实姓名和身份证号（帐号由请求带的登录 cookie 确定）
     */
    public static String buildRealNameUrl(Context context, String realName, String idNumber) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("realname", realName);
        map.put("idcard", idNumber);
        map.put("method", "CommonAccount.realNameRegister");
        Logger.debug(TAG, "getRealNameUrl params = " + map);
        return ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
    }

    /**
     * 注册接口
     */
    public static String buildRegisterUrl(Context context, String username, String password, String phone,
            String randCode, String rcode) {
        // A null return here makes doNameRegister skip the request and return null.
        String encPassword = "";
        try {
            encPassword += URLEncoder.encode(SdkInfo.encrypt(password), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", username);
        map.put("type", isEmail(username) ? "1" : "4");
        map.put("password", encPassword);
        map.put("pwdmethod", "1");
        map.put("fields", "qid,username,loginemail");
        map.put("head_type", "m");
        map.put("mid", getMid(context));
        // sc and uc are filled from the randCode and phone parameters, so the caller's argument
        // order decides what reaches each field.
        map.put("sc", randCode);
        map.put("uc", phone);
        map.put("is_keep_alive", "1");
        map.put("method", "CommonAccount.register");
        Logger.debug(TAG, "getRegisterUrl params = " + map);

        String url = ResponseDecryptor.buildUrl(map, AppInfo.getRequestKey(context));
        Logger.debug(TAG, "getRegisterUrl url = " + url);
        return url;
    }

	/**
	 * retCode starts at -1 and errMsg at "", so any reply that fails to parse, including null, is
	 * reported as a failure with login_error_no "-1" and an empty message. A reply {"errno":0}
	 * sends the success event with only login_reg_mode, and {"errno":1037} sends the failure event
	 * with "1037" and the reg_account_used text.
	 */
	public static void statRegisterResult(String retJson, String rt) {
		int retCode = -1;
		HashMap<String, String> properties = new HashMap<String, String>();
		String errMsg = "";
		try {
			JSONObject param = new JSONObject(retJson);
			retCode = param.optInt("errno", -1);
			errMsg = param.optString("errmsg", "");
			errMsg = RegisterUtils.getErrorMessage(retCode, errMsg);
		} catch (Exception e) {
			Logger.error(TAG, "statOnRegisterEnd Error!", e);
		}
		if (retCode != 0) {
			properties.put("login_error_no", retCode + "");
			properties.put("login_error_msg", errMsg);
		}
		properties.put("login_reg_mode", rt);
		String key = retCode == 0 ? "360sdk_login_reg_success" : "360sdk_login_reg_failed";
		QHStatDo.event(key, properties);
	}

    /**
     * 是否为中文字符
     */
    public static boolean isChineseChar(char ch) {
        // Covers only U+4E00 to U+9FA5, the basic CJK ideograph range, so CJK punctuation and
        // full-width letters do not count.
        return ch >= 0x4E00 && ch <= 0x9FA5;
    }

    public static boolean hasChineseChars(String str) {
        // The pattern is compiled on every call, and find succeeds if any single character in the
        // same range as isChineseChar appears anywhere in str.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        return pattern.matcher(str).find();
    }

    /**
     * 是否包含中文字符
     */
    public static boolean containsChinese(String input) {
        // Null, empty and whitespace-only input return false before the scan; whitespace could
        // never fall in the range, so this only skips the loop.
        if (input == null || "".equals(input.trim())) {
            return false;
        }

        for (int i = 0; i < input.length(); i++) {
            if (isChineseChar(input.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回第一个非ascii字符的下标，从0开始算起，若全部是ascii则返回-1
     */
    public static int indexOfNonAscii(Editable word) {
        if (!TextUtils.isEmpty(word)) {
            char[] temp = word.toString().toCharArray();
            for (int index = 0; index < temp.length; index++) {
                // Division by 128 is zero only for char values 0 to 127, so the first char at 128
                // or above is reported. For example "ab中" gives 2, and null or "" gives -1.
                if (!((temp[index] / 128) == 0)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * 在第一个非ascii字符处进行截断，返回截断后的字符串
     */
    public static Editable truncateAtNonAscii(Editable word) {
        // delete changes the passed Editable in place and returns it. When the text is all ASCII,
        // null is returned and the text is untouched, so the return value cannot stand in for the
        // text.
        int index = indexOfNonAscii(word);
        if (index != -1) {
            return word.delete(index, word.length());
        }
        return null;
    }

    public static ApiResponse doNameRegister(Context context, String username, String password, String rcode, String sc) {
        Logger.debug(TAG, "doNameRegister : ", "name: ", username, " verify: ", rcode, " sc: ", sc);
        // The rcode argument lands in buildRegisterUrl's phone parameter and is sent as uc, and sc
        // lands in randCode and is sent as sc. The last argument comes from
        // ClientInfo.getCode(null).
        String url = buildRegisterUrl(context, username, password, rcode, sc, ClientInfo.getCode(null));
        Logger.debug(TAG, "url: ", url);

        ApiResponse apiResp = null;
        if (!TextUtils.isEmpty(url)) {
            // 用户名注册
            apiResp = new ApiResponse();
            // raw and text both keep the unparsed reply string, even when it later fails to parse.
            String result = apiResp.raw = apiResp.text = ServerResponseHelper.fetchResult(context, url);
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    Logger.debug(TAG, "nameRegister----HttpServerAgent=" + json);
                    apiResp.json = json;
                    // getInt throws when errno is missing or not a number; the catch logs it and
                    // keeps the response with json already set.
                    apiResp.errno = apiResp.json.getInt("errno");
                    // The session cookie is read here only to be logged.
                    String qt = LoginHelper.getSessionCookie();
                    Logger.debug(TAG, "qt: ", qt);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.error(TAG, "parse server ret error: ", e);
                }
            }
            // Any non-zero errno is sent to LoginStat with the request URL and the response's
            // error message.
            if (apiResp.errno != 0) {
                LoginStat.sendApiErrorStat(context, String.valueOf(apiResp.errno), url, apiResp.getErrorMsg(), false);
            }
        }
        return apiResp;
    }

    /**
     * Joins the IMEI, or "none imei" when it is null, with the OS release string, then encrypts,
     * URL-encodes and lower-cases the result. If UTF-8 encoding fails, the joined string is
     * returned as is.
     */
    public static String getMid(Context context) {
        String imei = getImei(context);
        if (imei == null) {
            imei = "none imei";
        }

        String os = getOsVersion(context);
        String mid;
        try {
            mid = URLEncoder.encode(SdkInfo.encrypt(imei + os), "UTF-8").toLowerCase();
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            mid = imei + os;
        }
        return mid;
    }

    public static String getImei(Context context) {
        return SdkInfo.getImei(context);
    }

    /**
     * The context is not read; the value comes straight from Build.VERSION.RELEASE.
     */
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    // 是否是email地址
    public static boolean isEmail(String email) {
        return Pattern.matches("^([a-z0-9A-Z_-])+(\\.[a-z0-9A-Z_-]+)*@([a-z0-9A-Z_-])+((\\.\\w{2,3}){1,3})$", email);
    }

    // 是否是不带特殊符号的用户名（字母、数字、下划线）
    public static boolean isValidUsername(String name) {
        // Only ASCII letters, digits and underscore are allowed, and the + rejects the empty
        // string.
        return Pattern.matches("[a-z0-9A-Z_]+", name);
    }

    //是否为弱密码
    public static boolean isWeakPassword(String s) {
        // Callers must pass at least two characters, since ch[0] and ch[1] are read unguarded and
        // shorter input throws. The password counts as weak if it is a constant-step run or if it
        // occurs inside the list string below.
        int back = 0;
        int next = 0;
        boolean order = true;
        char[] ch = s.toCharArray();
        int temp = Character.getNumericValue(ch[0]);
        int temp2 = Character.getNumericValue(ch[1]);
        // Character.getNumericValue gives letters 10 to 35, so letters pass this test as well. The
        // step is set by the first pair and every later pair must repeat it: "13579" has step -2
        // and is weak, "7777" has step 0 and is weak, "abcd" has step -1 and is weak, while "1122"
        // breaks at the second pair.
        if (temp >= 0 && temp2 >= 0) {//连续数字
            int move = temp - temp2;
            next = temp2;
            for (int i = 1; i < ch.length - 1; i++) {
                back = next;
                next = Character.getNumericValue(ch[i + 1]);
                if ((back - next) != move) {
                    order = false;
                    break;
                }
            }
        } else {
            order = false;
        }
        // indexOf matches any substring of the whole comma-separated text, so a fragment such as
        // "123" or "sdf" is also treated as weak.
        return order || ("asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t").indexOf(s) >= 0;
    }
}
