/*
 * Video-recording facade over the shared wrapper: starting has its own wrapper method, and every
 * other action goes through callRecordPlugin with a name equal to the interface method's name.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

/**
 *  视频录制
 */
public final class PlatformRecord extends PlatformBase implements IPlatformRecord {

    @Override
    public final void startRecord() {
    	// Start uses a dedicated wrapper method rather than callRecordPlugin.
    	platformWrapper.startRecord();
    }

    @Override
    public final void pauseRecord() {
    	platformWrapper.callRecordPlugin("pauseRecord");
    }

    @Override
    public final void stopRecord() {
    	platformWrapper.callRecordPlugin("stopRecord");
    }

    @Override
    public final void resumeRecord() {
    	platformWrapper.callRecordPlugin("resumeRecord");
    }

    @Override
    public final void playBackVideo() {
    	platformWrapper.callRecordPlugin("playBackVideo");
    }

    @Override
    public final void shareVideo() {
    	platformWrapper.callRecordPlugin("shareVideo");
    }

    @Override
    public final void deleteVideo() {
    	platformWrapper.callRecordPlugin("deleteVideo");
    }

    @Override
    public final void videoCenter() {
    	platformWrapper.callRecordPlugin("videoCenter");
    }

}
