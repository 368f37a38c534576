/*
 * Wraps HTTP traffic for the account screens: a multipart avatar upload, signed form posts, a
 * captcha fetch and login requests whose redirect URLs carry the login result, with the current
 * user's cookies attached to each request. The avatar upload builds its own client, sets fixed
 * timeouts and reads the body through readStream. The other calls delegate to a fresh
 * HttpExecutor, passing a ResponseHandler callback where the raw response must be inspected.
 * postParamsParsed chains postParamsAndSign into parseResponse, which unwraps the "content" object
 * and may hand an error code and message to showError for display on the UI thread. Exceptions
 * caught here are logged and leave the returned value null.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Base64Utils;
import com.qihoo.gamecenter.sdk.common.util.Log2;
import com.qihoo.net.mime.entity.MultipartFormEntity;
import com.qihoo.net.mime.entity.content.FileFormBody;

/**
 * 网络访问实现类,为调用者提供统一的参数访问方式
 */
public class HttpImageAgentImpl implements HttpImageAgent{

    /**
     * Log tag shared by every Log2 call in this class, including those inside the anonymous
     * handlers.
     */
    static String TAG = "HttpImageAgentImpl";

    /**
     * Captured only when the singleton is first built; it is used by HttpExecutor.create and by
     * showError, which shows nothing unless it is an Activity.
     */
    private Context context;

    private static HttpImageAgent instance;

    private HttpImageAgentImpl(Context context){
        this.context = context;
    }

    /**
     * Lazily creates the single instance under the class lock, so the Context of the first caller
     * is kept and the Context passed on later calls is ignored.
     */
    public synchronized static HttpImageAgent getInstance(Context context) {
        if (instance == null) {
            instance = new HttpImageAgentImpl(context);
        }
        return instance;
    }

