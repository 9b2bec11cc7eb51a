/*
 * Sends one JSON POST per call and reports its outcome exactly once, on the main thread. post
 * starts a new thread for each request to do the blocking connection work. That thread hands the
 * status, body text and parsed JSON to answer, which posts the listener call to the main looper.
 * The failure text is the server's body for non-2xx answers, or the exception's text when sending,
 * reading or parsing fails.
 */
package com.drateno.android.sdk.net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts JSON on a worker thread and answers on the main thread: a 2xx JSON object reaches
 * onSuccess, anything else onFailure (status -1 when no answer came).
 */
public class Yodo1HttpManage {

    private static final Yodo1HttpManage instance = new Yodo1HttpManage();

    public static Yodo1HttpManage getInstance() {
        return instance;
    }

    public void post(final String url, final String json, final HttpYodo1Listener listener) {
        new Thread() {
            @Override
            public void run() {
                // Stays -1 when an exception comes before a response code is read, such as a
                // malformed URL or a refused connection.
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    status = connection.getResponseCode();
                    // Below 400 the body comes from the input stream; from 400 up it comes from
                    // the error stream, which may be null when no body was sent.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    String text = body.toString("UTF-8");
                    // 3xx answers are read too but go to onFailure; only statuses 200 to 299 are
                    // parsed as JSON.
                    if (status / 100 != 2) {
                        answer(listener, null, status, text);
                    } else {
                        // A 2xx body that is not a JSON object throws JSONException, which the
                        // catch below reports through onFailure with the real status, for example
                        // 200.
                        answer(listener, new JSONObject(text), status, "");
                    }
                } catch (Exception e) {
                    answer(listener, null, status, String.valueOf(e));
                }
            }
        }.start();
    }

    private void answer(final HttpYodo1Listener listener, final JSONObject response, final int status, final String msg) {
        // Posting moves the listener call off the worker thread, so listener code may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onSuccess(status, msg, response);
                } else {
                    listener.onFailure(status, msg);
                }
            }
        });
    }
}
