/*
 * Writes messages and crash traces into a log file under a fixed directory on external storage,
 * and uploads the collected files over HTTP. The static logDir and currentLogName are shared by
 * every instance. A FileManager is created lazily on the first dump or send and keeps the file
 * name that is current at that moment. The LogDirManager exists only after initLogDirManager, and
 * loadLogFiles, sendFiles and deleteLogFiles depend on it. Upload success is decided by
 * HttpSender, and each send checks network availability before posting.
 */
package com.zentero.framework.errorlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zentero.framework.FrameworkConstants;
import com.zentero.framework.Logger;
import com.zentero.framework.http.NetworkUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class ErrorLogUtil
{

    public static final String SEND_TIME = "SEND_TIME";
    /**
     * Built once in the static initializer as the external storage root plus "/CrashCatcher/". The
     * trailing slash lets callers append a file name directly.
     */
    public static final String logDir;
    public static String logNamePrefix;
    /**
     * Mutable and shared by all instances. Changing it only affects FileManagers created
     * afterwards, because a FileManager keeps the name it was built with.
     */
    public static String currentLogName;
    Context context;
    /**
     * Read directly by FileManager, which appends every key followed by its value to each record
     * and casts each value to String.
     */
    HashMap logExtras;
    private String uploadUrl;
    private HashMap postParams;
    private String signKey;
    private final String tag;
    private FileManager fileManager;
    private LogDirManager logDirManager;

    /**
     * The first map becomes the per-record extras, the second the form fields posted with each
     * upload, and the string the key mixed into the request signature.
     */
    public ErrorLogUtil(Context context, HashMap hashmap, HashMap hashmap1, String s)
    {
        uploadUrl = FrameworkConstants.ERROR_LOG_URL;
        tag = "errorLogUtil";
        fileManager = null;
        logDirManager = null;
        this.context = context;
        logExtras = hashmap;
        postParams = hashmap1;
        signKey = s;
    }

    /**
     * Creates the FileManager for logDir plus currentLogName, which also creates the directory and
     * file if they are missing. A later change of currentLogName does not reach a manager that
     * already exists.
     */
    private void ensureFileManager()
    {
        if (fileManager == null)
            fileManager = new FileManager(this, logDir, currentLogName);
    }

    public void initLogDirManager()
    {
        if (logDirManager == null)
            logDirManager = new LogDirManager(this, logDir);
    }

    public boolean dumpLog(String s)
    {
        boolean flag = false;
        if (s != null)
        {
            ensureFileManager();
            if (fileManager.dumpSingleLine(s))
            {
                flag = true;
            } else
            {
                Logger.d("errorLogUtil", "dumpLog, dumpSingleLine failed!");
            }
        } else
        {
            Logger.d("errorLogUtil", "dumpLog, ex is null!");
        }
        return flag;
    }

    /**
     * The path is built by plain concatenation, so s must end with a separator; for example,
     * logDir plus "ErrorLog" checks the file ErrorLog inside the CrashCatcher directory. A missing
     * directory is reported before the file is checked.
     */
    public boolean ifLogFileExist(String s, String s1)
    {
        boolean flag = false;
        if (!(new File(s)).exists())
        {
            Logger.d("errorLogUtil", "ifLogFileExist, dir not exist.");
        } else
        if (!(new File((new StringBuilder(String.valueOf(s))).append(s1).toString())).exists())
        {
            Logger.d("errorLogUtil", "ifLogFileExist, file not exist.");
        } else
        {
            Logger.d("errorLogUtil", "ifLogFileExist, file exist.");
            flag = true;
        }
        return flag;
    }

    public boolean dumpLog(Throwable throwable)
    {
        boolean flag = false;
        if (throwable != null)
        {
            ensureFileManager();
            StringBuffer stringbuffer = new StringBuffer();
            StringWriter stringwriter = new StringWriter();
            PrintWriter printwriter = new PrintWriter(stringwriter);
            // The top-level trace is written first, followed by a separate trace for each cause
            // along the getCause chain until it returns null.
            throwable.printStackTrace(printwriter);
            for (Throwable throwable1 = throwable.getCause(); throwable1 != null; throwable1 = throwable1.getCause())
            {
                throwable1.printStackTrace(printwriter);
            }

            printwriter.close();
            stringbuffer.append(stringwriter.toString());
            // The whole multi-line trace text goes into a single record.
            if (fileManager.dumpSingleLine(stringbuffer.toString()))
            {
                flag = true;
            } else
            {
                Logger.d("errorLogUtil", "dumpLog, dumpSingleLine failed!");
            }
        } else
        {
            Logger.d("errorLogUtil", "dumpLog, ex is null!");
        }
        return flag;
    }

    public void loadLogFiles()
    {
        if (logDirManager != null)
        {
            logDirManager.loadFiles();
        }
    }

    // Seconds since the last recorded send; stores the current time and returns 0 if none is recorded yet.
    public int getSecondsSinceSend()
    {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is a decimal count of seconds. The default "0" means no send time has
        // been stored yet.
        String s = sharedpreferences.getString("SEND_TIME", "0");
        int i = 0;
        if ("0".equals(s))
        {
            long l = System.currentTimeMillis() / 1000L;
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("SEND_TIME", Long.toString(l));
            editor.commit();
        } else
        {
            // Example: a stored 1000 and a current second of 1400 give 400. The difference is
            // narrowed to int.
            i = (int)(System.currentTimeMillis() / 1000L - Long.parseLong(s));
        }
        return i;
    }

    public boolean sendFiles()
    {
        boolean flag = false;
        try
        {
            // loadLogFiles does nothing unless initLogDirManager ran earlier. Without a
            // LogDirManager, the getFiles call below throws and the catch returns false.
            loadLogFiles();
            HttpSender httpsender = new HttpSender(signKey);
            int i = 0;
            // The first pass counts non-null entries so that the parts array has no gaps.
            for (int j = 0; j < logDirManager.getFiles().length; j++)
            {
                if (logDirManager.getFiles()[j] != null)
                {
                    i++;
                }
            }

            Logger.d("errorLogUtil", (new StringBuilder("sendFiles, files num are : ")).append(i).toString());
            UploadPart auploadpart[] = new UploadPart[i];
            int l = 0;
            // k walks the file list and l walks the parts array. The loop ends once every counted
            // file has a part, so trailing null entries are never read.
            for (int k = 0; l < auploadpart.length; k++)
            {
                long l1 = System.currentTimeMillis();
                Logger.d("errorLogUtil", (new StringBuilder("sendFiles, dateTaken is : ")).append(l1).toString());
                // skip empty slots in the file list
                for (; logDirManager.getFiles()[k] == null; k++) { }
                Logger.d("errorLogUtil", (new StringBuilder("sendFiles, file_num is : ")).append(k).toString());
                // The part name is the file name, the current millisecond time and the part index
                // run together. For example, "ErrorLog", 5000 and 0 give "ErrorLog50000", which
                // keeps names distinct within one request.
                auploadpart[l] = new UploadPart((new StringBuilder(String.valueOf(logDirManager.getFileNames()[k]))).append(l1).append(l).toString(), logDirManager.getFiles()[k], null, null);
                l++;
            }

            // Without a network no request is made and the method reports failure. An IOException
            // from HttpSender lands in the catch below.
            if (NetworkUtil.isNetworkAvailable(context))
            {
                flag = httpsender.post(context, uploadUrl, postParams, auploadpart);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        if (flag)
        {
            Logger.d("errorLogUtil", "sendFiles success.");
        } else
        {
            Logger.d("errorLogUtil", "sendFiles failed.");
        }
        return flag;
    }

    /**
     * Uploads only the current log file, named by its file name plus the current millisecond time.
     * Creating the FileManager first ensures the file and its header exist even if nothing was
     * logged.
     */
    public boolean sendFile()
    {
        ensureFileManager();
        boolean flag = false;
        try
        {
            long l = System.currentTimeMillis();
            HttpSender httpsender = new HttpSender(signKey);
            UploadPart uploadpart = new UploadPart((new StringBuilder(String.valueOf(fileManager.getFileName()))).append(l).toString(), fileManager.getFile(), null, null);
            if (NetworkUtil.isNetworkAvailable(context))
                flag = httpsender.post(context, uploadUrl, postParams, uploadpart);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        if (flag)
        {
            Logger.d("errorLogUtil", "sendFile success.");
        } else
        {
            Logger.d("errorLogUtil", "sendFile failed.");
        }
        return flag;
    }

    /**
     * Needs a FileManager, which exists on this instance only after dumpLog or sendFile. It prints
     * the header line and then the joined records.
     */
    public void readFile()
    {
        Logger.d("errorLogUtil", (new StringBuilder("readFile, head is : ")).append(fileManager.readHeader()).toString());
        Logger.d("errorLogUtil", (new StringBuilder("readFile, errorlog is : ")).append(fileManager.readErrorLog()).toString());
    }

    public boolean deleteFile()
    {
        boolean flag = false;
        if (fileManager != null)
        {
            if (fileManager.deleteFile())
            {
                flag = true;
            }
        } else
        {
            Logger.d("errorLogUtil", "deleteFile, mFileManager == null, failed.");
        }
        return flag;
    }

    /**
     * Returns false without touching the disk when initLogDirManager has not run.
     */
    public boolean deleteLogFiles()
    {
        boolean flag = false;
        if (logDirManager != null)
        {
            if (logDirManager.deleteFiles())
            {
                flag = true;
            }
        } else
        {
            Logger.d("errorLogUtil", "deleteFile, mFileManager == null, failed.");
        }
        return flag;
    }

    static 
    {	
    	// Environment.getExternalStorageDirectory is read once, at class load, and logDir keeps
    	// that value.
    	StringBuilder sb = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString()));
        logDir = sb.append("/CrashCatcher/").toString();
        logNamePrefix = "ErrorLog";
        currentLogName = "ErrorLog";
    }
}
