// Stand-in for okhttputils' PostStringBuilder: POSTs a string body as text/plain UTF-8 (okhttputils'
// default media type); handed on to okhttp3.
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(url).post(RequestBody.create(MEDIA_TYPE_PLAIN, content)).build();
    }
}
