/*
 * Request subclass of ta that carries a fixed byte body and a header map. Each String response is
 * copied to an hn0 listener before the superclass handles it. The p override sends every response
 * through A, so the listener sees each one.
 */
package app.ads;

import com.google.android.gms.internal.ads.hn0;
import com.google.android.gms.internal.ads.r9;
import com.google.android.gms.internal.ads.s9;
import com.google.android.gms.internal.ads.ta;

import java.util.Collections;
import java.util.Map;

final class ByteRequest extends ta{
    final byte[] body;
    final Map headers;
    final hn0 listener;

    ByteRequest(RequestFactory factory, int method, String url, s9 responseListener, r9 errorListener, byte[] body, final Map headers, hn0 listener) {
        super(method, url, responseListener, errorListener);
        this.body = body;
        this.headers = headers;
        this.listener = listener;
    }
    @Override
    protected final void A(String response) {
        listener.g(response);
        super.A(response);
    }

    @Override
    public final byte[] y() {
        return body == null ? null : body;
    }

    @Override
    public final Map m() {
        return headers == null ? Collections.emptyMap() : headers;
    }

    @Override
    protected final void p(Object response) {
        A((String) response);
    }
}
