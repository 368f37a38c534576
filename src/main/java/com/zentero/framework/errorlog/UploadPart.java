package com.zentero.framework.errorlog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** One part of a crash-log upload: a file, or bytes. */
public class UploadPart
{

    private String name;
    private File file;
    private byte data[];
    private InputStream inStream;

    public UploadPart(String name, File file, byte data[], InputStream inStream)
    {
        this.name = name;
        this.file = file;
        this.data = data;
        this.inStream = inStream;
    }

    public String getName()
    {
        return name;
    }

    public File getFile()
    {
        return file;
    }

    public byte[] getData()
    {
        return data;
    }

    // a file part is read from the file
    public InputStream getInStream()
    {
        if (inStream == null && file != null)
        {
            try
            {
                inStream = new FileInputStream(file);
            }
            catch (FileNotFoundException e)
            {
                return null;
            }
        }
        return inStream;
    }
}
