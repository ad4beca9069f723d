// Stand-in for okhttputils' Callback<T> in the form this app uses (onError(Call, Exception, int),
// one-argument onResponse(T)): parses the okhttp3 response off the main thread; the results are
// delivered on the main thread by RequestCall.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Last chance to change the request before it is sent; the request as built by default. */
    public Request prepareRequest(Request request) {
        return request;
    }

    /** Called on a worker thread for a 2xx response. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response);
}
