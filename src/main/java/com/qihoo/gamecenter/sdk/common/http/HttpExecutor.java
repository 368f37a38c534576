/*
 * Sends GET and POST requests through SafeHttpClient and turns each outcome into a JSON string,
 * built by JsonResult, that holds an error code, a message and the content. The get, post,
 * postForm and download entry points build an HttpUriRequest and pass it to execute2. execute2
 * calls doExecute once. If the reply is not JSON with error_code 0 and non-empty content, and
 * DomainHostManager reports the URL's DNS as hijacked, it calls doExecute again with the host
 * rewritten to a stored IP by rebindHost. Each response's cookies are kept in the instance, and
 * addDefaultHeaders attaches them to later requests, so one instance carries cookie state across
 * calls.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.JsonResult;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.ssl.AbstractVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class HttpExecutor {

    private static final String TAG = "HttpExecutor";

    /**
     * User-Agent header value; when the caller passes null or empty, it comes from AppInfo.
     */
    private String userAgent;

    /**
     * Cookies from the latest non-null response, or from setCookies; buildCookieHeader joins them
     * into the Cookie header.
     */
    private String[] cookies;

    /**
     * Used for the default user agent, the network lookups, SafeHttpClient creation and
     * DomainHostManager.
     */
    private Context context;

    /**
     * 构造一个使用默认 User-Agent 的 HttpExecutor 实例
     */
    public static HttpExecutor create(Context context) {
        return create(context, null);
    }

    /**
     * 构造一个自定义的 User-Agent  HttpExecutor 实例
     */
    public static HttpExecutor create(Context context, String userAgent) {
        return new HttpExecutor(context, userAgent);
    }

    private HttpExecutor(Context context, String userAgent) {
        this.userAgent = userAgent;
        this.context = context;
        if (TextUtils.isEmpty(userAgent)) {
            this.userAgent = AppInfo.getUserAgent(this.context);
        }
    }

    /**
     * When Key is non-empty, returns content passed through CipherUtils.decrypt with that key;
     * otherwise returns content unchanged. doExecute calls this only when the caller gave an
     * encKey.
     */
    private static String encodeContent(String url, String Key, String content) {
        Log2.debug("HttpExecutor", "content=", content);
        if (!TextUtils.isEmpty(Key)) {
            return CipherUtils.decrypt(content, Key);
        }
        return content;
    }

    /**
     * 将请求的域名替换为指定 ip，并保留原域名用于 Host 头和证书校验
     */
    private HttpUriRequest rebindHost(SafeHttpClient httpclient, HttpUriRequest request, final String ip) {
        //create a new URL with IP address and make a new HTTP request
        try {
            // The whole URL is changed by plain text replacement: every occurrence of the host
            // string becomes the IP, including any occurrence in the path or query.
            String oldUrl = request.getURI().toURL().toString();
            final String host = request.getURI().getHost();
            String newUrl = oldUrl.replace(host, ip);
            Log2.debug(TAG, "new url: ", newUrl);

            // HttpUriRequest目前包括HttpGet、HttpPost等
            if (request instanceof HttpRequestBase) {
                URI newUri = new URI(newUrl);
                ((HttpRequestBase) request).setURI(newUri);
            }
            // The Host header keeps the original domain, so the server sees the name even though
            // the connection goes to the IP.
            request.setHeader("Host", host);

            // For https, the client's socket factory gets a verifier that treats a check against
            // the IP as a check against the original host, so the certificate must still match the
            // domain.
            if (oldUrl.startsWith("https")) {
                SSLSocketFactory sslSocketFactory = (SSLSocketFactory) httpclient.getConnectionManager().getSchemeRegistry().getScheme("https").getSocketFactory();
                sslSocketFactory.setHostnameVerifier(new AbstractVerifier() {
                    @Override
                    public void verify(String remoteHost, String[] cns, String[] subjectAlts) throws SSLException {
                        Log2.debug(TAG, "host: ", remoteHost, " ip: ", ip);
                        boolean useCipherSuites = true;
                        // Only the exact IP string is mapped back to the domain; any other
                        // remoteHost is verified as given.
                        if (ip.equals(remoteHost)) {
                            remoteHost = host;
                        }

                        // Uses AbstractVerifier's matching on the common names and subject
                        // alternative names; passing true asks for strict wildcard matching, where
                        // a wildcard covers one subdomain level.
                        verify(remoteHost, cns, subjectAlts, useCipherSuites);
                    }
                });
            }
        } catch (Throwable e) {
            // Any failure is only printed, and the request is returned as far as it was changed by
            // then.
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Each default is set only when the request lacks that header, so a Content-Type copied from a
     * post entity stays in place.
     */
    private void addDefaultHeaders(HttpUriRequest request) {
        if (!request.containsHeader("User-Agent")) {
            request.setHeader("User-Agent", userAgent);
        }
        if (!request.containsHeader("Content-Type")) {
            Log2.debug(TAG, "Http Content-Type --> application/x-www-form-urlencoded");
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        }
        if (!request.containsHeader("Accept-Encoding")) {
            Log2.debug(TAG, "Http Accept-Encoding --> gzip, deflate");

            request.setHeader("Accept-Encoding", "gzip, deflate");
        }
        String customCookie = buildCookieHeader();
        if (!request.containsHeader("Cookie") && ! TextUtils.isEmpty(customCookie)) {
            Log2.debug(TAG, "Http Cookie --> ", customCookie);
            request.setHeader("Cookie", customCookie);
        }
    }

    /**
     * Joins the non-empty cookies, skipping the literal text null, and ends each one with a
     * semicolon: {"a=1", "b=2;"} gives "a=1;b=2;". If nothing remains, the cookie from CurrentUser
     * is used instead.
     */
    private String buildCookieHeader() {
        String cookie = "";

        if (cookies != null && cookies.length > 0) {
            for(String c : cookies) {
                if (!TextUtils.isEmpty(c) && !c.equalsIgnoreCase("null")) {
                    c = c.endsWith(";") ? c : c + ";";
                    cookie += c;
                }
            }
        }

        Log2.debug(TAG, "the attached httpCookie = ", cookie);

        if (TextUtils.isEmpty(cookie)) {
            cookie = CurrentUser.getCookie();
        }

        return cookie;
    }

    public String get(String url) {
        // A plain GET with no redirects and no key, with the body read as a string.
        return get(url, new StringResponseHandler(), false, null);
    }

    public String get(String url, ResponseHandler responseHandler, String encKey) {
        return  get(url, responseHandler, false, encKey);
    }

    public String get(String url, ResponseHandler responseHandler, boolean redirect, String encKey) {
        // If the URL cannot be encoded, httpGet stays null and doExecute reports error code 6, or
        // 5 on a wap network.
        HttpGet httpGet = null;
        try {
            httpGet = new HttpGet(HttpHelper.encodeUrl(url));
        } catch (Exception e) {
            Log2.error(TAG, e.toString());
        }
        return execute2(httpGet, responseHandler,  redirect, encKey);
    }

    /**
     * Streams a GET body into filePath. The handler's content is success or fail, and it then goes
     * through the same decryption and JSON wrapping as any other reply.
     */
    public String download(String url, final String filePath) {
        ResponseHandler lrtResponseHandler = new ResponseHandler() {
			@Override
			public String handle(HttpResponse resp, int code) {
				String result = "fail";
				if (resp == null) {
					return result;
				}
				boolean success = false;
				// Only status 200 writes the file; any other status leaves success false.
				if (code == HttpStatus.SC_OK) {
					FileOutputStream outputStream = null;
					InputStream inputStream = null;
					try {
						File file = new File(filePath);
						// Missing parent directories and the file are created first; an existing
						// file is overwritten from the start by the FileOutputStream.
						if (!file.exists()) {
							File filePathFile = file.getParentFile();
							if (!filePathFile.exists()) {
								filePathFile.mkdirs();
							}
							file.createNewFile();
						}
						outputStream = new FileOutputStream(file);
						byte lbstmp[] = new byte[2048];
						int i = 0;
						int count = 0;
						long total = 0L;
						// The body stream comes from HttpHelper and is copied in 2048-byte chunks,
						// with total counting the bytes written.
						inputStream = HttpHelper.getInputStream(resp.getEntity());
						while ((i = inputStream.read(lbstmp)) > 0) {
							total += i;
							count = i;
							outputStream.write(lbstmp, 0, count);
						}
						long declared = resp.getEntity().getContentLength();
						// The copy counts as complete when no length is declared (negative), when
						// the entity has any content encoding, or when the bytes read equal the
						// declared length, e.g. 5000 declared and 5000 read.
						success = (declared < 0 || resp.getEntity().getContentEncoding() != null || declared == total);
					} catch (Exception e) {
						Log2.error(TAG, e.toString());
					} finally {
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								Log2.error(TAG, e.toString());
							}
						if (outputStream != null)
							try {
								outputStream.close();
							} catch (IOException e) {
								Log2.error(TAG, e.toString());
							}
					}
				}

				if (success){
					result = "success";
				} else {
					// On failure, any file at filePath is deleted; errors from the delete are
					// ignored.
					try {
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					} catch (Exception e) {
					}

				}
				return result;
			}
		};

        return get(url, lrtResponseHandler, null);
    }


    public String post(String url, HttpEntity formEntity) {
        // An empty key counts as no key, so ResponseDecryptor is tried on the reply.
        return post(url, formEntity, "");
    }

    public String post(String url, HttpEntity formEntity, String encKey) {
        return post(url, formEntity, new StringResponseHandler(), false, encKey);
    }

    public String post(String url, HttpEntity formEntity, ResponseHandler responseHandler, boolean redirect, String encKey) {
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(HttpHelper.encodeUrl(url));
        } catch (Exception e) {
            Log2.error(TAG, e.toString());
        }
        // With a null entity the POST goes out without a body; with a bad URL httpPost is null and
        // doExecute reports error code 6.
        if (httpPost != null && formEntity != null) {
            httpPost.setEntity(formEntity);
            Header contentType = formEntity.getContentType();
            Log2.debug(TAG, "doPost --> content type = ", contentType == null ? "null" : contentType.getValue());
            // The entity's Content-Type is copied onto the request, so addDefaultHeaders does not
            // replace it with the form default.
            if (contentType != null)  {
                httpPost.setHeader(contentType);
            }

        }
        return execute2(httpPost, responseHandler, redirect, encKey);
    }

    public String postForm(String url, ArrayList formparams) {
        return postForm(url, formparams, null);
    }

    public String postForm(String url, ArrayList formparams, String encKey) {
        UrlEncodedFormEntity entity = null;
        try {
            // formparams is the name-value list for a UTF-8 form body; if building it throws,
            // entity stays null and the POST is sent without a body.
            entity = new UrlEncodedFormEntity(formparams, "UTF-8");
        } catch (Exception e) {
            Log2.error(TAG, e.toString());
        }
        return post(url, entity, encKey);
    }

    /**
     * 先正常请求一次，若结果不合法且检测到 DNS 可能被劫持，再使用指定 ip 请求一次
     */
    public String execute2(HttpUriRequest request, ResponseHandler responseHandler, boolean redirect, String encKey) {
        // Steps form a small state machine: 1 is the first attempt, 2 is the retry through the
        // stored IP, 3 passes straight on, and 4 exits.
        final int stepOne = 1, stepTwo = 2, stepThree = 3, stepFour = 4;

        String result = null;
        boolean useHostIp = false;
        int step = stepOne;
        while (true) {
            Log2.debug(TAG, "state: ", step);
            if (stepOne == step) { //第一次请求
                result = doExecute(request, responseHandler, redirect, encKey, useHostIp);
                // A reply counts as good only if it parses as JSON with error_code 0 and non-empty
                // content; a good reply goes straight to exit.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        int errorCode = jsonObj.optInt("error_code", -1);
                        String content = jsonObj.optString("content", "");
                        if (errorCode == 0 && !TextUtils.isEmpty(content)) {
                            step = stepFour;
                            continue;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Any other reply leads to the IP retry only when DomainHostManager reports the
                // URL as hijacked; if that check throws, the first result is returned.
                try {
                    if (DomainHostManager.getInstance(context).isDnsHijacked(request.getURI().toURL().toString())) {
                        //检测到DNS解析ip可能被劫持过,请使用指定ip访问地址重试一把
                        step = stepTwo;
                        continue;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                step = stepFour;
            } else if (stepTwo == step) { //第二次请求
                // useHostIp makes doExecute rebind the request to a stored IP. doExecute returns
                // null when no IP is stored, and the first result is then kept.
                useHostIp = true;
                String res = doExecute(request, responseHandler, redirect, encKey, useHostIp);
                if (!TextUtils.isEmpty(res)) {
                    // 检查返回的json值是否合法，检查 error_code 和 content
                    try {
                        JSONObject jsonObj = new JSONObject(res);
                        int errorCode = jsonObj.optInt("error_code", -1);
                        String content = jsonObj.optString("content", "");
                        if (errorCode == 0 && !TextUtils.isEmpty(content)) {
                            result = res;
                            step = stepFour;
                            continue;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // A non-empty second reply replaces the first even when it fails the check, so
                    // the caller sees the later outcome.
                    result = res;
                }

                step = stepThree;
            } else if (stepThree == step) {
                step = stepFour;
            } else { //stepFour
                break;
            }
        }
        return result;
    }

    /**
     * 执行一次请求，返回包含错误码、错误信息和内容的 json 串；使用指定 ip 但取不到 ip 时返回 null
     */
    public String doExecute(HttpUriRequest request, ResponseHandler responseHandler, boolean redirect, String encKey, boolean useHostIp) {
        SafeHttpClient httpclient = null;
        // If execute returns null without throwing, code 1 and the failure message stay in place.
        String retContent = null, //请求回来的数据
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_req_fail); //消息，默认是请求失败,解析结果和报错都要改变该变量
        int errorCode = 1; //错误码，默认是请求失败

        boolean useLocalCertificate = true, //是否使用证书校验，true标识使用
                retryNoCertificate = false; //是否使用非证书校验方式请求（只请求一次）

        // rebindHost and addDefaultHeaders change this same object in place, so the caller's
        // request keeps the added headers and, after an IP retry, the rewritten URI.
        HttpUriRequest tempRequest = request;

        while (true) {
            try {
                if (tempRequest == null || tempRequest.getURI() == null) {
                    throw new IllegalArgumentException("the 'request' is invalid");
                }

                // Hosts containing the checked domain suffix get a client created with the host
                // name; other hosts get one without it and set retryNoCertificate.
                if (useLocalCertificate && tempRequest.getURI().getHost().contains(".360.cn")) {
                    String host = tempRequest.getURI().getHost();
                    httpclient = SafeHttpClient.create(null, context, host);
                } else {
                    httpclient = SafeHttpClient.create(null, context);
                    //非证书校验方式只请求一次，不再重试
                    retryNoCertificate = true;
                }

                HttpParams httpParams = httpclient.getParams();

                // When the active network's extra info names an APN that getApnProxy recognises,
                // requests go through that proxy.
                String apnName = getApnName(context);
                HttpHost apnProxy = getApnProxy(apnName);
                if (apnProxy != null) {
                    httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, apnProxy);
                }
                //设置请求302重定向
                HttpClientParams.setRedirecting(httpParams, redirect);

                addDefaultHeaders(tempRequest);

                final URL url = tempRequest.getURI().toURL();
                String queryUrl = url.toString();

                //使用指定IP访问
                if (useHostIp) {
                    // When no IP is stored for the URL, this returns null instead of a JSON
                    // result; the finally block still shuts down the client.
                    String hostIp = DomainHostManager.getInstance(context).getHostIp(queryUrl);
                    if (TextUtils.isEmpty(hostIp)) {
                        return null;
                    }
                    tempRequest = rebindHost(httpclient, tempRequest, hostIp);
                    Log2.debug(TAG, "host ip: ", hostIp);
                }

                HttpResponse response = httpclient.execute(tempRequest);
                int HttpStatusCode = -1;

                // Any non-null response sets code 0 whatever its HTTP status. The handler gets the
                // status code, or -1 when response is null, and decides what it means.
                if (response != null) {
                    // Each response replaces the stored cookies with those HttpHelper extracts,
                    // and buildCookieHeader sends them on the next request.
                    HttpStatusCode = response.getStatusLine().getStatusCode();
                    Log2.debug(TAG, "http code: ", HttpStatusCode);

                    // save cookie
                    cookies = HttpHelper.getCookies(response);

                    errorMsg = HttpMessages.getMessage(HttpMessageKey.http_req_success);
                    errorCode = 0;
                }
                Log2.debug(TAG, "execute --> HttpStatusCode = ", HttpStatusCode);

                // Without a handler, retContent stays null, so the result carries no content.
                if (responseHandler != null) {
                    retContent = responseHandler.handle(response, HttpStatusCode);
                    Log2.debug(TAG, "retContent=", retContent);
                    //解密
                    String decry = null;

                    Log2.debug(TAG, "url=", queryUrl);
                    // With no key, ResponseDecryptor is tried using the URL, and its output
                    // replaces the body only when non-empty. With a key, encodeContent applies
                    // CipherUtils instead.
                    if (TextUtils.isEmpty(encKey)) {
                        decry = ResponseDecryptor.decrypt(queryUrl, retContent);
                        Log2.debug(TAG, "decry=", decry);

                        if (!TextUtils.isEmpty(decry)) {
                            retContent = decry;
                        }

                        Log2.debug(TAG, "retContent=", retContent);
                    }
                    else {
                        retContent = encodeContent(queryUrl, encKey, retContent);
                    }
                }
            } catch (IllegalArgumentException e) {
                // Each catch overrides the 0 set after the response: 6 for a bad argument, 3 for
                // SSL, 4 for a connect or read timeout, and 2 for anything else.
                Log2.error(TAG, e);
                errorCode = 6;
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_illegal_args);
            } catch (SSLException e) {
                Log2.error(TAG, e);
                errorCode = 3;
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_ssl_exception);
            } catch (ConnectTimeoutException e) {
                Log2.error(TAG, e);
                errorCode = 4;
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_time_out);
            } catch (SocketTimeoutException e) {
                Log2.error(TAG, e);
                errorCode = 4;
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_time_out);
            } catch (Throwable e) {
                Log2.error(TAG, e);
                errorCode = 2;
                errorMsg = HttpMessages.getMessage(HttpMessageKey.http_io_exception);
            } finally {
                // The client is shut down after each attempt, including the early null return, so
                // each call builds a new SafeHttpClient.
                if (httpclient != null) {
                    httpclient.shutdown();
                }
            }

            Log2.debug(TAG, "useLocalCertificate=", useLocalCertificate);
            Log2.debug(TAG, "retryNoCertificate=", retryNoCertificate);
            // Another pass through the loop happens only when both flags are false.
            if (useLocalCertificate || retryNoCertificate) {
                break;
            }
        } //while(true) end

        // 是否引起异常
        boolean hasError = true;
        // Content must parse as a JSON object for the call to count as error-free; a plain-text
        // body with code 0 still counts as an error.
        if (errorCode == 0 && !TextUtils.isEmpty(retContent)) {
            try {
                JSONObject json = new JSONObject(retContent);
                hasError = false;
            } catch (Exception e) {
                Log2.error(TAG, e.toString());
                hasError = true;
            }
        }
        // 如果不是 OK，则检查是否 wap 接入点异常
        if (hasError && AppInfo.isWapNetwork(context)) {
            errorCode = 5;
            errorMsg = HttpMessages.getMessage(HttpMessageKey.http_apn_wap_tips);
        }

        Log2.debug(TAG, "execute()  --> errorCode = ", errorCode+",  errorMsg = ", errorMsg, ", content = ", retContent);
        return JsonResult.build(errorCode, errorMsg, retContent);
    }

    /**
     * Returns the active network's extra info (the APN name on mobile networks), or empty when
     * there is no available network or the lookup throws.
     */
    private static String getApnName(Context context) {
        String apnName = "";
        ConnectivityManager manager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return apnName;
            }
            apnName = info.getExtraInfo();
        } catch (Exception e) {
            Log2.error(TAG, e.toString());
            return apnName;
        }
        return apnName;
    }

    /**
     * Matching is on the lowercased name's prefix. Each recognised prefix maps to a fixed proxy on
     * port 80; empty, null or unknown names give null, and then no proxy is set.
     */
    public static HttpHost getApnProxy(String apnName) {
        if (!TextUtils.isEmpty(apnName)) {
            Log2.debug(TAG, "getApnProxy : ", apnName);
            apnName = apnName.toLowerCase();
            if (apnName.startsWith("uniwap") || apnName.startsWith("3gwap")) {
                return new HttpHost("10.0.0.172", 80); // set uniwap/3gwap proxy
            } else if (apnName.startsWith("cmwap")) {
                return new HttpHost("10.0.0.172", 80); // set移动wap  proxy
            } else if (apnName.startsWith("ctwap")) {
                return new HttpHost("10.0.0.200", 80); // set电信wap  proxy
            }
        }
        return null;
    }

    /**
     * Replaces the cookies used by the next request; doExecute overwrites them again after each
     * response.
     */
    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }

    public String[] getCookies() {
        return this.cookies;
    }

    public String getWithKey(String url, String key) {
        // A GET with key passed as encKey, so CipherUtils handles the reply instead of
        // ResponseDecryptor.
        return this.get(url, new StringResponseHandler(), false, key);
    }
}
