/*
 * Sends a blocking HTTP request with JSON headers and returns the whole response body as UTF-8
 * text, or null on any failure. postJson encodes the string as UTF-8 and passes it to request.
 */
package com.taldelor.qihoo.chatroom;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpClient2
{
  public static String postJson(final String url, final String json, final Map headers)
  {
    try
    {
      return request(url, json.getBytes("utf-8"), "POST", headers);
    }
    catch (UnsupportedEncodingException ex)
    {
      ex.printStackTrace();
    }
    return null;
  }
  
  public static String request(final String url, final byte[] bytes, final String method, final Map headers)
  {
    try
    {
      // This setting is static, so it applies to every HttpURLConnection in the process, not just
      // this one.
      HttpURLConnection.setFollowRedirects(true);
      final HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestProperty("Accept", "application/json");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("connection", "Keep-Alive");
      // Caller headers are set after the defaults, so a caller can replace Accept, Content-Type or
      // connection.
      if (headers != null)
      {
        final Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext())
        {
          final String name = (String)iterator.next();
          final String value = (String)headers.get(name);
          connection.setRequestProperty(name, value);
        }
      }
      connection.setRequestMethod(method);
      // The read timeout is 300000 ms, that is, five minutes per read.
      connection.setReadTimeout(300000);
      // Only methods other than GET and DELETE send a body. A failed write is printed, and the
      // response is still read.
      if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("DELETE"))
      {
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStream os = null;
        try
        {
          os = connection.getOutputStream();
          os.write(bytes);
          os.flush();
        }
        catch (Exception ex2)
        {
          ex2.printStackTrace();
        }
        finally
        {
          if (os != null) {
            os.close();
          }
        }
      }
      else
      {
        connection.connect();
      }
      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      int len = 0;
      final byte[] buffer = new byte[1024];
      // An HTTP error status makes getInputStream throw, so such responses also end in the null
      // return below.
      while ((len = connection.getInputStream().read(buffer)) != -1) {
        bos.write(buffer, 0, len);
      }
      return new String(bos.toByteArray(), "utf-8");
    }
    catch (Exception ex)
    {
      System.out.println("发送 POST 请求出现异常！" + ex);
      return null;
    }
  }
}
