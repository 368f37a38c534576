package com.zentero.framework.errorlog;

import com.zentero.framework.Logger;

import java.io.File;

/** The crash-log files of the log directory, taken when loadFiles() is called, and their removal after upload. */
class LogDirManager
{

    final ErrorLogUtil errorLogUtil;
    private final String dir;
    private File files[];
    private String fileNames[];

    public LogDirManager(ErrorLogUtil errorlogutil, String dir)
    {
        errorLogUtil = errorlogutil;
        this.dir = dir;
        files = new File[0];
        fileNames = new String[0];
    }

    public void loadFiles()
    {
        File all[] = new File(dir).listFiles();
        if (all == null)
        {
            all = new File[0];
        }
        files = new File[all.length];
        fileNames = new String[all.length];
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].isFile() && all[i].getName().startsWith(ErrorLogUtil.logNamePrefix))
            {
                files[i] = all[i];
                fileNames[i] = all[i].getName();
            }
        }
        Logger.d("LogDirManager", "loadFiles, " + all.length + " entries in " + dir);
    }

    public File[] getFiles()
    {
        return files;
    }

    public String[] getFileNames()
    {
        return fileNames;
    }

    public boolean deleteFiles()
    {
        boolean flag = true;
        for (int i = 0; i < files.length; i++)
        {
            if (files[i] != null && !files[i].delete())
            {
                flag = false;
            }
        }
        return flag;
    }
}
