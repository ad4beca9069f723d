// Stand-in for okhttputils' FileCallBack: saves the okhttp3 response body to destFileDir/destFileName,
// reporting progress (0..1 of the total) through inProgress on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    protected File targetFile() {
        return new File(destFileDir, destFileName);
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        return saveFile(response, false, 0);
    }

    /** Writes the body to the target file (appending after alreadyHave bytes when append is set). */
    protected File saveFile(Response response, boolean append, long alreadyHave) throws IOException {
        File file = targetFile();
        file.getParentFile().mkdirs();
        long length = response.body().contentLength();
        final long total = length < 0 ? -1 : alreadyHave + length;
        long sum = alreadyHave;
        byte[] buf = new byte[8192];
        try (InputStream is = response.body().byteStream();
             FileOutputStream fos = new FileOutputStream(file, append)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total));
                }
            }
        }
        return file;
    }
}
