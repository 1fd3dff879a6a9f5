/*
 * Builds the main menu: background, music, a header panel, a scrolling row of three mode cards,
 * sound and info buttons, and a small clickable credit label. Each card comes from
 * createModeButton. Tapping one opens a GameMenuScreen for that mode when game.hasCoins(200) is
 * true, and shows the no-money dialog otherwise. fitLabelText sets a label's font scale so its
 * text fits. show tells game.adService that the menu is hidden at the start and calls onMenuShown
 * at the end.
 */
package app.game;

import java.util.Timer;
import java.util.TimerTask;

import app.MainApp;

import config.AssetPaths;
import config.Settings;

import app.game2.AssetLoader;
import app.game2.GameView;
import app.game2.LocaleManager;
import app.game2.TextLookup;

import app.dialogs.GameMenuScreen;

import game.drawables.GameDrawables;

import app.input.ClickListener;

import modes.GameModes;

import storage.GamePrefs;

import game.ui.bubble.RoundPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;

public class MenuScreen extends BaseScreen {

    /**
     * Created fresh in each show call, placed at the top of the screen and added to the stage.
     */
    public RoundPanel header;

    /**
     * Holds the MainApp used for adService, imageStore, hasCoins and the no-money dialog.
     */
    private MainApp game;

    public MenuScreen(MainApp game) {
        super(game);
        this.game = game;
    }

    /**
     * Builds one mode card. The first argument goes to setHeight and the second to setWidth; the
     * show method passes itemHeight first and buttonWidth second. Child offsets are fractions of a
     * 455-unit-wide artwork, so 359/455 and 428/455 keep the icon in proportion at any size.
     */
    private Group createModeButton(float height, float width, TextureAtlas.AtlasRegion imageRegion, GameModes.GameMode gameMode) {
        Group panel = new Group();
        panel.setHeight(height);
        panel.setWidth(width);
        panel.setOrigin(Align.center);
        // Transform is enabled so that scaling the card about its centre origin also scales its
        // children.
        panel.setTransform(true);
        Actor iconPiece = new Image(GameDrawables.gameTypeSelect);
        // The background fills the card, so every child offset below is derived from its width.
        iconPiece.setSize(panel.getWidth(), panel.getHeight());
        iconPiece.setOrigin(Align.center);
        panel.addActor(iconPiece);
        Actor gameModeIcon = new Image(imageRegion);
        // The icon is sized from iconPiece.getWidth() alone, so both of its values scale together
        // with the card.
        gameModeIcon.setSize(iconPiece.getWidth() /455f * 359, iconPiece.getWidth() /455f * 428);
        // Example: card width 455 gives an icon of 359 by 428 at x = (455 - 359) / 2 = 48 and y =
        // 355.
        gameModeIcon.setPosition((iconPiece.getWidth() - gameModeIcon.getWidth()) / 2, gameModeIcon.getHeight() / 428f * 355f);
        panel.addActor(gameModeIcon);
        Actor buttonPiece = new Image(GameDrawables.gameTypeName);
        // Example: card width 455 gives a name plate of 373 by 133 at (35, 63).
        buttonPiece.setSize(iconPiece.getWidth() / 455f * 373, iconPiece.getWidth() / 455f * 133);
        buttonPiece.setOrigin(Align.center);
        buttonPiece.setPosition(iconPiece.getWidth() / 455f * 35, iconPiece.getWidth() / 455f * 63);
        panel.addActor(buttonPiece);
        Label textLayer = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        // The label is inset 10% on each side of the name plate. Example: a 373 by 133 plate at
        // (35, 63) gives a 298.4 by 106.4 label at (72.3, 76.3).
        textLayer.setSize(buttonPiece.getWidth() * 0.8f, buttonPiece.getHeight() * 0.8f);
        textLayer.setPosition(buttonPiece.getX() + buttonPiece.getWidth() * 0.1f, buttonPiece.getY() + buttonPiece.getHeight() * 0.1f);
        textLayer.setAlignment(Align.center);
        panel.addActor(textLayer);
        // The text key follows the mode: CLASSIC gives classic, ALL_FIVE gives all_five, and any
        // other mode gives block.
        MainApp.drawStatPair(textLayer, (gameMode == GameModes.GameMode.CLASSIC
                ? TextLookup.TextKey.classic
                : (gameMode == GameModes.GameMode.ALL_FIVE ? TextLookup.TextKey.all_five : TextLookup.TextKey.block)), TextLookup.TextKey.all_five);

        return panel;
    }

