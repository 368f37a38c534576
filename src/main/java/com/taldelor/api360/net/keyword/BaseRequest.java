/*
 * Base request whose hooks (onStart, onProgress, readStream) do nothing unless a subclass
 * overrides them. It keeps the future passed to setListener, and encode passes response bytes
 * through DesCipher only when authentication is required.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.utils.DesCipher;

import java.io.InputStream;

public class BaseRequest extends ApiRequest
{

    public static String PARAM_TYPE = "ParamType";
    public static String UID_PARAM = "UID";
    public static String UKEY_PARAM = "UKEY";
    private SettableFuture listener;

    public BaseRequest(String string)
    {
        super(string);
    }

    public void onStart()
    {
    }

    public void onProgress(int n)
    {
    }

    public final void setListener(SettableFuture settableFuture)
    {
        this.listener = settableFuture;
    }

    public boolean readStream(InputStream inStream, long length)
    {
        return true;
    }

    public boolean isAuthRequired()
    {
        return super.isAuthRequired();
    }

    /**
     * When auth is required, the bytes go to DesCipher.decrypt along with the value of getBody();
     * otherwise the same array comes back.
     */
    public final byte[] encode(byte[] in)
    {
        if (this.isAuthRequired())
        {
            return DesCipher.decrypt(this.getBody(), in);
        }
        else
        {
            return in;
        }
    }

    public final int getPriority()
    {
        return 0;
    }

    public final SettableFuture getRequestFuture()
    {
        return this.listener;
    }
}
