/*
 * Routes tagged log calls to an append-only text file on external storage, and file output stays
 * off until init accepts a debug key. The level methods join their arguments into one string and,
 * when file logging is on, pass it to log, which writes one timestamped line through writeLine.
 * writeLine opens the file on first use and drops the stream after a write error, so the next call
 * reopens it. The level flags only guard building a message that is discarded; fileLogEnabled
 * alone decides what is written.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import com.qihoo.gamecenter.sdk.common.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * Portal for log output.
 *
 */
public class Logger {
    private static boolean verboseEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean infoEnabled = false;
    private static boolean warnEnabled = false;
    private static boolean errorEnabled = false;

    private static boolean fileLogEnabled = false;

    /**
     * Copied once at class initialisation while debugEnabled is still false, so init never changes
     * it; isDebugEnabled reports the current flag.
     */
    public static final boolean DEBUG = debugEnabled;

    private static SparseArray levelNames = null;
    private static FileOutputStream logStream = null;


    static {
        // Keyed by the android.util.Log level constants; a level not put here makes get return
        // null, which string concatenation writes as "null".
        levelNames = new SparseArray();
        levelNames.put(Log.VERBOSE, "");
        levelNames.put(Log.DEBUG, "");
        levelNames.put(Log.INFO, "");
        levelNames.put(Log.WARN, "");
        levelNames.put(Log.ERROR, "");
    }

    private static String stackTraceToString(Throwable throwable) {
        // Null input or a failure while printing gives null, which joinArguments writes as the
        // text "null".
        if (throwable == null) return null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream s = new PrintStream(baos);
            throwable.printStackTrace(s);
            return baos.toString();
        } catch (Throwable t) {
            // Do nothing.
        }
        return null;
    }

    //
    // Utils.
    //

    private static String joinArguments(Object[] objects) {
        // Pieces are joined with no separator, e.g. ("id=", 5) gives "id=5"; a null array throws
        // NullPointerException in the loop.
        StringBuilder builder = new StringBuilder();
        for (Object obj : objects) {
            if (obj instanceof Throwable) {
                obj = stackTraceToString((Throwable) obj);
            }

            if (null == obj) {
                builder.append("null");
            } else {
                builder.append(obj.toString());
            }
        }
        return builder.toString();
    }

    //
    // file log
    //
    private static synchronized void writeLine(int level, String tag, String content) {
        // If storage is not mounted, the stream stays null and the line is dropped; the open is
        // tried again on every call.
        if (null == logStream) {
            // 打开文件
            openLogFile();
        }

        if (null != logStream) {
            try {
                Time t = new Time();
                t.setToNow();
                String line = t.format2445() + " " + levelNames.get(level) + "/" + tag + " "
                        + content + "\r\n";
                logStream.write(line.getBytes("UTF-8"));
                logStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    logStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Clearing the stream makes the next write reopen the file instead of reusing a
                // broken one.
                logStream = null;
            }
        }
    }


    public synchronized static void log(int level, String tag, String formatstr, Object... args) {
        if (fileLogEnabled) {
            // Tag and format string are joined with no separator to fill the tag field; the format
            // string is never applied as a format.
            writeLine(level, tag + formatstr, joinArguments(args));
        }
    }

    public static void init(Context context) {
        String logKey = DeviceInfo.getDebugKey(context);

        // Accepts only a 16-character key that starts with the current month-day-hour prefix and
        // whose last six characters digest to getKeyDigest followed by getEmptySuffix, so a key
        // matches only within one clock hour; once set, the flags are never cleared here.
        if (!TextUtils.isEmpty(logKey) && logKey.length() == 16 && logKey.startsWith(buildDatePrefix() + "")
                && (DeviceInfo.getKeyDigest() + getEmptySuffix()).equals(DigestUtils.digest(logKey.substring(10)))) {
            verboseEnabled = true;
            debugEnabled = true;
            infoEnabled = true;
            warnEnabled = true;
            errorEnabled = true;
            fileLogEnabled = true; // 就是这个开关来打开/关闭日志记录
        }
    }

    public static void configure(Context paramContext, String paramString) {
    }

    public static void debug(String tag, String formatstr, Object... args) {
        if (Logger.debugEnabled) {
            // message is built but not printed
            String message = tag + formatstr;
            joinArguments(args);
        }

        if (fileLogEnabled) {
            // The arguments are joined here and passed as one element, and log joins that single
            // element again, giving the same string.
            log(Log.DEBUG, tag, formatstr, joinArguments(args));
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private static void openLogFile() {
        // Compares with the "mounted" storage state; the file trace.txt in the external storage
        // root is opened in append mode, so earlier lines are kept.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File file = new File(Environment.getExternalStorageDirectory(), "trace.txt");
            try {
                logStream = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void info(String tag, String formatstr, Object... args) {
        if (Logger.infoEnabled) {
            // message is built but not printed
            String message = tag + formatstr;
            joinArguments(args);
        }

        if (fileLogEnabled) {
            log(Log.INFO, tag, formatstr, joinArguments(args));
        }
    }

    private static String getEmptySuffix() {
        return "".toLowerCase();
    }

    public static void warn(String tag, String formatstr, Object... args) {
        if (Logger.warnEnabled) {
            // message is built but not printed
            String message = tag + formatstr;
            joinArguments(args);
        }
        if (fileLogEnabled) {
            log(Log.WARN, tag, formatstr, joinArguments(args));
        }
    }

    private static String buildDatePrefix() {
        Date date = new Date();
        // Date.getMonth is zero-based, hence +1; e.g. March 5 at hour 9 gives "030509", six
        // characters in all.
        int month = date.getMonth() + 1;
        int day = date.getDate();
        int hour = date.getHours();

        String msga = month < 10 ? "0" + month : "" + month;
        msga += day < 10 ? "0" + day : day;
        msga += hour < 10 ? "0" + hour : hour;
        return msga;
    }

    public static void error(String tag, String formatstr, Object... args) {
        if (Logger.errorEnabled) {
            // message is built but not printed
            String message = tag + formatstr;
            joinArguments(args);
        }

        if (fileLogEnabled) {
            log(Log.ERROR, tag, formatstr, joinArguments(args));
        }
    }
}
