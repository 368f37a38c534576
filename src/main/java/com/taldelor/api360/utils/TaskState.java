package com.taldelor.api360.utils;

/**
 * 下载图片的状态
 *
 */
public enum TaskState {
	
	/**
	 * DownloadTask.call() sets these in order: PREPARE, START, LOADINGING, then COMPLETED or
	 * FAILED.
	 */
	PREPARE,//准备下载
	START,//下载开始
	LOADINGING,//下载中
	COMPLETED,//下载完成
	FAILED,//下载失败
	
}
