package game.drawables;

import app.game2.AssetLoader;
import t1.e_2;
import t1.m_2;

/**
 * Holds e_2 values read through j, unlike the m_2.a_2 fields that GameDrawables reads through l.
 * All fields are null until loadDrawables runs.
 */
public class OvalDrawables {
    public static e_2 ovalEnable,ovalDisable,topOvalEnable,topOvalDisable,bottomOvalEnable,bottomOvalDisable,rightOvalEnable,rightOvalDisable,grow,secim,rect,bubbleBody,squareBlueBg,border,badge,defaultScroll,defaultRoundLarge,selectedPlayer;
    public static void loadDrawables(AssetLoader assetLoader){
        m_2 atlas = assetLoader.get(AssetLoader.mainAtlasPath, m_2.class);
        ovalEnable = atlas.j("oval_enable");
        ovalDisable = atlas.j("oval_disable");

        topOvalEnable= atlas.j("top_oval_enable");
        topOvalDisable= atlas.j("top_oval_disable");

        bottomOvalEnable= atlas.j("bottom_oval_enable");
        bottomOvalDisable= atlas.j("bottom_oval_disable");

        rightOvalEnable= atlas.j("right_oval_enable");
        rightOvalDisable= atlas.j("right_oval_disable");

        rect= atlas.j("rect");

        grow= atlas.j("grow");
        secim= atlas.j("secim");

        bubbleBody = atlas.j("bubble_body");

        squareBlueBg = atlas.j("square_blue_bg");
        border = atlas.j("border");

        badge = atlas.j("badge");

        // These two keys use hyphens, unlike the underscores elsewhere, and must be matched
        // exactly.
        defaultScroll = atlas.j("default-scroll");
        defaultRoundLarge =atlas.j("default-round-large");

        selectedPlayer = atlas.j("selected_player");

    }
}
