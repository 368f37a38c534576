/*
 * Contract for a request body: its Content-Type and how to write it.
 */
package com.taldelor.api360.net.http;

import java.io.IOException;
import java.io.OutputStream;

public interface HttpBody {
    public abstract String getContentType();

    public abstract void writeTo(OutputStream outstream) throws IOException;; 

}
