package app.game2;

import java.util.HashMap;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

/**
 * Thin wrapper over one AssetManager. Only get, getProgress and isFinished lock this instance.
 */
public class AssetLoader implements Disposable {

    public static String mainAtlasPath = "atlas/atlas.atlas";
    public static String themeAtlasPath = "atlas/tema2.atlas";

    public static String loadingBackgroundPath, menuBackgroundPath, avatarPath;

    /**
     * The one loader the game shares (LoadingScreen sets it to MainApp.imageStore); stones load
     * their textures through it.
     */
    public static AssetLoader manager;

    /**
     * Static, so one cache is shared across every AssetLoader instance.
     */
    public static HashMap<String, Texture> atlasCache = new HashMap<>();

    public static float scale;

    private final AssetManager loader;

    static {
        // 1 means no scaling.
        scale = 1f;
    }

    public AssetLoader() {
        loader = new AssetManager();
    }

    @Override
    public void dispose() {
        // Releases the wrapped loader; the other methods then work on a disposed loader.
        loader.dispose();
    }

    public void finishLoading() {
        loader.finishLoading();
    }

    /**
     * Loads a step of the queue; true once everything queued is loaded.
     */
    public boolean update() {
        return loader.update();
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
