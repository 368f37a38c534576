package com.zentero.framework.errorlog;

import android.content.Context;

import com.zentero.framework.FrameworkConstants;
import com.zentero.framework.Logger;

import java.util.HashMap;

/** Catches uncaught exceptions: writes the crash log and sends it (SendThread), then hands over to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{

    static final Object logLock = new Object();
    static final Object sendLock = new Object();
    HashMap logExtras;
    HashMap postParams;
    String signKey;
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, HashMap logExtras, HashMap postParams, String signKey)
    {
        this.context = context.getApplicationContext();
        this.logExtras = logExtras;
        this.postParams = postParams;
        this.signKey = signKey;
    }

    /** extras: written into the log; params: posted with the upload and signed with signKey */
    public static CrashHandler install(Context context, HashMap extras, HashMap params, String signKey)
    {
        FrameworkConstants.init(context);
        CrashHandler handler = new CrashHandler(context, extras != null ? extras : new HashMap(), params != null ? params : new HashMap(), signKey);
        handler.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        SendThread sendThread = new SendThread(this, context, throwable);
        sendThread.start();
        try
        {
            sendThread.join(10000L);
        }
        catch (InterruptedException e)
        {
            Logger.d("CrashHandler", "uncaughtException, interrupted.");
        }
        if (previous != null)
        {
            previous.uncaughtException(thread, throwable);
        }
    }
}
