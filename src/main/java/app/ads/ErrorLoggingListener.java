/*
 * Error callback for a URL request: it logs the failed URL with the error text and then reports
 * null to the ResultListener, so null is how the caller learns the load failed.
 */
package app.ads;

import app.callback.ResultListener;

import com.google.android.gms.internal.ads.in0;
import com.google.android.gms.internal.ads.r9;
import com.google.android.gms.internal.ads.w9;

final class ErrorLoggingListener implements r9 {

    final String url;
    final ResultListener callback;

    ErrorLoggingListener(RequestFactory factory, String url, ResultListener callback){
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void a(w9 error) {
        in0.g("Failed to load URL: " + this.url + "\n" + error.toString());
        callback.onResult(null);
    }
}
