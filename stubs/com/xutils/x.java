package com.xutils;

import android.os.Handler;
import android.os.Looper;

import com.xutils.common.Callback;
import com.xutils.common.util.KeyValue;
import com.xutils.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Stand-in: the HTTP library's multipart post, off the main thread, answered on it. */
public final class x {
    private static final x http = new x();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static x http() {
        return http;
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        new Thread(() -> {
            try {
                String result = send(params, callback);
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (IOException e) {
                mainHandler.post(() -> callback.onError(e, false));
            }
            mainHandler.post(callback::onFinished);
        }).start();
    }

    private String send(RequestParams params, Callback.CommonCallback<String> callback) throws IOException {
        String url = params.getUri() + "?";
        for (KeyValue kv : params.getQueryStringParams())
            url += kv.key + "=" + URLEncoder.encode(kv.value + "", "UTF-8") + "&";
        String boundary = "--" + System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        long total = 0, current = 0;
        for (KeyValue kv : params.getBodyParams())
            total += ((File) kv.value).length();
        try (OutputStream out = connection.getOutputStream()) {
            for (KeyValue kv : params.getBodyParams()) {
                File file = (File) kv.value;
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv.key + "\"; filename=\""
                        + file.getName() + "\"\r\n\r\n").getBytes());
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        long sent = current += n, size = total;
                        if (callback instanceof Callback.ProgressCallback)
                            mainHandler.post(() -> ((Callback.ProgressCallback<String>) callback).onLoading(size, sent, false));
                    }
                }
                out.write("\r\n".getBytes());
            }
            out.write(("--" + boundary + "--\r\n").getBytes());
        }
        if (connection.getResponseCode() / 100 != 2)
            throw new IOException("HTTP " + connection.getResponseCode());
        Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
