// Stand-in for okhttputils' FileResumeCallBack (the app's resumable download): when the target file
// already holds bytes it asks for the rest with "Range: bytes=<len>-" and appends on a 206 answer,
// otherwise writes the file anew; handed on to okhttp3, progress through inProgress.
package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

public abstract class FileResumeCallBack extends FileCallBack {

    public FileResumeCallBack(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public Request prepareRequest(Request request) {
        File file = targetFile();
        if (file.length() > 0) {
            return request.newBuilder().header("Range", "bytes=" + file.length() + "-").build();
        }
        return request;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        if (response.code() == 206) {
            return saveFile(response, true, targetFile().length());
        }
        return saveFile(response, false, 0);
    }
}
