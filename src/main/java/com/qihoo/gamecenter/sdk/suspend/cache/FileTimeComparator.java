package com.qihoo.gamecenter.sdk.suspend.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest cache files first (by last change), so that trimming deletes those.
 */
class FileTimeComparator implements Comparator<File> {
    final LocalBaseFileCache cache;

    FileTimeComparator(LocalBaseFileCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
