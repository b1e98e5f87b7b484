/*
 * Deletes files, reads their modification time and measures free space on external storage.
 */
package com.dalnetra.app.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileIOUtil {
    private static final int MB = 1024 * 1024;

    public static boolean deleteFileSafely(File file) {
        if (file != null) {
            // The file is first renamed to a timestamp name in the same directory, and that new
            // name is deleted. If the rename fails, the new path does not exist and the result is
            // false.
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            return tmp.delete();
        }
        return false;
    }

    public static boolean deleteFileSafely(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return deleteFileSafely(file);
        }
        return false;
    }

    public static long getFileChangeTime(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.lastModified();
        }
        return 0;
    }

    /**
     * 获取SD卡的可用空间大小，返回MB
     */
    public static int getSdCardFreeSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block count times block size is computed in double to avoid int overflow, then truncated
        // to whole MB. For example, 1,000,000 blocks of 4096 bytes give 3906.25, returned as 3906.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
        return (int) sdFreeMB;
    }
}
