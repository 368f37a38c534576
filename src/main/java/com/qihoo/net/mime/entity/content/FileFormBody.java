package com.qihoo.net.mime.entity.content;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

/**
 * A file part of a multipart form: Apache httpmime's FileBody under the name the SDK uses.
 */
public class FileFormBody extends FileBody {

    public FileFormBody(File file, String mimeType) {
        super(file, mimeType);
    }
}
