package game.drawables;

import app.game2.AssetLoader;
import t1.m_2;

public class DominoStoneDrawables {
    public static m_2.a_2 stone1,n1,n2,n3,n4,n5,n6,stoneLine;

    public static void loadDrawables(AssetLoader assetLoader){
        // Reads the theme atlas, not the main one, so these fields follow whatever is loaded at
        // themeAtlasPath when this is called.
        m_2 atlas = assetLoader.get(AssetLoader.themeAtlasPath, m_2.class);
        stone1 = atlas.l("stone1");
        n1 = atlas.l("n1");
        n2 = atlas.l("n2");
        n3 = atlas.l("n3");
        n4 = atlas.l("n4");
        n5 = atlas.l("n5");
        n6 = atlas.l("n6");
        stoneLine = atlas.l("stone_line");

    }
}
