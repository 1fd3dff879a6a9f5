package app.game;

import app.MainApp;

import config.AssetPaths;
import config.Settings;

import app.game2.AssetLoader;
import app.game2.LocaleManager;

import game.drawables.DominoStoneDrawables;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;

import messaging.NotificationType;

import storage.GamePrefs;
import storage.PlayerPrefs;

import k1.i_2;

import o2.k_2;

import s1.m_2;

import t1.l_2;
import t1.n_2;

public class LoadingScreen extends BaseScreen {
    private n_2 dominoIcon;
    private n_2 loadingBarRegion;
    private m_2 progressBar;
    private boolean assetsLoaded;
    /**
     * Layout is expressed on a 1440-wide reference. Example: width 1080 gives scale 0.75.
     */
    private float scale = i_2.b.getWidth() / 1440.0F;

    /**
     * These field initialisers read i_2.b when the screen is constructed. Example: height 1920
     * gives iconY = 1920 - 150 = 1770.
     */
    private int iconY = i_2.b.getHeight() - (int)((i_2.b.getHeight() * 200) / 2560.0f);
    private l_2 batch;
    /**
     * Example at scale 0.75: barX = (1080 - 742.5)/2 = 168, and iconX = (1080 - 899.25)/2 = 90.
     */
    private int barX = (int)((i_2.b.getWidth() - 990.0F * scale) / 2.0F);
    private int barY;

    private int iconX = (int)((i_2.b.getWidth() - 1199.0F * scale) / 2.0F);
    int loadedFrames;
    float progress;
    private k2.e_2 background;

    public LoadingScreen(MainApp game) {

        super(game);
        barY = (int)(200.0F * scale);
        loadedFrames = 0;
        progress = 0.0F;
    }

