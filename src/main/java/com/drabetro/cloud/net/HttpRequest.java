/*
 * Sends a form-encoded POST on RxJava's io scheduler and turns the response body into the
 * requested type. It then delivers the value or the error to the subscriber on the Android main
 * thread. request is the entry point and post does the blocking network work. The single shared
 * instance owns the main-thread scheduler.
 */
package com.drabetro.cloud.net;

import android.os.Handler;
import android.os.Looper;

import com.drabetro.ctmediacloud.base.Params;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HttpRequest {
    private static final HttpRequest instance = new HttpRequest();
    /**
     * Handler.post serves as the Executor, so observeOn queues each notification on the main
     * looper.
     */
    private final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    public static HttpRequest getInstance() {
        return instance;
    }

    public <T> void request(String url, Params params, Class<T> cls, Subscriber<T> subscriber) {
        Observable.fromCallable(() -> {
            String body = post(url, params);
            // String asks for the raw body; any other class is parsed from JSON. Any exception
            // thrown inside this callable, such as the IOException from post, arrives at the
            // subscriber's onError on the main thread.
            return cls == String.class ? cls.cast(body) : FastJsonTools.createJsonBean(body, cls);
        }).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(subscriber);
    }

    private String post(String url, Params params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Params is insertion-ordered, so fields go out in the order they were put. Only the
        // values are URL-encoded, not the keys.
        for (Map.Entry<String, String> entry : params.entrySet())
            form.append(form.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        // Any status outside 200–299 becomes an IOException; for example, 404 gives the message
        // "HTTP 404".
        if (connection.getResponseCode() / 100 != 2)
            throw new IOException("HTTP " + connection.getResponseCode());
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole body
        // as one token. An empty body has no token, which is why "" is the fallback.
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
