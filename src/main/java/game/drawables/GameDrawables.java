package game.drawables;

import app.game2.AssetLoader;
import t1.m_2;

/**
 * Static holders for regions from the main atlas. Every field stays null until loadDrawables runs,
 * so nothing may read them before that call.
 */
public class GameDrawables {
    public static m_2.a_2 close,boneyard,boneyardIcon,circleYellow,circleGreen,istaka,joinTile,enableTile,joinTileDouble,joinTileDoubleHalfTop,joinTileDoubleHalfBottom,enableTileDouble,enableTileDoubleHalfTop,enableTileDoubleHalfBottom,gameOpponentInfo,gamePlayerInfo,gameType,opponentTileBoard,playerTileBoard,settings,gameTopBar,e1,e2,e3,e4,e5,e6,e7,e8,e9,e10,b1,b2,b3,b4,b5,b6,b7,b8,b9,b10,profileCircleBg,gameTypeSelect,gameTypeName,dominoClassicIcon,dominoAllFiveIcon,dominoBlockIcon,levelCircle,levelBar,coin,allCoinBg,settingsBg;
    public static m_2.a_2 music,sound,privacy,vibrate,signInFacebook,signInApple,signInGoogle,profileBarBg,profileBarItem,profileBarSelectedItem,profileImageBg,profileImagesBg,profileSelectedImage,profileUserNameBg,sparkle,spark,star,winnerRuys,starParticle,winEn,winTr,bubbleArrow,bubbleArrowRight,domino,lightBeam,rewardVideo, gameEntryItem, rewardExpert, rewardAdvanced , rewardIntermediate , rewardBeginner,gameEntrySelected,entryGameSelectedItemBorder,limitor,btnGreen,btnRed,target,round,lock,circleShadow;

    /**
     * Calling again reassigns every field from whatever is then at mainAtlasPath; references
     * copied out earlier keep the old objects.
     */
    public static void loadDrawables(AssetLoader assetLoader){
        // All lookups below share this one object fetched from mainAtlasPath.
        m_2 atlas = assetLoader.get(AssetLoader.mainAtlasPath, m_2.class);

        // Each key must match an atlas entry exactly; the field name plays no part in the lookup.
        // Every line reads only the atlas, so the order of assignments does not matter.
        close = atlas.l("close");
        boneyard = atlas.l("boneyard");
        boneyardIcon = atlas.l("boneyard_icon");
        circleYellow = atlas.l("circle_yellow");
        circleGreen = atlas.l("circle_green");
        istaka = atlas.l("istaka");
        joinTile = atlas.l("join_tile");
        enableTile = atlas.l("enable_tile");
        joinTileDouble = atlas.l("join_tile_double");
        joinTileDoubleHalfTop = atlas.l("join_tile_double_half_top");
        joinTileDoubleHalfBottom = atlas.l("join_tile_double_half_bottom");
        enableTileDouble = atlas.l("enable_tile_double");
        enableTileDoubleHalfTop = atlas.l("enable_tile_double_half_top");
        enableTileDoubleHalfBottom = atlas.l("enable_tile_double_half_bottom");
        gameOpponentInfo = atlas.l("game_opponent_info");
        gamePlayerInfo = atlas.l("game_player_info");
        gameType = atlas.l("game_type");
        opponentTileBoard = atlas.l("opponent_tile_board");
        playerTileBoard = atlas.l("player_tile_board");
        gameTopBar = atlas.l("game_top_bar");
        settings = atlas.l("settings");
        // The e and b series keys equal their field names, ten of each.
        e1 = atlas.l("e1");
        e2 = atlas.l("e2");
        e3 = atlas.l("e3");
        e4 = atlas.l("e4");
        e5 = atlas.l("e5");
        e6 = atlas.l("e6");
        e7 = atlas.l("e7");
        e8 = atlas.l("e8");
        e9 = atlas.l("e9");
        e10 = atlas.l("e10");
        b1 = atlas.l("b1");
        b2 = atlas.l("b2");
        b3 = atlas.l("b3");
        b4 = atlas.l("b4");
        b5 = atlas.l("b5");
        b6 = atlas.l("b6");
        b7 = atlas.l("b7");
        b8 = atlas.l("b8");
        b9 = atlas.l("b9");
        b10 = atlas.l("b10");
        profileCircleBg = atlas.l("profile_circle_bg");
        gameTypeSelect = atlas.l("game_type_select");
        gameTypeName = atlas.l("game_type_name");
        dominoClassicIcon = atlas.l("domino_classic_icon");
        dominoAllFiveIcon = atlas.l("domino_all_five_icon");
        dominoBlockIcon = atlas.l("domino_block_icon");
        levelCircle = atlas.l("level_circle");
        levelBar = atlas.l("level_bar");
        coin = atlas.l("coin");
        allCoinBg = atlas.l("all_coin_bg");
        settingsBg = atlas.l("settings_bg");
        music = atlas.l("music");
        sound = atlas.l("sound");
        privacy = atlas.l("privacy");
        vibrate = atlas.l("vibrate");
        // These three keys are spelled "sigin_", not "signin_". The string must match the atlas
        // entry as stored, whatever the field is called.
        signInFacebook = atlas.l("sigin_facebook");
        signInApple = atlas.l("sigin_apple");
        signInGoogle = atlas.l("sigin_google");
        profileBarBg = atlas.l("profile_bar_bg");
        profileBarItem = atlas.l("profile_bar_item");
        profileBarSelectedItem = atlas.l("profile_bar_selected_item");
        profileImageBg = atlas.l("profile_image_bg");
        profileImagesBg = atlas.l("profile_images_bg");
        profileSelectedImage = atlas.l("profile_selected_image");
        profileUserNameBg = atlas.l("profile_user_name_bg");
        sparkle = atlas.l("sparkle");
        spark = atlas.l("spark");
        star = atlas.l("star");
        winnerRuys = atlas.l("winner_ruys");
        starParticle = atlas.l("star_particle");
        winEn = atlas.l("win_en");
        winTr = atlas.l("win_tr");
        bubbleArrow = atlas.l("bubble_arrow");
        bubbleArrowRight = atlas.l("bubble_arrow_right");
        domino = atlas.l("domino");
        lightBeam = atlas.l("light_beam");
        rewardVideo = atlas.l("reward_video");

        gameEntryItem = atlas.l("game_entry_item");
        rewardExpert = atlas.l("reward_expert");
        rewardAdvanced = atlas.l("reward_advanced");
        rewardIntermediate = atlas.l("reward_intermediate");
        rewardBeginner = atlas.l("reward_beginner");

        gameEntrySelected = atlas.l("game_entry_selected");
        entryGameSelectedItemBorder = atlas.l("entry_game_selected_item_border");
        limitor = atlas.l("limitor");

        btnGreen = atlas.l("btn_green");
        btnRed = atlas.l("btn_red");
        target = atlas.l("target");
        round = atlas.l("round");

        lock = atlas.l("lock");
        circleShadow = atlas.l("circle_shadow");

    }
}
