/*
 * Packs a request's method, url, body and headers into a ByteRequest and returns whatever wn0.a.H
 * gives back for it.
 */
package app.ads;

import app.callback.ResultListener;

import com.google.android.gms.internal.ads.hn0;
import com.google.android.gms.internal.ads.mh3;
import com.google.android.gms.internal.ads.wn0;

import java.util.Map;

/**
 * Builds requests with a byte body and runs them in the background. The callback gets the
 * response, or null once a failure is logged.
 */
public final class RequestFactory {
    public mh3 request(int method, String url, byte[] body, Map headers, ResultListener callback) {
        // Both outcomes end at the same callback: success goes straight to onResult, and failure
        // goes through ErrorLoggingListener, which also gets the url for its log.
        ByteRequest request = new ByteRequest(this, method, url, callback::onResult,
                new ErrorLoggingListener(this, url, callback), body, headers, new hn0());
        return wn0.a.H(request);
    }
}
