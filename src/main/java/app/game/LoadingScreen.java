/*
 * Shows a splash screen with an icon and a progress bar while fonts, atlases, music, sounds and
 * pip textures are queued on app.imageStore, then hands control to the next screen. show sets up
 * the batch, an optional background and the shared white textures, then calls loadAssets, which
 * builds the fonts, queues every asset and sets assetsLoaded. While assetsLoaded is true, each
 * draw call polls the queue through updateLoading and fills the bar in proportion to progress.
 * When progress reaches 1, updateLoading builds the drawables and copies preferences and stats
 * into Settings. After a one-second delay it calls cleanUp and switches to a MessageScreen or a
 * MenuScreen, depending on notificationType.
 */
package app.game;

import app.MainApp;

import app.stats.GameStats;

import config.AssetPaths;
import config.Settings;

import app.game2.AssetLoader;
import app.game2.LocaleManager;

import game.drawables.DominoStoneDrawables;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;

import messaging.NotificationType;

import storage.GamePrefs;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.I18NBundle;

public class LoadingScreen extends BaseScreen {
    /**
     * Drawn every frame above the bar. Its texture is created directly in show and disposed in
     * cleanUp.
     */
    private TextureRegion dominoIcon;
    private TextureRegion loadingBarRegion;
    private Texture progressBar;
    /**
     * Set true at the end of loadAssets and false once progress reaches 1, so draw polls the queue
     * only between those points and the completion block in updateLoading runs once.
     */
    private boolean assetsLoaded;
    /**
     * Used both for positions and as the draw scale. Example: width 720 gives 0.5, and width 1440
     * gives 1.
     */
    private float scale = Gdx.graphics.getWidth() / 1440.0F;

    /**
     * These field initialisers read Gdx.graphics when the screen is constructed. Example: height 1920
     * gives iconY = 1920 - 150 = 1770.
     */
    private int iconY = Gdx.graphics.getHeight() - (int)((Gdx.graphics.getHeight() * 200) / 2560.0f);
    private SpriteBatch batch;
    /**
     * Centres a bar 990 * scale wide. Example: width 720, scale 0.5 gives (720 - 495) / 2 = 112.
     */
    private int barX = (int)((Gdx.graphics.getWidth() - 990.0F * scale) / 2.0F);
    private int barY;

    /**
     * Centres a region 1199 * scale wide. Example: width 1440, scale 1 gives (1440 - 1199) / 2 =
     * 120.
     */
    private int iconX = (int)((Gdx.graphics.getWidth() - 1199.0F * scale) / 2.0F);
    /**
     * Counts the runs of the completion block in updateLoading.
     */
    int loadedFrames;
    /**
     * Copied from imageStore.getProgress, from 0 to 1, and used to crop the filled part of the
     * bar.
     */
    float progress;
    private Group background;

    public LoadingScreen(MainApp game) {

        super(game);
        // barY depends on scale, so it is set here after the field initialisers. Example: scale
        // 0.5 gives 100.
        barY = (int)(200.0F * scale);
        loadedFrames = 0;
        progress = 0.0F;
    }

