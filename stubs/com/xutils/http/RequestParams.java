package com.xutils.http;

import com.xutils.common.util.KeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in: the HTTP library's request. */
public class RequestParams {
    private final String uri;
    private final List<KeyValue> queryStringParams = new ArrayList<>();
    private final List<KeyValue> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new KeyValue(name, value));
    }

    public List<KeyValue> getQueryStringParams() {
        return queryStringParams;
    }

    public void setMultipart(boolean multipart) {
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new KeyValue(name, file));
    }

    public List<KeyValue> getBodyParams() {
        return bodyParams;
    }
}
