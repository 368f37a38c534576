/*
 * Owns one log file: it creates the directory and file on construction, writes a one-line header
 * on a new file, appends one line per record, and reads the file back. Records are fields joined
 * by the "*^*" separator and end with a newline, so each readLine returns one whole record. Record
 * extras come from the owning ErrorLogUtil's logExtras map, which is read again on every append.
 * Each read, write and delete method first checks that the file exists and is a regular file, and
 * returns false or null rather than throwing.
 */
package com.zentero.framework.errorlog;

import com.zentero.framework.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

class FileManager
{

    /**
     * Each tag is written directly before its value, with no delimiter between tag and value.
     */
    public static final String FILE_CREATE_TIME = "FILE_CREATE_TIME";
    public static final String FILE_CREATE_SECONDS = "FILE_CREATE_SECONDS";
    public static final String LOG_CREATE_TIME = "LOG_CREATE_TIME";
    public static final String LOG_CREATE_SECONDS = "LOG_CREATE_SECONDS";
    /**
     * Ends every field, including the last field of a record, so a reader can split on it.
     */
    private final String separator;
    private File file;
    final ErrorLogUtil errorLogUtil;
    /**
     * Replaces "\n" inside message text so that a record never spans more than one line.
     */
    private final String lineBreakMark;
    private final String tag;

