/*
 * Turns downloaded image bytes into a circular texture: run builds a Pixmap from the first length
 * bytes, has MainApp mask it into a circle, caches the texture under the loader's path, then shows
 * it on the loader's image.
 */
package app;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.game2.AssetLoader;

class ImageDecoder implements Runnable {
	final ImageLoader loader;
	final byte[] bytes;
	final int length;

	ImageDecoder(ImageLoader loader, byte[] bytes, int length) {
		this.loader = loader;
		this.bytes = bytes;
		this.length = length;
	}

	@Override
	public void run() {
		Pixmap pixmap = new Pixmap(bytes, 0, length);
		try {
			if( loader.image != null) {
				AssetLoader.atlasCache.put(loader.path, loader.app.createCircleMask(pixmap));
				loader.image.setDrawable(new TextureRegionDrawable( AssetLoader.atlasCache.get(loader.path)) );
			}
		} finally {
			if (!pixmap.isDisposed())
				pixmap.dispose();
		}
	}
}