    private void loadAssets() {
        // Points AssetLoader.manager at the same store that queues everything below, so lookups
        // through either reference see the same assets.
        AssetLoader.manager = app.imageStore;
        // This affects I18NBundle instances created after the call.
        I18NBundle.setSimpleFormatter(true);
        MainApp.fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font/bakbakone.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter shadowParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // With incremental set, glyphs are rendered on demand from MainApp.fontGenerator, so that
        // generator has to stay undisposed while these fonts are in use.
        shadowParams.incremental = true;
        shadowParams.size = 72;
        shadowParams.color = Color.WHITE;
        shadowParams.shadowColor = Color.BLACK;
        shadowParams.shadowOffsetX = 2;
        shadowParams.shadowOffsetY = 2;
        shadowParams.hinting = FreeTypeFontGenerator.Hinting.None;
        shadowParams.magFilter = Texture.TextureFilter.Linear;
        shadowParams.minFilter = Texture.TextureFilter.Linear;
        // This differs from shadowParams only in setting borderColor and borderWidth instead of
        // shadowColor. The outlined font is built from it.
        FreeTypeFontGenerator.FreeTypeFontParameter outlineParams = new FreeTypeFontGenerator.FreeTypeFontParameter();
        outlineParams.incremental = true;
        outlineParams.size = 72;
        outlineParams.color = Color.WHITE;
        outlineParams.borderColor = Color.BLACK;
        outlineParams.borderWidth = 2.0F;
        outlineParams.shadowOffsetX = 2;
        outlineParams.shadowOffsetY = 2;
        outlineParams.hinting = FreeTypeFontGenerator.Hinting.None;
        outlineParams.magFilter = Texture.TextureFilter.Linear;
        outlineParams.minFilter = Texture.TextureFilter.Linear;
        // Each font comes from its own generateFont call, so its scale (0.5, 1, 2, or unscaled) is
        // set per font.
        LocaleManager.smallFont = MainApp.fontGenerator.generateFont(shadowParams);
        LocaleManager.smallFont.getData().setScale(0.5F);
        LocaleManager.smallFont.getData().markupEnabled = true;
        LocaleManager.mediumFont = MainApp.fontGenerator.generateFont(shadowParams);
        LocaleManager.mediumFont.getData().setScale(1.0F);
        LocaleManager.mediumFont.getData().markupEnabled = true;
        LocaleManager.largeFont = MainApp.fontGenerator.generateFont(shadowParams);
        LocaleManager.largeFont.getData().setScale(2.0F);
        LocaleManager.largeFont.getData().markupEnabled = true;
        LocaleManager.font = MainApp.fontGenerator.generateFont(shadowParams);
        LocaleManager.font.getData().markupEnabled = true;
        LocaleManager.outlinedFont = MainApp.fontGenerator.generateFont(outlineParams);
        LocaleManager.outlinedFont.getData().markupEnabled = true;
        // load only queues the asset. The actual loading happens in the update calls made from
        // updateLoading.
        app.imageStore.load(AssetLoader.mainAtlasPath, TextureAtlas.class);
        app.imageStore.load(AssetLoader.themeAtlasPath, TextureAtlas.class);
        app.imageStore.load("music/cheeky_monkey_fun.mp3", Music.class);
        app.imageStore.load("sound/cek3.mp3", Sound.class);
        app.imageStore.load("sound/cek2.mp3", Sound.class);
        app.imageStore.load("sound/tas_at7.mp3", Sound.class);
        app.imageStore.load("sound/bonus_word.mp3", Sound.class);
        app.imageStore.load("sound/domino.mp3", Sound.class);
        app.imageStore.load("sound/end_tile.mp3", Sound.class);
        app.imageStore.load("sound/action.mp3", Sound.class);
        app.imageStore.load("sound/last_tile1.mp3", Sound.class);
        app.imageStore.load("sound/win_2.mp3", Sound.class);
        app.imageStore.load("sound/win_score1.mp3", Sound.class);
        app.imageStore.load("sound/bubble_pop.wav", Sound.class);
        // The stored friend ids are one comma-separated string, split here into an array.
        Settings.friendIds = GameStats.getFriendIds().split(",");
        Settings.tileTheme = GamePrefs.getTileTheme();
        // Queues eight pip textures, one for each value from -1 through 6.
        app.imageStore.load(AssetPaths.pipTexture(-1, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(0, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(1, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(2, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(3, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(4, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(5, null), Texture.class);
        app.imageStore.load(AssetPaths.pipTexture(6, null), Texture.class);
        // This enables polling in draw only after the whole queue has been set up.
        assetsLoaded = true;
    }

    /**
     * Advances the asset queue by one step on each call and records progress. When everything has
     * loaded, it runs the one-time completion work.
     */
    private void updateLoading() {
        app.imageStore.update();
        progress = app.imageStore.getProgress();
        // getProgress reports 1 once nothing is left to load, so this equality is the completion
        // test.
        if (progress == 1.0F) {
            loadedFrames += 1;
            // Clearing the flag stops draw from calling this method again, so the drawables are
            // built and the transition is scheduled once, even while the one-second delay runs.
            assetsLoaded = false;
            // These read loaded assets from imageStore, so they must run only after progress has
            // reached 1.
            DominoStoneDrawables.loadDrawables(app.imageStore);
            GameDrawables.loadDrawables(app.imageStore);
            OvalDrawables.loadDrawables(app.imageStore);
            // Copies the stored preferences and player stats into the static Settings before any
            // other screen is shown.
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
            Settings.player.setName(GameStats.getName());
            Settings.player.setAvatar(GameStats.getAvatar());
            Settings.player.setLevel(GameStats.getLevel());
            Settings.player.setCoins(GameStats.getCoins());
            Settings.wins = GameStats.getTotalWon();
            Settings.losses = GameStats.getTotalLost();
            Settings.gamesPlayed = GameStats.getTotalPlayed();
            // The delay keeps the full bar on screen for one second before the switch. The
            // runnable runs as a stage action.
            root.addAction(Actions.sequence(Actions.delay(1.0F), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // cleanUp runs before setScreen, so the splash textures are released before
                    // the next screen takes over.
                    LoadingScreen.this.cleanUp();
                    // MessageScreen is chosen only for USER_MESSAGE or FRIEND_REQUEST with
                    // Settings.hasPendingMessage true. Example: SYSTEM_INFO goes to the menu with
                    // the type attached, and null goes to the menu without one.
                    if (notificationType != null && Settings.hasPendingMessage && (notificationType == NotificationType.USER_MESSAGE || notificationType == NotificationType.FRIEND_REQUEST)) {
                        LocaleManager.refresh(LoadingScreen.this);
                        MessageScreen messageScreen = new MessageScreen(app);
                        messageScreen.notificationType = notificationType;
                        app.setScreen(messageScreen);
                    } else {
                        MenuScreen menuScreen = new MenuScreen(LoadingScreen.this.app);
                        if (notificationType != null && notificationType == NotificationType.SYSTEM_INFO) {
                            menuScreen.notificationType = notificationType;
                        }

                        app.setScreen(menuScreen);
                    }

                }
            })));
        }

    }

    @Override
    public void draw(float delta) {
        // super.draw runs before the batch, so anything it renders lies beneath the splash images.
        super.draw(delta);

        this.batch.begin();
        if (assetsLoaded) {
            updateLoading();
        }

        // Subtracting the scaled height puts the icon's top edge at iconY.
        this.batch.draw(this.dominoIcon, iconX, iconY - dominoIcon.getRegionHeight() * scale, 0.0F, 0.0F,
                dominoIcon.getRegionWidth(), dominoIcon.getRegionHeight(), scale, scale, 0.0F);
        this.batch.draw(this.loadingBarRegion, this.barX, this.barY, 0.0F, 0.0F,
                this.loadingBarRegion.getRegionWidth(), this.loadingBarRegion.getRegionHeight(), scale, scale, 0.0F);
        // The source rectangle is as wide as the drawn one, so the fill texture is cropped rather
        // than stretched. Example: progress 0.5 gives 495 source pixels, drawn at scale.
        this.batch.draw(this.progressBar, this.barX, this.barY, 0.0F, 0.0F,
                (int) (progress * 990.0F), this.progressBar.getHeight(), scale, scale, 0.0F,
                0, 0, (int) (progress * 990.0F), this.progressBar.getHeight(), false, false);
        this.batch.end();
    }

    @Override
    public void cleanUp() {
        super.cleanUp();
        // These three textures were made outside imageStore, so they are disposed here by hand.
        dominoIcon.getTexture().dispose();
        loadingBarRegion.getTexture().dispose();
        progressBar.dispose();
    }

    @Override
    public void show() {
        super.show();
        // A new SpriteBatch is created on each show.
        this.batch = new SpriteBatch();
        String assetName = AssetPaths.loadingBackground();
        AssetLoader.loadingBackgroundPath = assetName;
        // A null path skips the background. finishLoading blocks until this one texture has
        // loaded, so setBackground can use it straight away.
        if (assetName != null) {
            app.imageStore.load(assetName, Texture.class);
            app.imageStore.finishLoading();
            setBackground(AssetPaths.loadingBackgroundKey, AssetLoader.loadingBackgroundPath);
        }

        Pixmap.Format format = Pixmap.Format.RGBA8888;
        new Pixmap(1, 1, format);
        // A 1x1 white texture is stored statically on BaseScreen. The Texture holds its own
        // uploaded copy, so the pixmap is freed in finally even if creation throws.
        Pixmap whitePixmap = new Pixmap(1, 1, format);
        whitePixmap.setColor(Color.WHITE);
        whitePixmap.fillRectangle(0, 0, 1, 1);

        try {
            BaseScreen.whitePixel = new Texture(whitePixmap);
        } finally {
            whitePixmap.dispose();
        }

        // barHeight is 13% of the stage height. barTexture is built only while it is null, so
        // later shows reuse it.
        float barHeight = stage.getHeight() * 0.13F;
        if (BaseScreen.barTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, format);
            pixmap.setColor(Color.WHITE);
            pixmap.fillRectangle(0, 0, 1, (int)barHeight);

            try {
                BaseScreen.barTexture = new Texture(pixmap);
            } finally {
                pixmap.dispose();
            }
        }

        // This applies only on iOS when consent is required. The requested flag is stored before
        // app.adService.requestConsent() runs.
        if (Gdx.app.getType() == Application.ApplicationType.iOS && GamePrefs.isConsentRequired()) {
            GamePrefs.setConsentRequested(true);
            app.adService.requestConsent();
        }

        // Runs after the background and the shared textures exist, then fills the asset queue.
        loadAssets();
        // These textures are built directly instead of through imageStore, so they can be drawn
        // while the queue is still loading; cleanUp releases them.
        this.dominoIcon = new TextureRegion(new Texture("image/domino_icon.png"));
        this.loadingBarRegion = new TextureRegion(new Texture("image/loading_bar.png"));
        this.progressBar = new Texture("image/loading_bar_proggress.png");
        this.background = new Group();
        this.background.setSize(100.0F, 100.0F);
        // The group's lower-left corner is placed at the top-right corner of the screen.
        this.background.setPosition(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        this.stage.addActor(this.background);
    }

}
