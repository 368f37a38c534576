/*
 * HTTP helpers for the payment client: a plain GET through a shared HttpClient, a form POST
 * through a fresh client, an encrypted POST for API calls, and APK downloads handed to
 * DownloadTask. postEncrypted picks a timeout and delegates to postEncryptedWithTimeout. That
 * method sorts and URL-encodes the parameters, encrypts the body in pieces with publicKey, sends
 * it with the product and retailer headers, and reverses the process on the reply. productId,
 * retailerId and publicKey are mutable statics read on every encrypted request, so they must be
 * set before the first such call.
 */
package com.zenvono.pay.net;

import android.net.Uri;
import android.os.Environment;

import com.zenvono.pay.crypto.SignUtils;
import com.zenvono.pay.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class HttpUtil {
    /**
     * Shared client used only by httpGet; postForm builds its own.
     */
    public static HttpClient client = null;
    public static String productId = "2";
    public static String retailerId = "1";
    // 服务器RSA公钥(加密请求、解密返回)，可由meta-data "zenvono_public_key" 设置
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDebKpTt0Qm79N2jvtmkrgsfurmSQFMLtJxNCKCpNd6zFaqyPCrJwU3IALxDA6pxF6vnrKPwiBHwjzpOVl/xVkmWYGpYbI1h1y57Ufr4x7+ldvWas8HM7m3jjRAo5sx/pLgzNqfbKDtl49LeaZGSl7ETlfOewL99w7X9y6b6y8VIwIDAQAB";

    static {
        client = new DefaultHttpClient();
    }

    public interface DownloadListener {
        void onComplete(File file);

        void onFailure();

        void onProgress(int progress);

        void onStart();
    }

    /**
     * Returns the body as a string only for status 200. Any other status gives null, and network
     * errors are thrown to the caller.
     */
    public static String httpGet(String str) throws Exception {
        String msg = null;
        HttpResponse response = client.execute(new HttpGet(str));
        if (response.getStatusLine().getStatusCode() == 200) {
            msg = EntityUtils.toString(response.getEntity());
        }
        return msg;
    }

    /**
     * The two verification-code endpoints get a 10-second connect and read timeout, and every
     * other URL gets 5 seconds. The URL must equal buildUrl's output exactly to get the longer
     * timeout. Any exception is printed and turned into null, so callers cannot tell a network
     * error from a non-200 reply.
     */
    public static String postEncrypted(String str, Map params) {
        if (RequestParams.buildUrl("uc/authCode3").equals(str)
                || RequestParams.buildUrl("uc/authCode").equals(str)) {
            try {
                return postEncryptedWithTimeout(str, params, 10000);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        try {
            return postEncryptedWithTimeout(str, params, 5000);
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Keys are sorted so the plaintext always has the same order, e.g. {b=2, a=x y} becomes
     * a=x+y&b=2, because URLEncoder turns a space into +. Dropping the trailing & needs at least
     * one parameter, and every key and value must be a String.
     */
    private static String postEncryptedWithTimeout(String str, Map map, int i) throws Exception {
        String message = null;
        List<String> list = new ArrayList(map.keySet());
        Collections.sort(list);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < list.size(); i2++) {
            String str2 = (String) list.get(i2);
            String str3 = (String) map.get(str2);
            stringBuffer.append(String.valueOf(str2) + "=" + URLEncoder.encode(str3, "utf-8") + "&");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        byte[] toEncryptedBytes = stringBuffer.toString().getBytes("UTF-8");// content
        StringBuilder encryptedPostContent = new StringBuilder();
        byte[] encryptedPieceBytes = null;
        // the request body is encrypted in blocks of at most 117 bytes
        int encryptedBytePieceLength = 117;

        // Example: a 300-byte body is split into pieces of 117, 117 and 66 bytes. Each piece is
        // encrypted and Base64-encoded, and the request body is those encoded pieces joined
        // together.
        for (int offset = 0; offset < toEncryptedBytes.length; offset += encryptedBytePieceLength) {
            if (offset + encryptedBytePieceLength > toEncryptedBytes.length) {
                encryptedPieceBytes = new byte[(toEncryptedBytes.length - offset)];
            } else {
                encryptedPieceBytes = new byte[encryptedBytePieceLength];
            }
            System.arraycopy(toEncryptedBytes, offset, encryptedPieceBytes, 0,
                    encryptedPieceBytes.length);
            encryptedPostContent.append(SignUtils.base64Encode(SignUtils.encrypt(
                    encryptedPieceBytes,
                    publicKey)));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(str).openConnection();
        conn.setRequestMethod("POST");
        conn.setReadTimeout(i);
        conn.setConnectTimeout(i);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("X-ANFAN-PRODUCTID", productId);
        conn.setRequestProperty("X-ANFAN-RETAILER", retailerId);// retailerid
        conn.getOutputStream().write(encryptedPostContent.toString().getBytes());
        conn.getOutputStream().flush();
        conn.getOutputStream().close();
        // A reply with any status other than 200 returns null without its body being read.
        if (conn.getResponseCode() == 200) {
            byte[] encodedRespBytes = SignUtils.base64Decode(readStream(conn));
            int offset2 = 0;
            ArrayList<Byte> decodedRespBytes = new ArrayList();
            // the response is decrypted in blocks of 128 bytes
            while (offset2 < encodedRespBytes.length) {
                // Each 128-byte slice is decrypted with publicKey and its output appended, so a
                // 256-byte decoded reply gives two slices. The decoded length must be a multiple
                // of 128 for the copy to stay in bounds.
                byte[] encodedRespPieceBytes = new byte[128];
                System.arraycopy(encodedRespBytes, offset2, encodedRespPieceBytes, 0,
                        encodedRespPieceBytes.length);
                byte[] decodedRespPieceBytes = SignUtils
                        .decrypt(encodedRespPieceBytes,
                                publicKey);
                for (byte b : decodedRespPieceBytes) {
                    decodedRespBytes.add(Byte.valueOf(b));
                }
                offset2 += 128;
            }
            // The whole reply is decoded as UTF-8 in one step, so a multi-byte character split
            // across two slices still decodes correctly.
            byte[] respBytes = new byte[decodedRespBytes.size()];
            for (int i3 = 0; i3 < respBytes.length; i3++) {
                respBytes[i3] = ((Byte) decodedRespBytes.get(i3)).byteValue();
            }
            return new String(respBytes, "utf-8");
        }
        return message;
    }

    /**
     * Sends map as a UTF-8 form body, with 5-second connect and socket timeouts. A 200 reply
     * returns the body text, other statuses are logged and give null, and I/O errors are thrown.
     */
    public static String postForm(String str, Map map) throws Exception {
        String stringToTest = null;
        HttpPost post = new HttpPost(str);
        List<NameValuePair> params = new ArrayList();
        for (String key : (Set<String>) map.keySet()) {
            params.add(new BasicNameValuePair(key, (String) map.get(key)));
        }
        post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter("http.connection.timeout", Integer.valueOf(5000));
        client.getParams().setParameter("http.socket.timeout", Integer.valueOf(5000));
        HttpResponse response = client.execute(post);
        if (response.getStatusLine().getStatusCode() == 200) {
            stringToTest = EntityUtils.toString(response.getEntity());
        } else {
            Logger.info("HttpUtil", "响应码：" + response.getStatusLine().getStatusCode());
        }
        return stringToTest;
    }

    /**
     * Joins every line of the response with no separator. A read error is printed and leaves the
     * result null, and the connection is disconnected either way.
     */
    private static String readStream(HttpURLConnection connection) throws IOException {
        String returnString = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuffer responseBuffer = new StringBuffer();
            String line = reader.readLine();
            while (line != null) {
                responseBuffer.append(line);
                line = reader.readLine();
            }
            returnString = responseBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            reader.close();
            connection.disconnect();
        }
        return returnString;
    }

    /**
     * The file name is the URL's last path segment, and the data is fetched under a .tmp name in
     * the public Downloads folder, so game.apk is fetched as game.tmp. Both the temporary File and
     * the final File are passed to DownloadTask, which starts at once.
     */
    public static void downloadApk(String url, DownloadListener listener) {
        String apkName = Uri.parse(url).getLastPathSegment();
        String tmpApkName = apkName.replace(".apk", ".tmp");
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The folder is created only when it is not null and is not already a directory.
        if (!(downloadDir == null || downloadDir.isDirectory())) {
            downloadDir.mkdirs();
        }
        File tmpFile = new File(downloadDir, tmpApkName);
        File apkFile = new File(downloadDir, apkName);
        new DownloadTask(url, tmpFile, apkFile, listener).execute(new Void[0]);
    }
}
