/*
 * Builds static NinePatch fields from regions of the main atlas, looking each one up by name in
 * loadDrawables. Calling loadDrawables again replaces every field with newly built patches.
 */
package game.drawables;

import app.game2.AssetLoader;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Holds NinePatch values read through createPatch, unlike the AtlasRegion fields that
 * GameDrawables reads through findRegion.
 * All fields are null until loadDrawables runs.
 */
public class OvalDrawables {
    /**
     * Shared global state: any class reading these fields sees whatever the latest loadDrawables
     * call produced.
     */
    public static NinePatch ovalEnable,ovalDisable,topOvalEnable,topOvalDisable,bottomOvalEnable,bottomOvalDisable,rightOvalEnable,rightOvalDisable,grow,secim,rect,bubbleBody,squareBlueBg,border,badge,defaultScroll,defaultRoundLarge,selectedPlayer;
    /**
     * Each createPatch call builds a new NinePatch object, so patches from an earlier call are not
     * the ones reassigned here.
     */
    public static void loadDrawables(AssetLoader assetLoader){
        // Uses the same main atlas as GameDrawables, so both depend on that one atlas being
        // available under mainAtlasPath.
        TextureAtlas atlas = assetLoader.get(AssetLoader.mainAtlasPath, TextureAtlas.class);
        // createPatch returns null for a missing name and throws IllegalArgumentException when the
        // region has no nine-patch split data.
        ovalEnable = atlas.createPatch("oval_enable");
        ovalDisable = atlas.createPatch("oval_disable");

        // Top, bottom and right variants each come as an enable and disable pair of separate atlas
        // entries.
        topOvalEnable= atlas.createPatch("top_oval_enable");
        topOvalDisable= atlas.createPatch("top_oval_disable");

        bottomOvalEnable= atlas.createPatch("bottom_oval_enable");
        bottomOvalDisable= atlas.createPatch("bottom_oval_disable");

        rightOvalEnable= atlas.createPatch("right_oval_enable");
        rightOvalDisable= atlas.createPatch("right_oval_disable");

        rect= atlas.createPatch("rect");

        grow= atlas.createPatch("grow");
        secim= atlas.createPatch("secim");

        bubbleBody = atlas.createPatch("bubble_body");

        squareBlueBg = atlas.createPatch("square_blue_bg");
        border = atlas.createPatch("border");

        badge = atlas.createPatch("badge");

        // These two keys use hyphens instead of underscores; keys must match the atlas names
        // exactly.
        defaultScroll = atlas.createPatch("default-scroll");
        defaultRoundLarge =atlas.createPatch("default-round-large");

        selectedPlayer = atlas.createPatch("selected_player");

    }
}
