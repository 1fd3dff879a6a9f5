// Stand-in for the Mobile Ads SDK's string request: run() sends it with HttpURLConnection and hands
// the body to p(Object), or the failure to the error listener.
package com.google.android.gms.internal.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public abstract class ta implements Runnable {
    /** Request methods by number: 0 GET, 1 POST, 2 PUT, 3 DELETE, ... */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};

    private final int method;
    private final String url;
    private final s9 listener;
    private final r9 errorListener;

    public ta(int method, String url, s9 listener, r9 errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** Delivers a response to the success listener. */
    protected void A(String response) {
        listener.a(response);
    }

    /** The request body, or null for none. */
    public byte[] y() {
        return null;
    }

    /** The request headers. */
    public Map m() {
        return Collections.emptyMap();
    }

    /** Receives the response body of a successful request. */
    protected abstract void p(Object response);

    @Override
    public void run() {
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(METHODS[method]);
                for (Object o : m().entrySet()) {
                    Map.Entry header = (Map.Entry) o;
                    connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
                byte[] content = y();
                if (content != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(content);
                    }
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP status " + status);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            errorListener.a(new w9(e));
            return;
        }
        p(body);
    }
}
