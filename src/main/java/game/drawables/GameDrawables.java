/*
 * Populates static AtlasRegion fields with images from the atlas stored under
 * AssetLoader.mainAtlasPath, looking each one up by a literal name. The fields are shared global
 * state: all are null until loadDrawables runs, and each later call replaces every field with a
 * fresh lookup. The assignments are independent of one another, so their order does not matter.
 */
package game.drawables;

import app.game2.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class GameDrawables {
    /**
     * Fields declared on one line with a shared type; a new drawable needs both a name here and
     * its own assignment in loadDrawables, otherwise it stays null.
     */
    public static TextureAtlas.AtlasRegion close,closeIcon,boneyard,boneyardIcon,circleYellow,circleGreen,istaka,joinTile,enableTile,joinTileDouble,joinTileDoubleHalfTop,joinTileDoubleHalfBottom,enableTileDouble,enableTileDoubleHalfTop,enableTileDoubleHalfBottom,gameOpponentInfo,gamePlayerInfo,gameType,opponentTileBoard,playerTileBoard,settings,gameTopBar,e1,e2,e3,e4,e5,e6,e7,e8,e9,e10,b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,profileCircleBg,gameTypeSelect,gameTypeName,dominoClassicIcon,dominoAllFiveIcon,dominoBlockIcon,levelCircle,levelBar,coin,allCoinBg,settingsBg;
    public static TextureAtlas.AtlasRegion music,sound,privacy,vibrate,signInFacebook,signInApple,signInGoogle,profileBarBg,profileBarItem,profileBarSelectedItem,profileImageBg,profileImagesBg,profileSelectedImage,profileUserNameBg,sparkle,spark,star,winnerRuys,starParticle,winEn,winTr,bubbleArrow,bubbleArrowRight,domino,lightBeam,rewardVideo, gameEntryItem, rewardExpert, rewardAdvanced , rewardIntermediate , rewardBeginner,gameEntrySelected,entryGameSelectedItemBorder,limitor,btnGreen,btnRed,target,round,lock,circleShadow;

    /**
     * Each region is looked up by name each time this runs, and nothing is cached beyond the
     * static fields.
     */
    public static void loadDrawables(AssetLoader assetLoader){
        // OvalDrawables reads the same atlas path, so both classes take their images from one
        // atlas.
        TextureAtlas atlas = assetLoader.get(AssetLoader.mainAtlasPath, TextureAtlas.class);

        // findRegion returns null for an unknown name rather than throwing, so a misspelled key
        // only shows up later as a null field.
        close = atlas.findRegion("close");
        closeIcon = atlas.findRegion("close_icon");
        boneyard = atlas.findRegion("boneyard");
        boneyardIcon = atlas.findRegion("boneyard_icon");
        circleYellow = atlas.findRegion("circle_yellow");
        circleGreen = atlas.findRegion("circle_green");
        istaka = atlas.findRegion("istaka");
        // The join and enable regions each come in single, double, and double half-top and
        // half-bottom forms; every half is a separate atlas entry, not cut from the double region
        // at runtime.
        joinTile = atlas.findRegion("join_tile");
        enableTile = atlas.findRegion("enable_tile");
        joinTileDouble = atlas.findRegion("join_tile_double");
        joinTileDoubleHalfTop = atlas.findRegion("join_tile_double_half_top");
        joinTileDoubleHalfBottom = atlas.findRegion("join_tile_double_half_bottom");
        enableTileDouble = atlas.findRegion("enable_tile_double");
        enableTileDoubleHalfTop = atlas.findRegion("enable_tile_double_half_top");
        enableTileDoubleHalfBottom = atlas.findRegion("enable_tile_double_half_bottom");
        gameOpponentInfo = atlas.findRegion("game_opponent_info");
        gamePlayerInfo = atlas.findRegion("game_player_info");
        gameType = atlas.findRegion("game_type");
        opponentTileBoard = atlas.findRegion("opponent_tile_board");
        playerTileBoard = atlas.findRegion("player_tile_board");
        // settings is assigned after gameTopBar even though it is declared before it; the order
        // has no effect because each lookup stands alone.
        gameTopBar = atlas.findRegion("game_top_bar");
        settings = atlas.findRegion("settings");
        // The ten regions e1 to e10 follow one numbered naming pattern but are still fetched one
        // by one, so adding an eleventh means a new field and a new line here.
        e1 = atlas.findRegion("e1");
        e2 = atlas.findRegion("e2");
        e3 = atlas.findRegion("e3");
        e4 = atlas.findRegion("e4");
        e5 = atlas.findRegion("e5");
        e6 = atlas.findRegion("e6");
        e7 = atlas.findRegion("e7");
        e8 = atlas.findRegion("e8");
        e9 = atlas.findRegion("e9");
        e10 = atlas.findRegion("e10");
        // b1 to b10 follow the same per-field pattern as e1 to e10.
        b1 = atlas.findRegion("b1");
        b2 = atlas.findRegion("b2");
        b3 = atlas.findRegion("b3");
        b4 = atlas.findRegion("b4");
        b5 = atlas.findRegion("b5");
        b6 = atlas.findRegion("b6");
        b7 = atlas.findRegion("b7");
        b8 = atlas.findRegion("b8");
        b9 = atlas.findRegion("b9");
        b10 = atlas.findRegion("b10");
        profileCircleBg = atlas.findRegion("profile_circle_bg");
        gameTypeSelect = atlas.findRegion("game_type_select");
        gameTypeName = atlas.findRegion("game_type_name");
        dominoClassicIcon = atlas.findRegion("domino_classic_icon");
        dominoAllFiveIcon = atlas.findRegion("domino_all_five_icon");
        dominoBlockIcon = atlas.findRegion("domino_block_icon");
        levelCircle = atlas.findRegion("level_circle");
        levelBar = atlas.findRegion("level_bar");
        coin = atlas.findRegion("coin");
        allCoinBg = atlas.findRegion("all_coin_bg");
        settingsBg = atlas.findRegion("settings_bg");
        // The keys are atlas names, not field names: most are snake_case forms of the field names,
        // but the atlas key must match its entry exactly.
        music = atlas.findRegion("music");
        sound = atlas.findRegion("sound");
        privacy = atlas.findRegion("privacy");
        vibrate = atlas.findRegion("vibrate");
        // These three keys are spelled sigin_ while the fields are named signIn; the key has to
        // stay as the atlas spells it, or the lookup returns null.
        signInFacebook = atlas.findRegion("sigin_facebook");
        signInApple = atlas.findRegion("sigin_apple");
        signInGoogle = atlas.findRegion("sigin_google");
        profileBarBg = atlas.findRegion("profile_bar_bg");
        profileBarItem = atlas.findRegion("profile_bar_item");
        profileBarSelectedItem = atlas.findRegion("profile_bar_selected_item");
        profileImageBg = atlas.findRegion("profile_image_bg");
        profileImagesBg = atlas.findRegion("profile_images_bg");
        profileSelectedImage = atlas.findRegion("profile_selected_image");
        profileUserNameBg = atlas.findRegion("profile_user_name_bg");
        sparkle = atlas.findRegion("sparkle");
        spark = atlas.findRegion("spark");
        star = atlas.findRegion("star");
        winnerRuys = atlas.findRegion("winner_ruys");
        starParticle = atlas.findRegion("star_particle");
        // Both win regions are loaded unconditionally, and this method makes no choice between
        // them.
        winEn = atlas.findRegion("win_en");
        winTr = atlas.findRegion("win_tr");
        bubbleArrow = atlas.findRegion("bubble_arrow");
        bubbleArrowRight = atlas.findRegion("bubble_arrow_right");
        domino = atlas.findRegion("domino");
        lightBeam = atlas.findRegion("light_beam");
        rewardVideo = atlas.findRegion("reward_video");

        // The entry and reward regions are loaded as separate, independent lookups; a missing name
        // here affects only its own field.
        gameEntryItem = atlas.findRegion("game_entry_item");
        rewardExpert = atlas.findRegion("reward_expert");
        rewardAdvanced = atlas.findRegion("reward_advanced");
        rewardIntermediate = atlas.findRegion("reward_intermediate");
        rewardBeginner = atlas.findRegion("reward_beginner");

        gameEntrySelected = atlas.findRegion("game_entry_selected");
        entryGameSelectedItemBorder = atlas.findRegion("entry_game_selected_item_border");
        limitor = atlas.findRegion("limitor");

        btnGreen = atlas.findRegion("btn_green");
        btnRed = atlas.findRegion("btn_red");
        target = atlas.findRegion("target");
        round = atlas.findRegion("round");

        // As elsewhere in this method, an absent name leaves the field null without any error.
        lock = atlas.findRegion("lock");
        circleShadow = atlas.findRegion("circle_shadow");

    }
}
