/*
 * Streams a response body into a local file and reports the outcome through a StatusCallback. The
 * constructor creates the target file up front. readStream then writes the supplied data bytes,
 * followed by everything read from the stream. Its outcomes go through notifyListener, which first
 * stores the status as the priority of the future set by setListener and then calls onStatus.
 * Status 0 marks success; 304 marks a failed file creation, a read or write failure, or a progress
 * event.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.StatusCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDownloadRequest extends BaseRequest
{
    private String filePath;
    private StatusCallback listener;
    private File file;
    private String version;
    private String name;
    private byte[] data;

    public FileDownloadRequest(String name, String version, String actionName, String filePath, StatusCallback listener, byte[] data)
    {
        super(actionName);
        this.data = data;
        this.filePath = filePath;
        this.listener = listener;
        // With a null path nothing is created, and readStream reads the stream without storing it.
        if (this.filePath != null)
        {
            this.file = new File(filePath);
            if (!this.file.exists())
            {
                try
                {
                    this.file.createNewFile();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    if (this.listener != null)
                    {
                        try
                        {
                            // A failed file creation is reported at once as 304; getAction runs
                            // first, so if it throws, onStatus is skipped and only the stack trace
                            // is printed.
                            this.getAction();
                            this.listener.onStatus(304);
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }

        this.name = name;
        this.version = version;
    }

    private void notifyListener(int status)
    {
        // setListener must have been called before any status is reported, since the future it
        // stored is used here outside the try block.
        synchronized (this)
        {
            this.getRequestFuture().setPriority(status);
        }

        if (this.listener == null)
        {
            return;
        }

        try
        {
            StatusCallback callback = this.listener;
            String requestName = this.name;
            String requestVersion = this.version;
            String action = this.getAction();
            String path = this.filePath;
            callback.onStatus(status);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void onStart()
    {
    }

    public final void onProgress(int n)
    {
        // Progress events are reported as 304, the same code readStream uses for failures.
        this.notifyListener(304);
    }

    public final boolean readStream(InputStream inputStream, long l)
    {
        byte[] buffer = new byte[1024];
        FileOutputStream fileOutputStream = null;
        try
        {
            if (this.filePath != null)
            {
                fileOutputStream = new FileOutputStream(this.file);
                // The data bytes go first, so the file holds that prefix followed by the streamed
                // body; a null data array throws here and ends as 304.
                fileOutputStream.write(this.data);
            }

            while (true)
            {
                // Reads up to 1024 bytes per pass; -1 marks the end of the stream and leads to the
                // flush and the success report below.
                int bytesRead = inputStream.read(buffer);
                if (bytesRead != -1)
                {
                    if (this.filePath != null)
                    {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }

                    if (this.listener != null)
                    {
                        try
                        {
                            StatusCallback callback = this.listener;
                            String requestName = this.name;
                            String requestVersion = this.version;
                            String action = this.getAction();
                            String path = this.filePath;
                            continue;
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    continue;
                }
                if (this.filePath != null)
                {
                    fileOutputStream.flush();
                }

                // Success is reported only after the whole stream has been copied and flushed.
                this.notifyListener(0);
                break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from opening, writing or reading lands here, and the file may then
            // hold a partial body.
            this.notifyListener(304);
        }
        finally
        {
            // Both streams are closed whatever the outcome, including the caller's input stream.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }

            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ignored)
                {
                }
            }

        }

        // Returns true in every case; the outcome travels only through the status given to
        // notifyListener.
        return true;
    }

    /**
     * With this false, BaseRequest.encode hands the bytes back unchanged for this request.
     */
    public final boolean isAuthRequired()
    {
        return false;
    }
}
