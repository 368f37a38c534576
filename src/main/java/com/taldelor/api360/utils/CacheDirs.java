/*
 * Hands out media directories and copies streams into files. Both roots start as bare absolute
 * paths, and init rebases them onto the app cache directory and an app-named folder in external
 * storage, so init should run before the getters. Each getter creates its subfolder on demand and
 * returns null if it cannot.
 */
package com.taldelor.api360.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 多媒体存储目录分配器
 *
 */
public final class CacheDirs {
	
	private static String cacheRoot = "/acmechat/partner";
	
	private static String externalRoot = "/acmechat/partner";
	
    public static String getImageDir() {
    	String ret = null;
        try {
        	ret = ensureDirectory(cacheRoot + "/img").getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return ret;
    }
	
    public static void init(Context context) {
    	cacheRoot = context.getCacheDir().getAbsolutePath() + "/acmechat/partner";
    	externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName() + "/acmechat/partner";
    	makeDirs(cacheRoot);
    	makeDirs(externalRoot);
	}
    
    /**
     * The caller owns and closes the input stream; on any failure the partly written file is
     * deleted and the exception is rethrown, and the output is closed either way.
     */
    public static void copyStream(InputStream in, File file) throws IOException {
    	FileOutputStream out = new FileOutputStream(file);
    	try {
			byte[] buf = new byte[10240];
			int len = 0;
			while((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
    	} catch(Exception e) {
    		file.delete();
    		throw e;
    	} finally {
    		out.close();
    	}
    }
    
    private static void makeDirs(String path) {
    	File folder = new File(path);
    	folder.mkdirs();
    }
    
    private static File ensureDirectory(String path) throws FileNotFoundException {
        // mkdirs can fail or find a plain file already at the path, so isDirectory decides; a file
        // there yields FileNotFoundException.
        path = path.replace("\\", "/");
        File dir = new File(path);
        dir.mkdirs();
        if(!dir.isDirectory())
            throw new FileNotFoundException("folder not found!");
        else
            return dir;
    }

	public static String getUvDir() {
		String ret = null;
        try {
        	ret = ensureDirectory(externalRoot + "/uv").getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        return ret;
	}
	
}
