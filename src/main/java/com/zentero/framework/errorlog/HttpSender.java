/*
 * Sends form fields and files in one signed HTTP POST and reports whether the server's reply text
 * contains "succ". post adds a millisecond "ts" field to the caller's map, then totals the byte
 * size of the parts. It signs the fields using the key plus that total, attaches the files, and
 * posts through HttpClient2.
 */
package com.zentero.framework.errorlog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zentero.framework.Logger;
import com.zentero.framework.MD5;
import com.zentero.framework.http.HttpClient2;
import com.zentero.framework.http.HttpResponse2;
import com.zentero.framework.http.RequestParams;
import com.zentero.framework.http.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpSender
{

    private static final String TAG = "HttpSend";
    private String signKey;

    public HttpSender(String s)
    {
        signKey = s;
    }

    // MD5 over the entries sorted and joined as key=value&..., followed by the given suffix.
    private String makeSign(HashMap hashmap, String s)
    {
        ArrayList arraylist = new ArrayList(hashmap.entrySet());
        Collections.sort(arraylist, new EntryKeyComparator(this));
        StringBuilder stringbuilder = new StringBuilder();
        Map.Entry entry;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); stringbuilder.append((String)entry.getKey()).append('=').append((String)entry.getValue()).append('&'))
        {
            entry = (Map.Entry)iterator.next();
        }

        // Removes the trailing '&' left by the loop. For entries a=1 and b=2 in comparator order,
        // the signed text is "a=1&b=2" followed by the suffix; an empty map signs the suffix
        // alone.
        if (stringbuilder.toString().endsWith("&"))
        {
            stringbuilder.deleteCharAt(stringbuilder.length() - 1);
        }
        stringbuilder.append(s);
        String md5 = MD5.getMD5(stringbuilder.toString());
        Logger.log("HttpSend", (new StringBuilder("MD5Sign=")).append(md5).toString());
        return md5;
    }

    public boolean isNetworkConnected(Context context)
    {
        NetworkInfo anetworkinfo[];
        // Any network in the CONNECTED state counts, whatever its type.
        anetworkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getAllNetworkInfo();
        if (anetworkinfo != null)
        {
            for (int i = 0; i < anetworkinfo.length; i++)
            {
                if (anetworkinfo[i].getState() == android.net.NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    public boolean post(Context context, String s, HashMap hashmap, UploadPart... auploadpart)
        throws IOException
    {
        int i;
        boolean flag;
        // The timestamp is put into the caller's map, so it is covered by the signature and stays
        // in that map after the call.
        hashmap.put("ts", (new StringBuilder(String.valueOf(System.currentTimeMillis()))).toString());
        HttpClient2 httpclient2 = new HttpClient2(context);
        Object obj = new RequestParams(hashmap);
        if (auploadpart != null)
        {
            i = 0;
            int j = auploadpart.length;
            int k = 0;
            for (; k < j;)
            {
                UploadPart uploadpart = auploadpart[k];
                // A part with an input stream counts its file length, and any other part counts
                // the length of its byte data. The sum is narrowed to int.
                if (uploadpart.getInStream() != null)
                {
                    Logger.d("HttpSend", "post, getInStream != null.");
                    i = (int)((long)i + uploadpart.getFile().length());
                } else
                {
                    Logger.d("HttpSend", "post, getInStream == null.");
                    i += uploadpart.getData().length;
                }
                k++;
            }
        } else
        {
            i = 0;
        }
        if (hashmap != null)
        {
            ((RequestParams) (obj)).put("sign", makeSign(hashmap, (new StringBuilder(String.valueOf(signKey))).append(i).toString()));
        }
        if (auploadpart != null)
        {
            int l = auploadpart.length;
            for (int i1 = 0; i1 < l; i1++)
            {
                UploadPart uploadpart1 = auploadpart[i1];
                ((RequestParams) (obj)).put(uploadpart1.getName(), uploadpart1.getFile());
            }

        }
        String resp = (String)((HttpResponse2)httpclient2.post(s, ((RequestParams) (obj)), new ResponseParser())).getResult();
        obj = (new StringBuilder("resp is : ")).append(resp).toString();
        flag = false;
        // A null or empty reply counts as failure. Any other reply succeeds if it contains "succ".
        if (!TextUtils.isEmpty(resp))
        {
            return resp.contains("succ");
        }
        return flag;
    
    }

}
