// Stand-in for the Mobile Ads SDK's URL pinger: a plain HTTP GET with the given user agent.
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class on0 {
    private final String userAgent;

    public on0(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Requests the URL and reads the response; a failure is logged. */
    public void r(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestProperty("User-Agent", userAgent);
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    in0.g("Received non-success response code " + status + " from pinging URL: " + url);
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    while (in.read(buffer) != -1) {
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            in0.e("Error while pinging URL: " + url, e);
        }
    }
}
