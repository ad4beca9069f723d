// Stand-in for the Xiaomi push utilities' com.xiaomi.channel.commonutils.file.FileUtils
// (library not served): only the members PerfFileStore calls.
package com.xiaomi.channel.commonutils.file;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Creates the file, and any missing parent folders, when it does not exist yet.
     */
    public static void ensureFileExists(File file) throws IOException {
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    /**
     * Closes the stream, ignoring null and logging a failure instead of throwing it.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
    }
}