    /**
     * Queues the assets and builds the fonts. It sets assetsLoaded last, because draw only polls
     * the queue once that flag is true.
     */
    private void loadAssets() {
        GamePrefs.assetManager = mainApp.imageStore;
        k_2.l(true);
        MainApp.fontGenerator = new com.badlogic.gdx.graphics.g2d.freetype.a_2(i_2.e.a("font/bakbakone.ttf"));
        com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2 outlineParams = new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        outlineParams.A = true;
        outlineParams.a = 72;
        outlineParams.d = s1.b_2.e;
        outlineParams.m = s1.b_2.i;
        outlineParams.k = 2;
        outlineParams.l = 2;
        outlineParams.c = com.badlogic.gdx.graphics.g2d.freetype.a_2.d_2.None;
        outlineParams.z = m_2.b_2.Linear;
        outlineParams.y = m_2.b_2.Linear;
        // This differs from outlineParams only in setting h and g instead of m. The outlined font
        // is built from it.
        com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2 outlineParams2 = new com.badlogic.gdx.graphics.g2d.freetype.a_2.c_2();
        outlineParams2.A = true;
        outlineParams2.a = 72;
        outlineParams2.d = s1.b_2.e;
        outlineParams2.h = s1.b_2.i;
        outlineParams2.g = 2.0F;
        outlineParams2.k = 2;
        outlineParams2.l = 2;
        outlineParams2.c = com.badlogic.gdx.graphics.g2d.freetype.a_2.d_2.None;
        outlineParams2.z = m_2.b_2.Linear;
        outlineParams2.y = m_2.b_2.Linear;
        // Each font comes from its own r call, so its k().S value (0.5, 1, 2, or unscaled) is set
        // per font.
        LocaleManager.smallFont = MainApp.fontGenerator.r(outlineParams);
        LocaleManager.smallFont.k().S(0.5F);
        LocaleManager.smallFont.k().v = true;
        LocaleManager.mediumFont = MainApp.fontGenerator.r(outlineParams);
        LocaleManager.mediumFont.k().S(1.0F);
        LocaleManager.mediumFont.k().v = true;
        LocaleManager.largeFont = MainApp.fontGenerator.r(outlineParams);
        LocaleManager.largeFont.k().S(2.0F);
        LocaleManager.largeFont.k().v = true;
        LocaleManager.font = MainApp.fontGenerator.r(outlineParams);
        LocaleManager.font.k().v = true;
        LocaleManager.outlinedFont = MainApp.fontGenerator.r(outlineParams2);
        LocaleManager.outlinedFont.k().v = true;
        mainApp.imageStore.s(AssetLoader.mainAtlasPath, t1.m_2.class);
        mainApp.imageStore.s(AssetLoader.themeAtlasPath, t1.m_2.class);
        mainApp.imageStore.s("music/cheeky_monkey_fun.mp3", o1.a_2.class);
        mainApp.imageStore.s("sound/cek3.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/cek2.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/tas_at7.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/bonus_word.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/domino.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/end_tile.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/action.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/last_tile1.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/win_2.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/win_score1.mp3", o1.b_2.class);
        mainApp.imageStore.s("sound/bubble_pop.wav", o1.b_2.class);
        // If the stored id string is empty, split yields a single empty element, not an empty
        // array.
        Settings.friendIds = PlayerPrefs.getFriendIds().split(",");
        Settings.tileTheme = GamePrefs.getTileTheme();
        // Eight keys are queued, for the values -1 through 6.
        mainApp.imageStore.s(AssetPaths.pipTexture(-1, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(0, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(1, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(2, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(3, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(4, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(5, null), m_2.class);
        mainApp.imageStore.s(AssetPaths.pipTexture(6, null), m_2.class);
        assetsLoaded = true;
    }

    private void updateLoading() {
        mainApp.imageStore.w();
        progress = mainApp.imageStore.r();
        // The follow-up runs only at exactly 1.0. Clearing assetsLoaded stops draw from calling
        // this again, so the block runs once.
        if (progress == 1.0F) {
            loadedFrames += 1;
            assetsLoaded = false;
            DominoStoneDrawables.loadDrawables(mainApp.imageStore);
            GameDrawables.loadDrawables(mainApp.imageStore);
            OvalDrawables.loadDrawables(mainApp.imageStore);
            Settings.soundOff = GamePrefs.isSoundOff();
            Settings.musicOff = GamePrefs.isMusicOff();
            Settings.vibrationOff = GamePrefs.isVibrationOff();
            Settings.consentRequired = GamePrefs.isConsentRequired();
            Settings.targetScore = GamePrefs.getTargetScore();
            Settings.playerCount = GamePrefs.getPlayerCount();
            Settings.gameSpeed = GamePrefs.getGameSpeed();
            Settings.difficulty = GamePrefs.getDifficulty();
            Settings.tableTheme = GamePrefs.getTableTheme();
            Settings.language = GamePrefs.getLanguage();
            Settings.player.setName(PlayerPrefs.getName());
            Settings.player.setAvatar(PlayerPrefs.getAvatar());
            Settings.player.setLevel(PlayerPrefs.getLevel());
            Settings.player.setCoins(PlayerPrefs.getCoins());
            Settings.wins = PlayerPrefs.getWins();
            Settings.losses = PlayerPrefs.getLosses();
            Settings.gamesPlayed = PlayerPrefs.getGamesPlayed();
            // All settings are read before this action is added, so the next screen sees them.
            root.l(l2.a_2.r(l2.a_2.d(1.0F), l2.a_2.o(new Runnable() {
                @Override
                public void run() {
                    LoadingScreen.this.cleanUp();
                    // A user message or friend request goes to MessageScreen only when
                    // Settings.hasPendingMessage is set. Otherwise the menu opens, and only
                    // SYSTEM_INFO is passed on to it; other types are dropped.
                    if (notificationType != null && Settings.hasPendingMessage && (notificationType == NotificationType.USER_MESSAGE || notificationType == NotificationType.FRIEND_REQUEST)) {
                        LocaleManager.refresh(LoadingScreen.this);
                        MessageScreen messageScreen = new MessageScreen(mainApp);
                        messageScreen.notificationType = notificationType;
                        mainApp.h(messageScreen);
                    } else {
                        MenuScreen menuScreen = new MenuScreen(LoadingScreen.this.mainApp);
                        if (notificationType != null && notificationType == NotificationType.SYSTEM_INFO) {
                            menuScreen.notificationType = notificationType;
                        }

                        mainApp.h(menuScreen);
                    }

                }
            })));
        }

    }

    @Override
    public void draw(float delta) {
        super.draw(delta);

        this.batch.J();
        if (assetsLoaded) {
            updateLoading();
        }

        this.batch.u(this.dominoIcon, (float) iconX, (float) iconY - (float) dominoIcon.b() * scale, 0.0F, 0.0F,
                (float) dominoIcon.c(), (float) dominoIcon.b(), scale, scale, 0.0F);
        this.batch.u(this.loadingBarRegion, (float) this.barX, (float) this.barY, 0.0F, 0.0F,
                (float) this.loadingBarRegion.c(), (float) this.loadingBarRegion.b(), scale, scale, 0.0F);
        // The source and drawn widths are both int(progress*990), so the fill grows from the left
        // and reaches the full 990 at progress 1.0.
        this.batch.k(this.progressBar, (float) this.barX, (float) this.barY, 0.0F, 0.0F,
                (float) ((int) (progress * 990.0F)), (float) this.progressBar.X(), scale, scale, 0.0F,
                0, 0, (int) (progress * 990.0F), this.progressBar.X(), false, false);
        this.batch.end();
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
    }

    @Override
    public void show() {
        super.show();
        this.batch = new l_2();
        String assetName = AssetPaths.loadingBackground();
        AssetLoader.loadingBackgroundPath = assetName;
        if (assetName != null) {
            mainApp.imageStore.s(assetName, m_2.class);
            mainApp.imageStore.k();
            setBackground(AssetPaths.loadingBackgroundKey, AssetLoader.loadingBackgroundPath);
        }

        s1.k_2.c_2 format = s1.k_2.c_2.RGBA8888;
        new s1.k_2(1, 1, format);
        s1.k_2 pixmap2 = new s1.k_2(1, 1, format);
        pixmap2.x(new s1.b_2(-1));
        pixmap2.v(0, 0, 1, 1);

        try {
            // The pixmap is released in finally, even when creating the texture throws.
            BaseScreen.whitePixel = new m_2(pixmap2);
        } finally {
            pixmap2.b();
        }

        float r = stage.d0() * 0.13F;
        // barTexture is static, so it is built on the first show only and reused after that.
        if (BaseScreen.barTexture == null) {
            s1.k_2 pixmap = new s1.k_2(1, 1, format);
            pixmap.x(s1.b_2.e);
            pixmap.v(0, 0, 1, (int)r);

            try {
                BaseScreen.barTexture = new m_2(pixmap);
            } finally {
                pixmap.b();
            }
        }

        // This applies only on iOS when consent is required. The requested flag is stored before
        // mainApp.assets.g() runs.
        if (i_2.a.b() == k1.c_2.a_2.iOS && GamePrefs.isConsentRequired()) {
            GamePrefs.setConsentRequested(true);
            mainApp.assets.g();
        }

        // loadAssets runs before the textures below are created. draw needs both, and it first
        // runs after show returns.
        loadAssets();
        // These textures are built directly instead of through imageStore, so they can be drawn
        // while the queue is still loading.
        this.dominoIcon = new n_2(new m_2("image/domino_icon.png"));
        this.loadingBarRegion = new n_2(new m_2("image/loading_bar.png"));
        this.progressBar = new m_2("image/loading_bar_proggress.png");
        this.background = new k2.e_2();
        this.background.r0(100.0F, 100.0F);
        this.background.m0((float) i_2.b.getWidth(), (float) i_2.b.getHeight());

        this.stage.Q(this.background);
    }

}
