package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.on0;

public final class PreloadTask extends BackgroundTask{
    private final on0 loader;
    private final String url;

    public PreloadTask(Context context, String url, String pingUrl){
        loader = new on0(r4.t_2.r().getUserAgent(context, url));
        // This field holds the pingUrl argument. The constructor's url only goes into creating the
        // loader.
        this.url = pingUrl;
    }

    @Override
    public final void doWork() {
        loader.r(url);
    }
}