    /**
     * path and name are concatenated with no separator added, so path must end with one; logDir
     * does.
     */
    public FileManager(ErrorLogUtil errorlogutil, String path, String name)
    {
        errorLogUtil = errorlogutil;
        separator = "*^*";
        lineBreakMark = "@_@";
        tag = "FileManager";
        Logger.d(tag, "FileManager, enter FileManager.");
        Logger.d(tag, (new StringBuilder("FileManager, path is : ")).append(path).toString());
        Logger.d(tag, (new StringBuilder("FileManager, name is : ")).append(name).toString());
        File dir = null;
        if (path != null)
        {
            dir = new File(path);
        }
        // The result of mkdirs is not checked. If it fails, createNewFile throws an IOException
        // that is printed, and the later isFile checks make the methods return false or null.
        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }
        file = new File((new StringBuilder(String.valueOf(path))).append(name).toString());
        // The header is written only for a newly created file. An existing file keeps its
        // contents, and new records are appended after them.
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
                Logger.d(tag, "FileManager, createNewFile success.");
                createHeader();
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }

    /**
     * Writes the header line that readErrorLog later skips: FILE_CREATE_TIME with the formatted
     * time, then FILE_CREATE_SECONDS with System.currentTimeMillis(), each followed by the
     * separator, then a newline.
     */
    private void createHeader()
    {
        if (file != null && file.isFile() && file.exists())
        {
            StringBuilder stringbuilder = new StringBuilder();
            long l = System.currentTimeMillis();
            // A new SimpleDateFormat is built on each call, so threads share no formatter
            // instance.
            String s = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)).format(new Date(l));
            if (s != null)
            {
                stringbuilder.append("FILE_CREATE_TIME");
                stringbuilder.append(s);
                stringbuilder.append(separator);
            }
            s = Long.toString(l);
            if (s != null)
            {
                stringbuilder.append("FILE_CREATE_SECONDS");
                stringbuilder.append(s);
                stringbuilder.append(separator);
            }
            stringbuilder.append("\n");
            try
            {
                // The file is opened without append, which replaces its content. This method runs
                // only right after createNewFile, on an empty file.
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                writer.write(stringbuilder.toString());
                writer.close();
                Logger.d(tag, "createHeader success.");
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            Logger.d(tag, "createHeader, mFile is null or can't write!");
        }
    }

    // Appends one record; newlines in the message are replaced so the record stays on a single line.
    public boolean dumpSingleLine(String s)
    {
        boolean flag;
        if (s != null && file != null && file.isFile() && file.exists())
        {
            StringBuilder stringbuilder = new StringBuilder();
            // One timestamp feeds both the formatted time and the millisecond field, so the two
            // always describe the same instant.
            long l = System.currentTimeMillis();
            String s1 = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)).format(new Date(l));
            if (s1 != null)
            {
                stringbuilder.append("LOG_CREATE_TIME");
                stringbuilder.append(s1);
                stringbuilder.append(separator);
            }
            s1 = Long.toString(l);
            if (s1 != null)
            {
                stringbuilder.append("LOG_CREATE_SECONDS");
                stringbuilder.append(s1);
                stringbuilder.append(separator);
            }
            // Extras are written in HashMap iteration order, each as the key immediately followed
            // by its value and a separator. A null map simply leaves them out.
            if (errorLogUtil.logExtras != null)
            {
                for (Iterator iterator = errorLogUtil.logExtras.keySet().iterator(); iterator.hasNext();)
                {
                    Object obj = iterator.next();
                    stringbuilder.append(obj);
                    stringbuilder.append((String)errorLogUtil.logExtras.get(obj));
                    stringbuilder.append(separator);
                }

            }
            // Example: the message "a\nb" becomes "a@_@b", followed by the separator and the
            // newline that closes the record.
            stringbuilder.append(s.replace("\n", lineBreakMark)).append(separator).append("\n");
            try
            {
                // The second constructor argument opens the file in append mode, which keeps the
                // header and earlier records.
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                writer.write(stringbuilder.toString());
                writer.close();
                Logger.d(tag, "dumpSingleLine success.");
                flag = true;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                flag = false;
            }
        } else
        {
            Logger.d(tag, "dumpSingleLine, mFile is null or can't write!");
            flag = false;
        }
        return flag;
    }

    public File getFile()
    {
        return file;
    }

    /**
     * Returns only the last path element, for example "ErrorLog" for logDir plus "ErrorLog".
     * ErrorLogUtil uses it as the base of upload part names.
     */
    public String getFileName()
    {
        if (file != null)
        {
            return file.getName();
        } else
        {
            return null;
        }
    }

    /**
     * Returns the first line, which is the header for files created by this class. Returns null on
     * a read error or when the file is missing.
     */
    public String readHeader()
    {
        if (file != null && file.isFile() && file.exists())
        {
            try
            {
                InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                try
                {
                    String s = bufferedreader.readLine();
                    bufferedreader.close();
                    inputstreamreader.close();
                    Logger.d(tag, "readHeader success.");
                    return s;
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return null;
        } else
        {
            System.out.println("readHeader, mFile can't read.");
            return null;
        }
    }

    /**
     * Reads the whole file and keeps only the most recent line. Returns null if the file is empty,
     * unreadable or missing.
     */
    public String readLastLine()
    {
        if (file != null && file.isFile() && file.exists())
        {
            try
            {
                InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                Object obj1 = null;
                String s;
            	try {
                    while ((s = bufferedreader.readLine()) != null){
                        obj1 = s;
                    }
                    bufferedreader.close();
                    inputstreamreader.close();
                    Logger.d(tag, "readLastLine success.");
                } catch (IOException e1) {
                    e1.printStackTrace();
                    obj1 = null;
                }

                return (String)obj1;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return null;
            }
        } else
        {
            System.out.println("readHeader, mFile can't read.");
            return null;
        }
    }

    // Reads all records, leaving out the file header line.
    public String readErrorLog()
    {
        String s;
        if (file != null && file.isFile() && file.exists())
        {
            try
            {
                InputStreamReader inputstreamreader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
                s = null;
            	try {
                    StringBuilder stringbuilder = new StringBuilder();
                    String s1;
                    do
                    {
                        s1 = bufferedreader.readLine();
                        if (s1 != null)
                        {
                            // A line is skipped when it contains the FILE_CREATE_TIME tag, which
                            // marks the header.
                            if (!s1.contains("FILE_CREATE_TIME"))
                            {
                                // readLine strips line breaks, so records are joined end to end.
                                // The trailing separator of each record still keeps them apart.
                                stringbuilder.append(s1);
                            }
                        } else
                        {
                            bufferedreader.close();
                            inputstreamreader.close();
                            Logger.d(tag, "readErrorLog success.");
                            return stringbuilder.toString();
                        }
                    } while (true);
            		
				} catch (IOException e2) {
					e2.printStackTrace();
				}
                // Reached only after an IOException while reading, so the result is null.
                return s;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return null;
            }
        } else
        {
            System.out.println("readHeader, mFile can't read.");
            s = null;
            return s;
        }
    }

    /**
     * The result of File.delete is not checked, so true means only that the file existed as a
     * regular file before the call.
     */
    public boolean deleteFile()
    {
        if (file != null && file.isFile() && file.exists())
        {
            file.delete();
            Logger.d(tag, "deleteFile, success.");
            return true;
        } else
        {
            Logger.d(tag, "deleteFile, failed!");
            return false;
        }
    }
}
