package app.game2;

import java.util.HashMap;

import app.graphics.Atlas;
import app.loading.ResourceLoader;
import app.utils.DisposableResource;

/**
 * Thin wrapper over one ResourceLoader. Only get, getProgress and isFinished lock this instance.
 */
public class AssetLoader implements DisposableResource {

    public static String mainAtlasPath = "atlas/atlas.atlas";
    public static String themeAtlasPath = "atlas/tema2.atlas";

    public static String fallbackPath, previousPath, pendingPath;

    /**
     * Static, so one cache is shared across every AssetLoader instance.
     */
    public static HashMap<String, Atlas> atlasCache = new HashMap<>();

    public static float scale;

    private final ResourceLoader loader;

    static {
        // 1 means no scaling.
        scale = 1f;
    }

    public AssetLoader() {
        loader = new ResourceLoader();
    }

    @Override
    public void dispose() {
        // Releases the wrapped loader; the other methods then work on a disposed loader.
        loader.dispose();
    }

    public void flush() {
        loader.flush();
    }

    public boolean isLoaded(String fileName) {
        return loader.isLoaded(fileName);
    }

    public synchronized <T> T get(String fileName, Class<T> type) {
        return loader.get(fileName, type);
    }

    public synchronized float getProgress() {
        return loader.getProgress();
    }

    public void load(String fileName, Class clazz) {
        loader.load(fileName, clazz);
    }

    public void unload(String fileName) {
        loader.unload(fileName);
    }

    public synchronized boolean isFinished() {
        return loader.isFinished();
    }

}
