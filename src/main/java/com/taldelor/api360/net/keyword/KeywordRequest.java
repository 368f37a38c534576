/*
 * Fetches the keyword list from the server and keeps the process-wide filter used by filterText.
 * start sends a request carrying the locally stored version and keeps its future. readStream
 * parses the JSON reply and hands a result code to saveKeywords. saveKeywords stores that code as
 * the future's priority; on success with a newer version it persists the list and queues
 * KeywordLoadTask through the TaskRunner. That task calls applyStoredKeywords, which compiles a
 * new KeywordFilter from the saved comma-separated list and swaps it in.
 */
package com.taldelor.api360.net.keyword;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.helper.TaskRunner;
import com.taldelor.api360.model.SessionType;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.utils.CharsetUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KeywordRequest extends BaseRequest
{
    private static String typeName = "GetKeyword";
    /**
     * Null until applyStoredKeywords has run; while it is null, filterText returns text unmasked.
     */
    private static KeywordFilter filter = null;
    /**
     * Future of the most recent send; a new start cancels the previous one before replacing it.
     */
    private static SettableFuture pendingTask;

    /**
     * Set by start and used by fetchKeywords, so start must have run before any keyword load is
     * queued.
     */
    public static TaskRunner callback;
    private Context context;
    private int status = 0;

    public KeywordRequest()
    {
        super(typeName);
    }

    public static String filterText(Context context, TextMessage textMessage)
    {
        String filtedStr;
        SessionType sessionType = SessionType.fromTarget(textMessage.getTarget());
        boolean shoudFilter = false;

        if (sessionType != null)
        {
            SharedPreferences prefs = context.getSharedPreferences("taldelor_keywords_filter", Context.MODE_PRIVATE);
            String prefsKey = sessionType.name();
            // Defaults to true, so a session type with no stored flag is filtered; a null session
            // type is filtered as well.
            boolean shouldFilter = prefs.getBoolean(prefsKey, true);
            shoudFilter = !shouldFilter;
        }

        if (shoudFilter)
        {
            // The stored flag for this session type is false, so the text is returned as is.
            filtedStr = textMessage.getText();
        }
        else
        {
            String originStr = textMessage.getText();
            if (filter != null && originStr != null)
            {
                return filter.filter(originStr);
            }

            return originStr;
        }

        return filtedStr;
    }

    public static void fetchKeywords(Context context)
    {
        KeywordRequest.callback.post2(new KeywordLoadTask(context));
    }

    public static void start(Context context, RequestSender requestSender, TaskRunner callback)
    {
        KeywordRequest request = new KeywordRequest();
        KeywordRequest.callback = callback;
        SharedPreferences prefs = context.getSharedPreferences("taldelor_keywords", Context.MODE_PRIVATE);
        int storedVersion = prefs.getInt("version", 0);
        request.context = context;
        // Sends the stored version, 0 if none was saved; saveKeywords later persists only replies
        // with a higher versionNo.
        request.addParam("VersionNo", storedVersion);
        synchronized (request)
        {
            if (KeywordRequest.pendingTask != null)
            {
                KeywordRequest.pendingTask.cancel(true);
            }

            KeywordRequest.pendingTask = requestSender.send(request);
            request.setListener(KeywordRequest.pendingTask);
        }

    }

    private void saveKeywords(String keywords, int version, int priority)
    {
        synchronized (this)
        {
            // The result code lands on the future's priority: 0 for success, 304 for a read or
            // progress failure, 700, 301 and 800 for server statuses 310, 300 and 500, and 9999
            // for a blank reply or any other status.
            this.getRequestFuture().setPriority(priority);
        }

        if (priority != 0)
        {
            return;
        }

        Context context = this.context;
        SharedPreferences prefs = context.getSharedPreferences("taldelor_keywords", Context.MODE_PRIVATE);
        // Example: with stored version 3, a reply of version 5 is saved and reloaded; a reply of 3
        // or lower leaves the old list and filter untouched.
        if (prefs.getInt("version", 0) < version)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version", version);
            editor.putString("keywords", keywords);
            // commit writes synchronously, so the queued load task reads the new list.
            editor.commit();
            fetchKeywords(context);
        }

    }

    public static void applyStoredKeywords(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("taldelor_keywords", Context.MODE_PRIVATE);
        String storedKeywords = prefs.getString("keywords", null);
        if (storedKeywords != null)
        {
            // Example: a stored value of a, b,,c yields a, b and c; blank entries are dropped and
            // the rest trimmed.
            String[] keywordArray = storedKeywords.split(",");
            KeywordFilter keywordFilter = new KeywordFilter();
            List list = new ArrayList();
            int keywordCount = keywordArray.length;
            for (int i = 0; i < keywordCount; ++i)
            {
                String str = keywordArray[i];
                if (CharsetUtils.isBlank(str))
                {
                    continue;
                }

                list.add(str.trim());
            }

            keywordFilter.compileKeywords(list);
            // The shared filter is replaced only after compileKeywords has finished on the new
            // one.
            synchronized (KeywordRequest.class)
            {
                KeywordRequest.filter = keywordFilter;
            }

        }

    }

    public final void onStart()
    {
    }

    public final void onProgress(int n)
    {
        // A progress event is treated as a failure and recorded as 304.
        this.saveKeywords("", -1, 304);
    }

    public final boolean readStream(InputStream inputStream, long l)
    {
        try
        {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len;
            String readBuf;
            while (true)
            {
                len = bufferedInputStream.read(buffer);
                if (len == -1)
                {
                    // The body is collected in full, passed through encode and decoded to a
                    // string; a blank result is recorded as 9999.
                    readBuf = CharsetUtils.decode(this.encode(byteArrayOutputStream.toByteArray()));
                    if (CharsetUtils.isBlank(readBuf))
                    {
                        this.saveKeywords("", -1, 9999);
                        return true;
                    }

                    break;
                }

                byteArrayOutputStream.write(buffer, 0, len);
            }

            JSONObject jsonObject = new JSONObject(readBuf);
            // The reply must hold an integer status, plus keyword (the comma-separated list) and
            // versionNo when the status is 200.
            this.status = jsonObject.getInt("status");
            if (this.status == 200)
            {
                this.saveKeywords(jsonObject.getString("keyword"), jsonObject.getInt("versionNo"), 0);
                return true;
            }

            if (this.status == 310)
            {
                this.saveKeywords("", -1, 700);
                return true;
            }

            if (this.status == 300)
            {
                this.saveKeywords("", -1, 301);
                return true;
            }

            if (this.status == 500)
            {
                this.saveKeywords("", -1, 800);
                return true;
            }

            this.saveKeywords("", -1, 9999);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Read, decode and JSON errors, including a missing field, are recorded as 304.
            this.saveKeywords("", -1, 304);
        }
        finally
        {
            // The input stream is closed on every path, including the early returns above.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }

        // Returns true on every path; outcomes travel only through saveKeywords.
        return true;
    }
}