    /**
     * 读取inputStream获取服务器返回的数据
     * @param inputStream
     * @return 服务器返回的数据
     */
    private String readStream(InputStream inputStream){
        // Stays null if reading throws, because it is only assigned after the whole loop finishes;
        // an empty stream yields "" instead.
        String response = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine())!=null){
                // Puts a '\r' between lines but not after the last one, so a body "a\nb\n" comes
                // back as "a\rb"; any of the line endings \n, \r or \r\n becomes a single '\r'.
                if (sb.length()!=0){
                    sb.append('\r');
                }
                sb.append(line);
            }
            response = sb.toString();
        } catch (Exception e) {
            Log2.e(TAG,e.toString());
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped InputStream, so the caller's
                // later close of the same stream is a second close.
                if (bufferedReader != null){
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Log2.e(TAG,e.toString());
            }
        }
        return response;
    }

    /**
     * 向服务器发送Post请求,上传用户头像
     * @param url 请求地址
     * @param flPath 上传图片的本地路径
     * @param params 上传图片的参数名
     * @return 服务器返回结果
     */
    @Override
    public String postHeadshot(String url,String flPath,String params) {
        SafeHttpClient httpClient = null;
        InputStream inputStream = null;
        String result = null;
        try{
            httpClient = SafeHttpClient.createClient(null);
            // When no client could be created, no request is sent and the method returns null.
            HttpParams httpParams = httpClient != null ? httpClient.getParams() : null;
            if (httpParams != null){
                // Timeouts are in milliseconds: 15 seconds to connect and 20 seconds of socket
                // inactivity while reading.
                HttpConnectionParams.setConnectionTimeout(httpParams,15000);
                HttpConnectionParams.setSoTimeout(httpParams,20000);
                HttpClientParams.setRedirecting(httpParams, true);
                HttpPost post = new HttpPost(url);
                File file = new File(flPath);
                MultipartFormEntity multipartEntity = new MultipartFormEntity();
                // The file is always labelled image/jpeg, and the params argument is used as the
                // form field name for it, not as request data.
                FileFormBody fileBody = new FileFormBody(file, "image/jpeg");
                multipartEntity.addPart(params, fileBody);
                post.setHeader("Charset","UTF-8");
                // Unlike the other requests, which pass CurrentUser.getCookies() to HttpExecutor,
                // this one sets a single Cookie header from CurrentUser.getCookie().
                post.setHeader("Cookie", CurrentUser.getCookie());
                post.setEntity(multipartEntity);
                HttpResponse httpResponse = httpClient.execute(post);
                // Only a 200 response has its body read; any other status leaves result null
                // without consuming the entity.
                if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                    inputStream =  httpResponse.getEntity().getContent();
                    result = readStream(inputStream);
                }
            }
        }catch (SSLHandshakeException sslE) {
            Log2.e(TAG,sslE.toString());
        }catch (IOException ioE){
            Log2.e(TAG,ioE.toString());
        }catch (Exception e){
            Log2.e(TAG,e.toString());
        }
        finally {
            // The stream and the client are closed in separate try blocks, so a failure closing
            // one still lets the other be closed.
            try{
                if (inputStream != null){
                    inputStream.close();
                }
            }catch (IOException e){
                Log2.e(TAG,e.toString());
            }
            try{
                if (httpClient != null){
                    httpClient.close();
                }
            }catch (Throwable e){
                Log2.e(TAG,e.toString());
            }
        }
        // Logged even when result is null, which covers both a failed request and a non-200
        // status.
        Log2.d(TAG, "doPostHeadshotHttpResp result --> ",result, " ", url);
        return result;
    }

    @Override
    public String postParams(ArrayList<BasicNameValuePair> params, String url) {
        // Same request as postParamsAndSign with a null sign.
        return postParamsAndSign(params,url,null);
    }

    /**
     * 向服务器发送Post请求
     * @param params 请求参数
     * @param url 请求地址
     * @param sign 签名值
     * @return 服务器返回结果
     * @see #postParams(java.util.ArrayList, String)
     */
    @Override
    public String postParamsAndSign(ArrayList<BasicNameValuePair> params, String url, String sign){
        // A new executor is built on every call, and the current user's cookies are copied into it
        // before the form is posted.
        HttpExecutor httpExecutor = HttpExecutor.create(context);
        httpExecutor.setCookies(CurrentUser.getCookies());
        return httpExecutor.postForm(url,params,sign);
    }

    /**
     * 从服务获取验证码
     * @param url 获取验证码的URL
     * @return 服务器返回结果
     */
    @Override
    public String fetchCaptcha(String url) {
        HttpExecutor httpExecutor = HttpExecutor.create(context);
        httpExecutor.setCookies(CurrentUser.getCookies());
        String captcha = httpExecutor.get(url, new ResponseHandler() {
            @Override
            public String handle(HttpResponse response, int stCode) {
                // Any status other than 200 yields a null captcha before headers or body are
                // touched.
                if (response == null || stCode != HttpStatus.SC_OK) {
                    return null;
                }
                String captcha;
                InputStream inputStream = null;
                try {
                    // Takes the first non-null "sc" header; without one the method returns null
                    // and the image body is never read.
                    Header[] headers = response.getHeaders("sc");
                    Header scHeader = null;
                    for (Header header : headers) {
                        if (header != null) {
                            scHeader = header;
                            break;
                        }
                    }
                    if (scHeader == null) {
                        return null;
                    }
                    // The header value is URL-decoded twice as UTF-8, so "%2541" becomes "%41" and
                    // then "A".
                    String strSc = URLDecoder.decode(URLDecoder.decode(scHeader.getValue(), "UTF-8"), "UTF-8");
                    Log2.d(TAG, "decodedSc=", strSc);
                    inputStream = HttpHelper.getContent(response.getEntity());
                    byte[] imgByte = HttpHelper.readBytes(inputStream);
                    // The raw image bytes are Base64-encoded with the flag value passed as it
                    // stands, and the resulting text goes into the JSON.
                    String bitmap = Base64Utils.encodeToString(imgByte, 23);
                    // Result shape is {"sc": decoded header, "bitmap": Base64 image}; a JSON or
                    // decoding failure falls into the catch and returns null.
                    JSONObject cpatchaData = new JSONObject();
                    cpatchaData.put("sc", strSc);
                    cpatchaData.put("bitmap", bitmap);
                    captcha = cpatchaData.toString();
                } catch (Exception e) {
                    Log2.e(TAG,e.toString());
                    captcha = null;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log2.e(TAG,e.toString());
                        }
                    }
                }
                return captcha;
            }
        }, null);
        return captcha;
    }

    /**
     * 展示Http错误信息
     * @param context Activity
     * @param code 错误码
     * @param message 错误信息
     */
    private void showError(Context context, int code, String message) {
        // Nothing is shown without a context, with error code 0 (the default parseResponse uses
        // when error_code is absent), or with an empty message.
        if (context == null || code == 0 || TextUtils.isEmpty(message)) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // The message is posted through runOnUiThread, so it appears on the main thread whichever
        // thread parsed the response.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AppInfo.showMessage(activity, code, message, true);
            }
        });
    }
    
    

    /**
     * 向服务器发送POST 请求
     * @deprecated
     * @param params 请求参数
     * @param url 请求地址
     * @param sign 签名值
     * @return 服务器返回结果
     * @see #postParamsAndSign(java.util.ArrayList, String, String)
     */
    @Deprecated
    @Override
    public String postParamsParsed(ArrayList<BasicNameValuePair> params, String url, String sign) {
        // Parses with showErr true, so any non-zero error_code that comes with a non-empty
        // error_msg is shown to the user.
        String res = postParamsAndSign(params,url,sign);
        String ret = parseResponse(res, true);
        return ret;
    }

    /**
     * 解析服务器返回的数据
     * @param respContent
     * @param showErr
     * @return
     */
    private String parseResponse(String respContent, boolean showErr) {
        // A null or empty response yields null; malformed JSON is logged and also yields null.
        if (TextUtils.isEmpty(respContent)) {
            return null;
        }
        JSONObject resp = null;
        try {
            resp = new JSONObject(respContent);
        } catch (JSONException e) {
        	Log2.e(TAG,e.toString());
        }
        String ret = null;
        if (resp != null) {
            int errCode = resp.optInt("error_code", 0);
            // With showErr false only error code 5 is shown; showError still drops it if error_msg
            // is empty.
            if (showErr || errCode == 5) {
                String errMsg = resp.optString("error_msg");
                showError(context, errCode, errMsg);
            }
            // Only a JSON object under "content" is returned, so
            // {"error_code":0,"content":{"a":1}} gives {"a":1}, while a missing or non-object
            // content gives null even without an error.
            JSONObject content = resp.optJSONObject("content");
            if (content != null) {
                ret = content.toString();
            }
        }
        return ret;
    }
    
    

    /**
     * 不带参数调用 postRequest
     * @see #postRequest(String, String)
     * @param url 请求地址
     * @return 服务器返回结果
     */
    @Override
    public String requestLoginInfoDefault(String url) {
        // Delegates to postRequest with null params, not to requestLoginInfo.
        return postRequest(url, null);
    }

    /**
     * 向服务器发送GET请求
     * @param url 请求地址
     * @param mode 参数类型
     * @return 服务器返回结果
     */
    @Override
    public String requestLoginInfo(String url, final int mode) {
    	Log2.d(TAG,"doGetLoginInfo ",url);
    	HttpExecutor httpExecutor = HttpExecutor.create(context);
        httpExecutor.setCookies(CurrentUser.getCookies());
        String data = httpExecutor.get(url, new ResponseHandler() {
            @Override
            public String handle(HttpResponse response, int stCode) {
                String loginInfo = null;
                Log2.d(TAG,"stCode=",stCode,"&mode=",mode);
                if (response != null) {
                    InputStream inputStream = null;
                    try {
                        // For a 302 in mode 2, code and state are pulled from the Location URL;
                        // each loop keeps the last match, and a missing parameter stays "". For
                        // "...?code=ab12&state=x_y" this gives code "ab12" and state "x_y"; code
                        // stops at an underscore, state does not.
                        if (stCode == HttpStatus.SC_MOVED_TEMPORARILY && mode == 2) {
                            String location = response.getFirstHeader("Location").getValue();
                            String code = "";
                            String state = "";
                            Pattern p_code = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
                            Matcher m_code = p_code.matcher(location);
                            Pattern p_state = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                            Matcher m_state = p_state.matcher(location);
                            while (m_code.find()) {
                                code = m_code.group(1);
                            }
                            while (m_state.find()) {
                                state = m_state.group(1);
                            }
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("code", code);
                                obj.put("state", state);
                                loginInfo = obj.toString();
                            } catch (Exception e) {
                            	Log2.e(TAG,e.toString());
                            }
                        } else {
                            // For a 302 in mode 3, access_token may follow '?' or '#', expires_in
                            // keeps only digits and is stored as a string, and scope is always
                            // empty. For "#access_token=t1&expires_in=3600&state=s" this gives
                            // {"access_token":"t1","state":"s","expires_in":"3600","scope":"","refresh_token":""}.
                            if (stCode == HttpStatus.SC_MOVED_TEMPORARILY && mode == 3) {
                                JSONObject obj = new JSONObject();
                                String location = response.getFirstHeader("Location").getValue();
                                String token = "";
                                String state = "";
                                String expire = "";
                                String refresh_token = "";
                                Pattern p_token = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
                                Matcher m_token = p_token.matcher(location);
                                Pattern p_state = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                                Matcher m_state = p_state.matcher(location);
                                Pattern p_expire = Pattern.compile("[?&]expires_in=([0-9]*)");
                                Matcher m_expire = p_expire.matcher(location);
                                Pattern p_refreshToken = Pattern.compile("[?&]refresh_token=([0-9a-zA-Z]*)");
                                Matcher m_refreshToken = p_refreshToken.matcher(location);
                                while (m_token.find()) {
                                    token = m_token.group(1);
                                }
                                while (m_state.find()) {
                                    state = m_state.group(1);
                                }
                                while (m_expire.find()) {
                                    expire = m_expire.group(1);
                                }
                                while (m_refreshToken.find()) {
                                    refresh_token = m_refreshToken.group(1);
                                }
                                obj.put("access_token", token);
                                obj.put("state", state);
                                obj.put("expires_in", expire);
                                obj.put("scope", "");
                                obj.put("refresh_token", refresh_token);
                                loginInfo = obj.toString();
                            } else {
                                // Every other case, including a 302 in any other mode and any
                                // non-302 status, returns the response body as text.
                                inputStream = HttpHelper.getContent(response.getEntity());
                                loginInfo = HttpHelper.readString(inputStream);
                            }
                        }
                        // Cookies are saved only for a 200 response and after the body has been
                        // read; a 302 redirect never updates them.
                        if (stCode == HttpStatus.SC_OK) {
                            CurrentUser.saveCookies(HttpHelper.extractCookies(response));
                        }
                    } catch (Exception e) {
                    	Log2.e(TAG,e.toString());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            	Log2.e(TAG,e.toString());
                            }
                        }
                    }
                }
                return loginInfo;
            }
        }, null);
        return data;
    }

    /**
     * 向服务器发送请求
     * @param url 请求地址
     * @param params 请求参数
     * @return 服务器返回结果
     */
    @Override
    public String postRequest(String url, final String params) {
        // Passes url and params unchanged to HttpExecutor.getWithKey on a fresh executor that
        // carries the current user's cookies.
        HttpExecutor httpExecutor = HttpExecutor.create(context);
        httpExecutor.setCookies(CurrentUser.getCookies());
        String data = httpExecutor.getWithKey(url, params);
        return data;
    }
}
