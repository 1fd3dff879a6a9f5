/*
 * Checks that the assets the code asks for actually ship. Every drawable the three drawable
 * classes look up must resolve from the atlases, and every texture path AssetPaths builds for
 * backgrounds and stone parts must exist. The Gdx statics are set by hand instead of starting an
 * application.
 */
package game.drawables;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;

import app.game2.AssetLoader;
import config.AssetPaths;
import shop.Items;
import testutil.NoopGL;

public class DrawablesTest {

    @Test
    public void everyRegionTheDrawablesLookUpIsInTheShippedAtlases() throws Exception {
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.graphics = new MockGraphics();
        // A no-op GL lets the atlas textures load without a graphics device.
        Gdx.gl = Gdx.gl20 = NoopGL.create();
        // queued and read the way LoadingScreen does
        AssetLoader loader = new AssetLoader();
        loader.load(AssetLoader.mainAtlasPath, TextureAtlas.class);
        loader.load(AssetLoader.themeAtlasPath, TextureAtlas.class);
        loader.finishLoading();
        // The atlases are loaded first because the lookups read their regions from the loader.
        DominoStoneDrawables.loadDrawables(loader);
        GameDrawables.loadDrawables(loader);
        OvalDrawables.loadDrawables(loader);
        for (Class<?> type : new Class<?>[] {DominoStoneDrawables.class, GameDrawables.class, OvalDrawables.class})
            for (Field field : type.getFields())
                assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(null));
        loader.dispose();
    }

    @Test
    public void everyTileThemeHasItsStonePartsAndTheBackgroundsShip() {
        Gdx.files = new HeadlessFiles();
        for (String path : new String[] {AssetPaths.loadingBackground(), AssetPaths.menuBackground(), AssetPaths.profileBackground()})
            assertTrue(path, Gdx.files.internal(path).exists());
        for (Items.Piece piece : Items.Piece.values())
            for (int value = -1; value <= 6; value++) {
                assertTrue(AssetPaths.pipTexture(value, piece.name()), Gdx.files.internal(AssetPaths.pipTexture(value, piece.name())).exists());
                assertTrue(AssetPaths.pipTexture(value, null), Gdx.files.internal(AssetPaths.pipTexture(value, null)).exists());
            }
    }
}
