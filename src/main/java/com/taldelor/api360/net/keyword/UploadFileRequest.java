/*
 * Uploads file bytes as a multipart form and reads back the stored file's url, without
 * authentication. readStream sets url only when the JSON reply has status 200. A blank reply,
 * another status or a parse failure leaves url as it was, null unless set before.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.net.http.FormPart;
import com.taldelor.api360.net.http.MultipartBody;
import com.taldelor.api360.utils.CharsetUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class UploadFileRequest extends BaseRequest {

	private String url;

	public UploadFileRequest() {
		super("UploadFile");
	}

	/**
	 * These empty overrides replace the inherited start and progress behaviour with nothing.
	 */
	@Override
	public final void onStart() {
	}

	@Override
	public final void onProgress(int progress) {
	}

	@Override
	public final boolean readStream(InputStream in, long contentLength) {
		try {
			BufferedInputStream bin = new BufferedInputStream(in);
			int len;
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = bin.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			buffer = encode(bos.toByteArray());
			String tmp = CharsetUtils.decode(buffer);
			if (CharsetUtils.isBlank(tmp)) {
				return true;
			}
			JSONObject json = new JSONObject(tmp);
			int status = json.getInt("status");
			if (status == 200) {
				this.url = json.getString("url");
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	public final void setFileData(byte[] data) {
		MultipartBody s = new MultipartBody();
		// The data goes in a single part named "file", and the body becomes the listener that
		// getListener returns.
		s.addPart(new FormPart("file", data));
		setListener(s);
	}


	@Override
	public final boolean isAuthRequired() {
		return false;
	}
	
	public final String getUrl() {
		return url;
	}
}
