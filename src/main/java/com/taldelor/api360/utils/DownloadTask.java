/*
 * Downloads one URL to a local file as a Callable and reports the outcome to its observers. call
 * moves the state holder through START and LOADINGING to COMPLETED or FAILED. It then notifies
 * observers, on the thread running call, with a map holding the url and that holder.
 */
package com.taldelor.api360.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Observable;
import java.util.concurrent.Callable;

/**
 * 资源下载线程
 *
 */
public final class DownloadTask extends Observable implements Callable {
	
	//资源地址
	private String url;
	
	//本地存储路径
	private String path;
	
	private DesCipher state;
	
	public DownloadTask(String remoteUrl, String local) {
		url = remoteUrl;
		path = local;
		state = new DesCipher(this);
        state.setState(TaskState.PREPARE);
	}
	
	/**
	 * 下载实现
	 */
	private static boolean download(String url, String path) {
		// Any failure deletes the partial file and returns false instead of throwing; the input
		// stream is closed here.
		File file = new File(path);
		InputStream in = null;
		try {
			// 下载图片
			in = (new URL(url)).openStream();
			file.createNewFile();
			CacheDirs.copyStream(in, file);
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			if (in != null){
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		}
		return true;
	}
	
	/**
	 * 异步执行获取图片
	 */
	public final Object call() {
		// 初始化
        state.setState(TaskState.START);

        // 下载进度
        state.setState(TaskState.LOADINGING);
        
		boolean result = download(url, path);
		
        // 处理结果
        state.setState(result ? TaskState.COMPLETED : TaskState.FAILED);

		// Observable ignores notifyObservers unless setChanged was called first.
		setChanged();
		HashMap params = new HashMap();
		params.put("url", url);
		params.put("state", state);
		notifyObservers(params);
		
		return state;
	}
	
}
