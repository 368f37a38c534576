/*
 * Contract for video recording: controlling a recording and replaying, sharing, deleting or
 * showing recorded video.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

public interface IPlatformRecord {

    /** 视频录制：开始录制 */
    void startRecord();

    /** 视频录制：暂停录制 */
    void pauseRecord();

    /** 视频录制：结束停止录制 */
    void stopRecord();

    /** 视频录制：恢复录制 */
    void resumeRecord();

    /** 视频录制：播放录制回放 */
    void playBackVideo();

    /** 视频录制：分享录制视频回放 */
    void shareVideo();

    /** 视频录制：删除录制视频 */
    void deleteVideo();

    /** 视频录制：显示录制界面 */
    void videoCenter();

}