    // scales the label's font so the padded text fits into the label's bounds
    public static void fitLabelText(Label layer, String text) {
        try {
            // paddingFactor is added to both measured dimensions before dividing.
            float paddingFactor = 2;
            float maxWidth = layer.getWidth();
            float maxHeight = layer.getHeight();
            GlyphLayout glyphLayout = Pools.obtain(GlyphLayout.class);
            // The text is measured with a new default BitmapFont and a space on each side, while
            // LocaleManager.font is the font set afterwards. The scale is therefore relative to
            // the default font's metrics.
            glyphLayout.setText(new BitmapFont(), " " + text + " ");
            float textWidth = glyphLayout.width;
            float textHeight = glyphLayout.height;
            // The width-fit scale is tried first. If it makes the text too tall, the height-fit
            // scale is used instead. Example: a 100 by 10 label with text measuring 48 by 8 gives
            // 100 / 50 = 2, then 2 * 8 = 16 > 10, so the scale is 10 / 10 = 1.
            float targetValue = (maxWidth / (textWidth + paddingFactor)) * textHeight > maxHeight
                    ? maxHeight / (textHeight + paddingFactor) : maxWidth / (textWidth + paddingFactor);
            layer.getStyle().font = LocaleManager.font;
            layer.setText(text);
            layer.setFontScale(targetValue);
            Pools.free(glyphLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Menu ads are marked hidden while the screen is built, and onMenuShown follows once
        // everything is on the stage.
        game.adService.setMenuVisible(false);

        String assetName = AssetPaths.menuBackground();
        AssetLoader.menuBackgroundPath = assetName;
        if (assetName != null) {
            game.imageStore.load(assetName, Texture.class);
            // finishLoading blocks until this texture is ready, so setBackground can use it
            // straight away.
            game.imageStore.finishLoading();
            setBackground(AssetPaths.menuBackgroundKey, AssetLoader.menuBackgroundPath);
        }


        //start sound
        String backSound = "music/cheeky_monkey_fun.mp3";
        // Plays the track queued by LoadingScreen at volume 0.1.
        playMusic(backSound, 0.1f);

        header = new RoundPanel(this, Gdx.graphics.getWidth());
        // The header's y is the screen height minus its height.
        header.setPosition(0, Gdx.graphics.getHeight() - header.getHeight());
        stage.addActor(header);
        header.meter.positionBar();

        // Each card is 30% of the screen width, and its height follows an 831 / 455 ratio.
        // Example: width 1080 gives 324 and (int)(324 / 455 * 831) = 591.
        int buttonWidth = (int)(Gdx.graphics.getWidth() *0.6f / 2);
        float itemHeight = (int)(buttonWidth / 455f * 831f);
        Table modeTable = new Table();
        GameView selectView = new GameView(modeTable);
        selectView.setScrollingDisabled(false, true);
        selectView.setSize(Gdx.graphics.getWidth(), itemHeight);
        // Centres the row vertically on the screen.
        selectView.setPosition(0, (Gdx.graphics.getHeight() - selectView.getHeight()) / 2);
        selectView.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Returning false leaves every event unhandled by this listener.
                return false;
            }
        });
        // No padding or spacing, so the cards sit edge to edge.
        modeTable.pad(0).defaults().center().space(0);
        stage.addActor(selectView);
        modeTable.row();
        // createModeButton takes height first, so itemHeight comes before buttonWidth.
        Actor classicButton = createModeButton(itemHeight, buttonWidth, GameDrawables.dominoClassicIcon, GameModes.GameMode.CLASSIC);
        Actor allFiveButton = createModeButton(itemHeight, buttonWidth, GameDrawables.dominoAllFiveIcon, GameModes.GameMode.ALL_FIVE);
        Actor blockButton = createModeButton(itemHeight, buttonWidth, GameDrawables.dominoBlockIcon, GameModes.GameMode.BLOCK);
        // The three handlers differ only in the mode they pass. When game.hasCoins(200) is true,
        // the menu is built inside the runnable given to Gdx.app.postRunnable. Otherwise the same mode goes to
        // game.showNoMoneyDialog.
        classicButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                if(game.hasCoins(200)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameMenuScreen = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.CLASSIC);
                            stage.addActor(gameMenuScreen);
                            gameMenuScreen.show();
                        }
                    });
                } else {
                    game.showNoMoneyDialog(MenuScreen.this, GameModes.GameMode.CLASSIC);
                }
            }
        });
        allFiveButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                if(game.hasCoins(200)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameMenuScreen = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.ALL_FIVE);
                            stage.addActor(gameMenuScreen);
                            gameMenuScreen.show();
                        }
                    });
                } else {
                    game.showNoMoneyDialog(MenuScreen.this, GameModes.GameMode.ALL_FIVE);
                }
            }
        });
        blockButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                if (game.hasCoins(200)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameMenuScreen = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.BLOCK);
                            stage.addActor(gameMenuScreen);
                            gameMenuScreen.show();
                        }
                    });
                } else {
                    game.showNoMoneyDialog(MenuScreen.this, GameModes.GameMode.BLOCK);
                }
            }
        });
        // Each cell takes its card's width and the view's height, which equals itemHeight.
        modeTable.add(classicButton).width(classicButton.getWidth()).height(selectView.getHeight());
        modeTable.add(allFiveButton).width(allFiveButton.getWidth()).height(selectView.getHeight());
        modeTable.add(blockButton).width(blockButton.getWidth()).height(selectView.getHeight());
        classicButton.setScale(1);
        blockButton.setScale(1);
        // Lays the row out and starts it at its left end.
        selectView.layout();
        selectView.setScrollX(0);
        selectView.updateVisualScroll();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task only cancels its own timer, about one millisecond after scheduling.
                timer.cancel();
            }
        }, 1);

        Image soundButton = new Image(GameDrawables.sound);
        // A square button with a side of 8% of the screen height.
        soundButton.setSize(Gdx.graphics.getHeight() * 0.08f, Gdx.graphics.getHeight() * 0.08f);
        soundButton.setOrigin(Align.center);
        // This centres two buttons of soundButton.getWidth() each, plus a gap of a tenth of
        // soundButton.getHeight(). infoButton sits right after that gap. Example: height 1920 gives each
        // button 153.6.
        soundButton.setPosition((Gdx.graphics.getWidth() - soundButton.getWidth() * 2 - (soundButton.getHeight() * 0.1f)) / 2, soundButton.getHeight() * 0.5f);
        // With sound off, the tint is white moved 35% toward black, a grey. Otherwise black is
        // moved fully to white, which is plain white.
        soundButton.setColor(Settings.soundOff ? Color.WHITE.cpy().lerp(Color.BLACK, 0.35f) : Color.BLACK.cpy().lerp(Color.WHITE, 1f));
        stage.addActor(soundButton);

        soundButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                // The preference receives the inverted flag, and the tint is then recomputed from
                // Settings.soundOff.
                GamePrefs.setSoundOff(!Settings.soundOff, MenuScreen.this);
                soundButton.setColor(Settings.soundOff ? Color.WHITE.cpy().lerp(Color.BLACK, 0.35f) : Color.BLACK.cpy().lerp(Color.WHITE, 1f));
            }
        });


        Actor infoButton = new Image(GameDrawables.privacy);
        infoButton.setSize(Gdx.graphics.getHeight() * 0.08f, Gdx.graphics.getHeight() * 0.08f);
        infoButton.setOrigin(Align.center);
        // Sits right of the sound button, after a gap of a tenth of its height, at the same y.
        infoButton.setPosition(soundButton.getX() + soundButton.getWidth() + soundButton.getHeight() * 0.1f, soundButton.getHeight() * 0.5f);
        // This tint is computed once from Settings.soundOff and is not updated by the sound
        // toggle.
        infoButton.setColor(Settings.soundOff ? Color.WHITE.cpy().lerp(Color.BLACK, 0.35f) : Color.BLACK.cpy().lerp(Color.WHITE, 1f));
        stage.addActor(infoButton);

        infoButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                String url = "https://privacy.studio.example/";
                // Opens a fixed privacy page in the system browser.
                Gdx.net.openURI(url);
            }
        });

        // The label starts with its own default BitmapFont. fitLabelText later swaps the style's
        // font for LocaleManager.font.
        Label creditLabel = new Label("", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
        // Full screen width, with a height and a y offset of 1% of the screen height each.
        creditLabel.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() * 0.01f);
        creditLabel.setAlignment(Align.center);
        creditLabel.setY(Gdx.graphics.getHeight() * 0.01f);
        creditLabel.setWrap(false);
        stage.addActor(creditLabel);
        creditLabel.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                String url = "https://www.zapsplat.com/";
                // Opens the credited sound site in the system browser.
                Gdx.net.openURI(url);
            }
        });
        // This runs after setSize and setY, because fitLabelText reads the label's width and height
        // to choose the scale.
        fitLabelText(creditLabel, "Sound from Zapsplat.com");

        // Called once the whole menu is on the stage.
        game.adService.onMenuShown();
    }


}
