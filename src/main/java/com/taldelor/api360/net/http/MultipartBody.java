/*
 * Builds a multipart/form-data body: addPart queues parts in order, and writeTo frames each with
 * the boundary from getContentType.
 */
package com.taldelor.api360.net.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单穿输
 *
 */
public final class MultipartBody implements HttpBody {

    private List<FormPart> parts;

    public MultipartBody() {
    	parts = new ArrayList<FormPart>();
    }

    @Override
    public final String getContentType() {
        return "multipart/form-data; boundary=--------gotyelhxiaxialonghuafD4fH3gL0hK7aI6";
    }

    public final void addPart(FormPart part) {
        parts.add(part);
    }

    @Override
    public final void writeTo(OutputStream outstream) throws IOException {
    	// The stream must really be a DataOutputStream, or this cast throws ClassCastException.
    	DataOutputStream dos = (DataOutputStream)outstream;
    	
        for (int i = 0; i < parts.size(); i++) {
            FormPart part = (FormPart)parts.get(i); 
            
            dos.writeBytes("\r\n"); 
            // The delimiter is the header's boundary with two extra leading dashes.
            dos.writeBytes("----------gotyelhxiaxialonghuafD4fH3gL0hK7aI6\r\n");
            // The part name doubles as filename; writeBytes keeps only each char's low eight bits.
            dos.writeBytes("Content-Disposition: form-data; name=\""+part.getName()+"\"; filename=\""+part.getName()+"\"\r\n");
            String ContentType = part.getContentType(); 
            dos.writeBytes("Content-Type: "+ContentType+"\r\n");
            dos.writeBytes("\r\n");
            
            part.writeTo(dos);
        }
        dos.writeBytes("\r\n");
        // The closing delimiter adds a trailing "--"; with no parts, only this is written.
        dos.writeBytes("----------gotyelhxiaxialonghuafD4fH3gL0hK7aI6--");
        dos.writeBytes("\r\n");

        dos.flush();
    }

}
