/*
 * Downloads an image on its own thread into a fixed 1 MB buffer, then posts an ImageDecoder
 * through Gdx.app.postRunnable so the pixmap and texture are built on the rendering thread;
 * failed, empty or oversized downloads are dropped without any callback.
 */
package app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoader implements Runnable {
	final MainApp app;
	final String path;
	final Image image;

	ImageLoader( MainApp app, String path, Image image) {
		this.app = app;
		this.path = path;
		this.image = image;

	}

	/**
	 * Returns the count of bytes read into data, or 0 on any exception or when the body is longer
	 * than the buffer, so an error and an empty response look the same to run.
	 */
	private int download(byte[] data, String url) {
		InputStream input = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			connection.setUseCaches(true);
			connection.connect();
			input = connection.getInputStream();
			int n = 0;
			while( true ) {
				int r = input.read(data, n, data.length-n);
				if( r == -1 )
					return n;
				n += r;
				// buffer full: keep the data only if the stream ends here
				if( n == data.length )
					return input.read() == -1 ? n : 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			StreamUtils.closeQuietly( input );
		}
	}

	@Override
	public void run() {
		// Allocated per download; only the first n bytes are handed on, so the decoder must use
		// length rather than bytes.length.
		byte[] data = new byte[1024*1024]; // 1MB
		int n = download(data, path);
		if( n != 0 )
			Gdx.app.postRunnable(new ImageDecoder(this, data, n));
	}
}
