/*
 * Reads a recorded AMR file on a worker thread, copies its frames into a byte buffer and uses the
 * frame count to decide whether the recording is long enough. run() skips the 6-byte header, then
 * reads one header byte plus Recorder.getFrameSize bytes per frame until end of file. It then
 * fills the message's stream and url and reports either onComplete with a duration or onTooShort.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AmrParser implements Runnable {

	private File file ;
	private VoiceMessage message;
	private RecordListener listener;
	/**
	 * Incremented once per copied frame; each frame adds 20 to the duration.
	 */
	private int frameCount = 0;
	
	public AmrParser(File file,ChatRoomManager manager,VoiceMessage message,RecordListener lis){
		this.file = file;
		this.message = message;
		this.listener = lis;
	}
	
	@Override
	public void run() {
		long ts = System.currentTimeMillis();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		byte[] code = new byte[6];
		byte[] frame = new byte[128];
		int frameMode;
		int frameSize;
		ByteArrayOutputStream bios = new ByteArrayOutputStream();
		try {
			//判断 ： AMR code
			bis.read(code, 0, 6);
			Logger.write("", "detective amr code : " + CharsetUtils.decode(code));
			while (true) {
				// 读取 帧头
				frameMode = bis.read();
				if (frameMode == -1) break;
				// The header byte's bits select the payload size. For example, 0x3C gives index 7
				// and 31 bytes, and a size of 0 copies the header byte alone.
				frameSize = Recorder.getFrameSize(frameMode);
				bis.read(frame, 0, frameSize);
				// 写帧
				bios.write(frameMode);
				bios.write(frame, 0, frameSize);
				frameCount++;
			}
			// Stream and url are set only when the loop ends without an exception, but the
			// duration check below runs in either case.
			message.setStream(bios);
			message.setUrl(file.getAbsolutePath());
		} catch (Exception e) {
			Logger.checkEnabled("", "recorder error : " + e.getMessage());
		}
		Logger.write("", "find amr frame count : " + frameCount + ", duration : " + frameCount*20 + ", cost : " + (System.currentTimeMillis() - ts));
	
		// For example, 60 frames give 1200 and complete, while 50 frames give exactly 1000, which
		// is not above the limit and counts as too short.
		long duration = frameCount*20;
		if (duration> 1000){
			message.setDuration(duration);
			if(listener!=null){
				listener.onComplete(message);
			}
		}else{
			if(listener!=null){
				listener.onTooShort();
			}
		}
	}
	
	
}
