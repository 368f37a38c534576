/*
 * Runs one crash-log cycle on its own thread: it writes the pending message or throwable to the
 * current log file, then decides whether an upload is due. If so, it uploads the files in the log
 * directory and deletes them after a successful upload. Writing and renaming happen under
 * CrashHandler.logLock and uploading under CrashHandler.sendLock, so other threads can keep
 * logging while an upload runs. An upload is due when the directory has files and either WiFi is
 * connected or more than 300 seconds have passed since the stored send time.
 */
package com.zentero.framework.errorlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zentero.framework.Logger;

import java.io.File;

public class SendThread extends Thread
{

    String message;
    ErrorLogUtil errorLog;
    Context context;
    Throwable throwable;
    public final String dirtyFlag;
    public final int sendInterval;
    private boolean dumpEnabled;
    private boolean checkEnabled;
    private boolean sendEnabled;
    private boolean deleteEnabled;
    /**
     * Number of upload attempts; starting at 1 gives a single try.
     */
    private int retryCount;
    public final String tag;
    final CrashHandler crashHandler;

    /**
     * Each thread builds its own ErrorLogUtil from the handler's extras, post fields and sign key,
     * so threads share no FileManager.
     */
    public SendThread(CrashHandler crashhandler, Context context, String s)
    {
        crashHandler = crashhandler;
        retryCount = 1;
        dirtyFlag = "DIRTY_FLAG";
        tag = "handleThread";
        sendInterval = 300;
        dumpEnabled = true;
        checkEnabled = true;
        sendEnabled = true;
        deleteEnabled = true;
        this.context = context;
        message = s;
        errorLog = new ErrorLogUtil(this.context, crashhandler.logExtras, crashhandler.postParams, crashhandler.signKey);
    }

    public SendThread(CrashHandler crashhandler, Context context, Throwable throwable)
    {
        crashHandler = crashhandler;
        retryCount = 1;
        dirtyFlag = "DIRTY_FLAG";
        tag = "handleThread";
        sendInterval = 300;
        dumpEnabled = true;
        checkEnabled = true;
        sendEnabled = true;
        deleteEnabled = true;
        this.context = context;
        this.throwable = throwable;
        errorLog = new ErrorLogUtil(this.context, crashhandler.logExtras, crashhandler.postParams, crashhandler.signKey);
    }

    // Writes the pending log entry, then uploads and clears the log directory when sending is due.
    private void process()
    {
        boolean flag = false;
        boolean needSend;
        synchronized (CrashHandler.logLock)
        {
            if (errorLog == null)
            {
                Logger.d(tag, "process, elog == null");
                return;
            }
            if (!TextUtils.isEmpty(message) && dumpEnabled)
            {
                // The message and the throwable are each written as a separate record when
                // present, so with both set, two records are written.
                errorLog.dumpLog(message);
            }
            if (throwable != null && dumpEnabled)
            {
                errorLog.dumpLog(throwable);
            }
            if (checkEnabled)
            {
                needSend = needSendFile();
            } else
            {
                needSend = false;
            }
            if (needSend)
            {
                // The LogDirManager has to be created here because sendFiles relies on it.
                errorLog.initLogDirManager();
                long l1 = System.currentTimeMillis();
                // Changing the shared name makes FileManagers created after this point write to a
                // new file, named "ErrorLog" plus the millisecond time.
                ErrorLogUtil.currentLogName = (new StringBuilder(String.valueOf(ErrorLogUtil.logNamePrefix))).append(l1).toString();
            }
        }
        synchronized (CrashHandler.sendLock)
        {
            // needSend was settled under logLock. Returning here skips both the upload and the
            // send-time update.
            if (!needSend || !sendEnabled)
            {
                Logger.d(tag, "process, not needSend.");
                return;
            }
            while (retryCount > 0)
            {
                flag = errorLog.sendFiles();
                if (flag)
                {
                    break;
                }
                retryCount--;
            }
            // The send time is stored after the attempt whether or not it succeeded, so the
            // 300-second timeout restarts either way.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("SEND_TIME", Long.toString(System.currentTimeMillis() / 1000L));
            editor.commit();
            // Files are deleted only after a successful upload, so files from a failed upload stay
            // for the next cycle.
            if (flag && deleteEnabled)
            {
                errorLog.deleteLogFiles();
            } else
            {
                Logger.d("handleThread", "process, can not delete.");
            }
        }
    }

    private boolean isWifiConnected(Context context)
    {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService("connectivity");
        android.net.NetworkInfo networkinfo = connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkinfo != null && networkinfo.getState() == android.net.NetworkInfo.State.CONNECTED;
    }

    private boolean checkHasFiles(String s)
    {
        Logger.d("handleThread", (new StringBuilder("checkHasFiles, path is : ")).append(s).toString());
        File file = new File(s);
        if (!file.exists())
        {
            Logger.d("handleThread", "checkHasFiles, dir not exist.");
            return false;
        }
        // listFiles returns null when the path is not a directory or cannot be read.
        File afile[] = file.listFiles();
        if (afile == null)
        {
            Logger.d("handleThread", "checkHasFiles, path is not dir.");
            return false;
        }
        if (afile.length == 0)
        {
            Logger.d("handleThread", "checkHasFiles, dir has not file.");
            return false;
        }
        for (int i1 = 0; i1 < afile.length; i1++)
        {
            Logger.d("handleThread", (new StringBuilder("checkHasFiles, file")).append(i1).append(" ' name is : ").append(afile[i1].getName()).toString());
        }

        Logger.d("handleThread", "checkHasFiles, dir has files.");
        return true;
    }

    /**
     * With no files nothing is sent. With files, a WiFi connection alone is enough; otherwise the
     * timeout decides.
     */
    private boolean needSendFile()
    {
        boolean flag = false;
        if (checkHasFiles(ErrorLogUtil.logDir))
        {
            if (isWifiConnected(context))
            {
                Logger.d("handleThread", "needSendFile, wifi need.");
                flag = true;
            } else
            if (isTimeout())
            {
                Logger.d("handleThread", "needSendFile, timeout need.");
                return true;
            }
        }
        return flag;
    }

    private boolean isTimeout()
    {
        int i1 = 0;
        boolean flag0;
        if (errorLog != null)
        {
            // On the first call with no stored time, this returns 0 and records the current
            // second, so the first timeout is measured from that check.
            i1 = errorLog.getSecondsSinceSend();
        }
        flag0 = false;
        // Strictly greater: 301 seconds gives true, while exactly 300 gives false.
        if(i1>300)flag0=true;
        return flag0;
    }

    /**
     * The work happens only when the thread runs; calling start keeps it off the caller's thread.
     */
    public void run()
    {
        process();
    }
    
}
