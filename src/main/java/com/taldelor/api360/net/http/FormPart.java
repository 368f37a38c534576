/*
 * A named byte array, written whole into a multipart body and always typed
 * application/octet-stream.
 */
package com.taldelor.api360.net.http;

import java.io.DataOutputStream;
import java.io.IOException;

public class FormPart {
	private String name;
	private byte data[];
	
	public FormPart(String name , byte data[]){
		this.name = name;
		// Keeps the given array itself, so later changes to it are sent.
		this.data = data;
	}
	
	public String getName(){
		return name;
	}
	
	public void writeTo(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(data , 0 , data.length);
	}

	public String getContentType() {
		return "application/octet-stream";
	}
}
