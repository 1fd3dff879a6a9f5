/*
 * Fills static AtlasRegion fields, which start as null, with stone and number images looked up by
 * name. Calling loadDrawables again overwrites every field.
 */
package game.drawables;

import app.game2.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class DominoStoneDrawables {
    public static TextureAtlas.AtlasRegion stone1,n1,n2,n3,n4,n5,n6,stoneLine;

    public static void loadDrawables(AssetLoader assetLoader){
        // Reads the theme atlas, not the main atlas that GameDrawables and OvalDrawables use.
        TextureAtlas atlas = assetLoader.get(AssetLoader.themeAtlasPath, TextureAtlas.class);
        // findRegion returns null for a name that is absent from the atlas, so a mismatched key
        // leaves that field null with no error here.
        stone1 = atlas.findRegion("stone1");
        n1 = atlas.findRegion("n1");
        n2 = atlas.findRegion("n2");
        n3 = atlas.findRegion("n3");
        n4 = atlas.findRegion("n4");
        n5 = atlas.findRegion("n5");
        n6 = atlas.findRegion("n6");
        stoneLine = atlas.findRegion("stone_line");

    }
}
