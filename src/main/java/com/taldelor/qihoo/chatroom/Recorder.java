/*
 * Drives one shared MediaRecorder for voice capture and hands finished files to AmrParser. start()
 * stops any running session, reconfigures the same instance, and reports failures through
 * RecordErrorListener. startAsync parses the file on the SDK worker.
 */
package com.taldelor.qihoo.chatroom;

import android.media.MediaRecorder;
import android.os.Build;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;

import java.io.File;
import java.io.IOException;

public class Recorder {
	
	// payload size of an AMR frame, indexed by the mode bits of its header byte
	private static final int[] frameSizes = new int[] {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};
	
	public static int getFrameSize(int mode) {
		// For example, header byte 0x3C shifts to 7 and gives 31, while indexes 12 to 15 give 0.
		return frameSizes[(mode >> 3) & 0x0F];
	}
	
	private static MediaRecorder recorder;
	public static MediaRecorder start(File record,RecordListener lis){
		// Stopping first lets a new start reuse the single recorder instance, and reset clears its
		// previous configuration.
		stop();
		if(recorder == null) {
			recorder = new MediaRecorder(); 
		}
		recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);  

        // Set output file format  
		if(Build.VERSION.SDK_INT >= 10) {
			recorder.setOutputFormat(3);
		} else {
	        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);		
		}
		
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        
        recorder.setOnInfoListener(new RecordInfoListener(lis));
        RecordErrorListener errorListener = new RecordErrorListener(lis);
        recorder.setOnErrorListener(errorListener);
        // Caps one recording at 60000 ms.
        recorder.setMaxDuration(60000);
        
        recorder.setOutputFile(record.getAbsolutePath());  
        try {
			recorder.prepare();
	        recorder.start();  
        } catch (IllegalStateException e) {  
            e.printStackTrace();  
            // Failures are routed through the error listener so the caller receives onStopped. The
            // recorder is still returned.
            errorListener.onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        } catch (IOException e) {  
            e.printStackTrace(); 
            errorListener.onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        } 
        
		return recorder;
	}
	
	public static void stop(){
		if(recorder!=null){
			// MediaRecorder.stop throws when nothing is being recorded. The exception is ignored
			// so that start can call stop unconditionally.
			try {
	            recorder.stop();  
	        } catch (Exception e) {   
	        }
		}
	}
	
	public static void startAsync(ChatRoomManager chatRoomManager,VoiceMessage message,File record,RecordListener lis){
		AmrParser amrParser = new AmrParser(record, chatRoomManager, message, lis);
		ChatSdk.getInstance().runOnWorker(amrParser);
	}

}
