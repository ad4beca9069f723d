package com.velberia.support.stat.logic;

import com.velberia.support.stat.config.FrequentAgent;
import com.velberia.support.stat.utils.DateUtil;
import com.velberia.support.stat.utils.DirUtil;
import com.velberia.support.stat.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileHelper {

    private static final String DIR_QQ_FILE = "tencent/QQfile_recv";

    private static final String DIR_SDK_ROOT = "kingsoft";

    /**
     * Creates the directory if it is missing. The mkdirs result is ignored, so the returned
     * directory may not exist.
     */
    public static File getQQFileRecvDir() {
        File file = new File(DirUtil.getSDCardRootDir(), DIR_QQ_FILE);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Same as getQQFileRecvDir; the directory may still be absent if mkdirs fails.
     */
    public static File getSDKDir() {
        File file = new File(DirUtil.getSDCardRootDir(), DIR_SDK_ROOT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Appends a timestamp header line, the content and a newline to tmp.txt. Failures are only
     * logged.
     */
    public static void writeContent(String content) {
        File file = new File(getSDKDir(), "tmp.txt");

        FileWriter writer = null;
        try {
            String time = DateUtil.format(FrequentAgent.regulateTime());
            writer = new FileWriter(file, true);
            writer.write("===== " + time + " =====\n");
            writer.write(content);
            writer.write("\n");
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
