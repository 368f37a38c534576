/*
 * Writes name/value pairs as an application/x-www-form-urlencoded request body.
 */
package com.taldelor.api360.net.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;

import com.taldelor.api360.utils.CharsetUtils;

/*
 * 表单参数封装
 */
public final class FormBody implements HttpBody {

	private List<NameValuePair2> pairs;
	
    public FormBody(List<NameValuePair2> nvps) {
        pairs = nvps;
    }

	
	@Override
	public final String getContentType() {
		return "application/x-www-form-urlencoded";
	}

	
	@Override
	public final void writeTo(OutputStream outstream) throws IOException {
		

        // Values are URL-encoded as UTF-8 but names are not, and every pair ends with &. For
        // example, pairs a="x y" and b="1" give a=x+y&b=1&.
        StringBuffer buf = new StringBuffer();
        for (NameValuePair2 p : pairs) {
            buf.append(p.getName() + "=" + URLEncoder.encode(p.getValue(), "utf-8") + "&");
        }
        
        outstream.write(CharsetUtils.encode(buf.toString()));
	}

}
