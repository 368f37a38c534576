/*
 * Keeps downloaded files under a per-subclass directory and bounds its size. The directory sits on
 * external storage when it is mounted, otherwise under the app's cache directory. A file name is
 * the last path segment of its URL. Writers use a name.tmp path, then commitTempFile copies it to
 * the final name, refreshes its modification time and trims the directory; lookups through
 * getCachedFileByUrl refresh that time too. trimCache sorts the files with FileTimeComparator and
 * deletes about 40% of them when their total size exceeds maxSizeMb or free space falls below 1
 * MB.
 */
package com.qihoo.gamecenter.sdk.suspend.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.FileUtils;
import com.qihoo.gamecenter.sdk.support.utils.FileHelper;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public abstract class LocalBaseFileCache {

	/**
	 * 获取缓存所在存储的可用空间，单位MB
	 * @return
	 */
	private long getAvailableSize() {
		// Free space in whole MB, truncated; e.g. 1000 blocks of 4096 bytes is 4,096,000 bytes,
		// giving 3. It returns 0 before cacheDir is set or on any error, which callers read as too
		// little space.
		long availableSize = 0l;
		if (!TextUtils.isEmpty(cacheDir) && context != null) {
			try {
				File rootDir = null;
				// externalStorage is set by getCacheDir, so this measures external storage or the
				// data directory according to the choice made there.
				if (externalStorage) {
					rootDir = Environment.getExternalStorageDirectory();
				} else {
					rootDir = Environment.getDataDirectory();
				}
				StatFs statFs = new StatFs(rootDir.getPath());
				double size = statFs.getAvailableBlocks();
				availableSize = (long) (size * statFs.getBlockSize() / (1024 * 1024));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return availableSize;
	}

	/**
	 * 通过 Url路径获取文件名
	 * @param fileUrl
	 * @return
	 */
	private String getFileName(String fileUrl) {
		// Takes the last segment after "/", e.g. a URL ending in /img/a.png gives a.png; two URLs
		// with the same last segment map to the same cache file.
		String[] folders = fileUrl.split("/");
		return folders[folders.length - 1];
	}

	/**
	 * 通过 Url路径获取临时文件名
	 * @param fileUrl
	 * @return
	 */
	private String getTempFileName(String fileUrl) {
		String[] folders = fileUrl.split("/");
		return folders[folders.length - 1] + ".tmp";
	}

	/**
	 * 保持目录大小， 如果大小超预期或可用空间不足，删除约40%的文件
	 * 
	 * @param dir
	 * @return
	 */
	private boolean trimCache(String dir) {
		boolean success = false;
		if (!TextUtils.isEmpty(dir)) {
			File file = new File(dir);
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				// Sum of file lengths in bytes, compared against maxSizeMb in bytes; e.g.
				// maxSizeMb 10 trims once the files exceed 10,485,760 bytes.
				int totalSize = 0;
				for (File _file : files) {
					totalSize += _file.length();
				}

				if (totalSize > maxSizeMb * 1024 * 1024 //
						|| 1 > getAvailableSize() //
				) {
					/**
					 * We trim the files when the size is over maxSize or free space is low,
					 * sorting them by time and deleting <i>percentageToTrim</i> of them
					 */
					double percentageToTrim = 0.4;

					// With 10 files the target is (int)4.0 + 1 = 5, and since the loop continues
					// while deleteCount is at most that target, 6 files are deleted.
					int totalAmmountToDelete = (int) (files.length * percentageToTrim) + 1;
					// Sorting first makes the loop below delete from the front of the comparator's
					// order.
					Arrays.sort(files, new FileTimeComparator(this));
					int deleteCount = 0;
					for (int i = 0; deleteCount <= totalAmmountToDelete//
							&& i < files.length; i++) {
						if (files[i] != null) {
							SuspendLogger.log(LocalBaseFileCache.class.getSimpleName(), "removeCache delete=" + files[i].getName());
							files[i].delete();
							// Nulling the slot marks the file as handled, so the zero-length pass
							// below skips it.
							files[i] = null;
							deleteCount++;
						}
					}

					// Any remaining zero-length files are removed too, regardless of the count
					// above.
					for (int i = 0; i < files.length; i++) {
						if (files[i] != null && files[i].length() <= 0) {
							files[i].delete();
							files[i] = null;
						}
					}

				}
				// The result depends on free space in MB exceeding maxSizeMb, not on the directory
				// size; an empty directory returns true directly.
				if (getAvailableSize() > maxSizeMb)
					success = true;
			} else {
				success = true;
			}
		}

		return success;
	}

	/**
	 * 更新 文件时间
	 * @param rightPath
	 */
	private void touchFile(String rightPath) {
		if (TextUtils.isEmpty(rightPath))
			return;
		try {
			File file = new File(rightPath);
			// Errors are only printed, so a file that cannot be touched keeps its old time.
			file.setLastModified(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取缓存文件的本地路径，不存在则返回null
	 * @param cacheFileFullPath
	 * @param touchFile
	 * @return
	 */
	public String getCachedPath(String cacheFileFullPath, boolean touchFile) {
		String rightPath = null;
		if (!TextUtils.isEmpty(cacheFileFullPath)) {
			try {
				// The argument is a name relative to the cache directory; only an existing file
				// yields a path, otherwise null.
				String filePath = getCacheDir() + "/" + cacheFileFullPath;
				File cachedFile = new File(filePath);
				if (cachedFile.exists()) {

					if (touchFile) {
						/**
						 * 此处更新缓存时间
						 */
						touchFile(filePath);
					}
					rightPath = filePath;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rightPath;
	}

	/**
	 * 判断所需要缓存的文件是否存在， 存在则返回文件本地路径 ，不存在则返回null
	 * 
	 * @param fileUrl
	 * @return 本地路径或null
	 */
	public String getCachedFileByUrl(String fileUrl) {

		if (TextUtils.isEmpty(fileUrl)) {
			return null;
		}
		String fileName = getFileName(fileUrl);
		// Uses the same last-segment name as commitTempFileForUrl, and on a hit refreshes the
		// file's time.
		return getCachedPath(fileName, true);
	}
	
	public String getFilePath(String fileName) {
		String filePath = null;

		if (TextUtils.isEmpty(fileName)) {
			return filePath;
		}
		filePath = getCacheDir() + "/" + fileName;
		return filePath;
	}
	
	public boolean hasFreeSpace(long fileSize) {
		// Zero or negative sizes need no check. Otherwise fileSize is compared in MB with a 1 MB
		// margin: a request for 10 needs more than 11 MB free.
		if (fileSize <= 0.0f) {
			return true;
		}
		// 确保缓存目录已初始化
		getCacheDir();
		if (getAvailableSize() > fileSize + 1) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getCachePathForUrl(String fileUrl) {
		String filePath = null;

		if (TextUtils.isEmpty(fileUrl)) {
			return filePath;
		}
		String fileName = getFileName(fileUrl);
		filePath = getFilePath(fileName);
		return filePath;
	}

	/**
	 * 子类需要给出不同大小 但基本都采用一个参数
	 * @return
	 */
	protected abstract int getMaxCacheSizeMb();

	/**
	 * 根据文件名获取写文件路径,缓存到 本地
	 * @param fileName
	 */
	public String getTempFilePath(String fileName) {
		String tmpFullPath = null;
		if (TextUtils.isEmpty(fileName)) {
			return tmpFullPath;
		}
		tmpFullPath = getCacheDir() + "/" + fileName + ".tmp";
		return tmpFullPath;
	}

	/**
	 * 子类需要给出具体的缓存也目录
	 * @return
	 */
	protected abstract String getCacheSubDir();

	/**
	 * 初始化 构造缓存目录
	 */
	public void init() {
		// Runs from the base constructor, before any subclass field initializers, so
		// getMaxCacheSizeMb and getCacheSubDir (reached through getCacheDir) must not depend on
		// subclass instance fields.
		maxSizeMb = getMaxCacheSizeMb();
		trimCache(getCacheDir());
	}
	
	
	/**
	 * 获得文件路径
	 * @return
	 */
	public String getCacheDir() {
		String cacheRoot = null;
		if (context == null) {
			return cacheRoot;
		}
		// Resolved once and reused afterwards; the storage choice made here is not revisited
		// later.
		if (!TextUtils.isEmpty(cacheDir)) {
			cacheRoot = cacheDir;
		} else {

			// 是否有外部存储器
			externalStorage = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			// E.g. with storage mounted and a sub dir of img, the directory becomes the external
			// root plus /gamesdk/.cache/img.
			if (externalStorage) {
				// 有外部存储器
				cacheDir = Environment.getExternalStorageDirectory()
						.toString()
						+ "/gamesdk/.cache";
			} else {
				cacheDir = context.getCacheDir().toString();
			}

			String subDir = getCacheSubDir();
			if (!TextUtils.isEmpty(subDir)) {
				cacheDir = cacheDir + "/" + subDir;
			}
			File file = new File(cacheDir);
			file.mkdirs();
			FileHelper.prepareDir(cacheDir);
			cacheRoot = cacheDir;
		}
		return cacheRoot;
	}

	/**
	 * 是否使用外部存储器
	 */
	protected boolean externalStorage = false;

	/**
	 * 缓存目录路径
	 */
	protected String cacheDir = null;

	/**
	 * 默认缓存大小 MB --每个子类独立
	 */
	protected int maxSizeMb = 10;

	/**
	 * getCacheDir returns null while this is null, and every path builder then prefixes the string
	 * "null".
	 */
	protected Context context = null;

	public LocalBaseFileCache(Context context) {
		this.context = context;
		init();
	}

	public String getWritableTempPath(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Asks for 10 MB through hasFreeSpace, so more than 11 MB must be free, otherwise no write
		// path is given.
		if (!hasFreeSpace(10l)) {
			return null;
		}
		// A URL ending in a.png gives the cache directory plus /a.png.tmp, the same path
		// getTempFilePath builds for a.png, which commitTempFile copies from.
		return getCacheDir() + "/" + getTempFileName(url);
	}

	
	/**
	 * 转移临时文件为正式文件
	 * @param fileName
	 * @return
	 */
	public String commitTempFile(String fileName) {
		String filePath = null;
		// Below 1 MB of free space nothing is committed and the temp file stays in place.
		if (TextUtils.isEmpty(fileName) || 1 > getAvailableSize()) {
			return filePath;
		}
		String rightPath = getCacheDir() + "/" + fileName;
		try {
			File tmpFile = new File(getTempFilePath(fileName));
			File newFile = new File(rightPath);
			// The old final file is removed so the copy replaces it; an IOException skips the
			// temp-file delete, touch and trim.
			if (newFile.exists()) {
				newFile.delete();
			}
			FileUtils.copy(tmpFile, newFile);
			tmpFile.delete();
			touchFile(rightPath);
			// The new file's time is refreshed before trimming, so the sort sees the commit time.
			trimCache(getCacheDir()); // 每一次缓存后 都进行过期检测
			filePath = rightPath;
		} catch (IOException e) {
			SuspendLogger.logException(LocalBaseFileCache.class.getSimpleName(), e);
		}
		return filePath;
	}
	
	public String commitTempFileForUrl(String fileUrl) {
		String filePath = null;
		if (TextUtils.isEmpty(fileUrl)) {
			return filePath;
		}
		return commitTempFile(getFileName(fileUrl));
	}

}
