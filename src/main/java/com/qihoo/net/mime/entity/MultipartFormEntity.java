package com.qihoo.net.mime.entity;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * multipart/form-data request body: Apache httpmime's MultipartEntity under the name the SDK uses.
 */
public class MultipartFormEntity extends MultipartEntity {
}
