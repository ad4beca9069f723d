/*
 * Returns standard Android storage directories and measures the external storage volume's total
 * and available bytes through StatFs. The StatFs is built from the directory's absolute path, and
 * the size methods return 0 when none can be built.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public final class DirUtil {
    /**
     * 获取SDCard根目录
     *
     * @return the root file of the SD card
     */
    public static File getSDCardRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取应用程序缓存目录
     *
     * @param context 应用程序环境
     * @return 应用程序缓存路径
     */
    public static File getAppCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * 获取应用文件存储路径
     *
     * @param context 应用程序环境
     * @return 根据相关的application来获取package 的根目录
     */
    public static File getAppFilesDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 获取SDCard的总容量
     *
     * @return 字节数
     */
    public static long getSDCardTotalSize() {
        StatFs sf = getStatFs(getSDCardRootDir());
        long result = 0;
        if (sf != null) {
            // The cast comes before the multiply, so the product is computed in long. For example,
            // 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is past the int maximum.
            result = (long) sf.getBlockCount() * sf.getBlockSize();
        }
        return result;
    }

    /**
     * 获取SDCard的可用空间
     *
     * @return 可用空间的字节数
     */
    public static long getSDCardFreeSize() {
        StatFs sf = getStatFs(getSDCardRootDir());
        long result = 0;
        if (sf != null) {
            result = (long) sf.getAvailableBlocks() * sf.getBlockSize();
        }

        return result;
    }

    public static StatFs getStatFs(String path) {
        StatFs stat = null;
        // A null or empty path yields null. A non-empty path that StatFs cannot read throws from
        // the constructor unchanged.
        if (!TextUtils.isEmpty(path)) {
            stat = new StatFs(path);
        }
        return stat;
    }

    public static StatFs getStatFs(File path) {
        StatFs stat = null;
        if (path != null) {
            stat = getStatFs(path.getAbsolutePath());
        }
        return stat;
    }

}
