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

import input.ClickHandler;

import modes.GameModes;

import storage.GamePrefs;

import game.ui.bubble.RoundPanel;

import k1.i_2;

import k2.f_2;

import m2.g_2;
import m2.o_2;

import o2.b0_2;

import t1.m_2;

public class MenuScreen extends BaseScreen {

    public RoundPanel header;

    private MainApp game;

    public MenuScreen(MainApp game) {
        super(game);
        this.game = game;
    }

    /**
     * Builds one mode card. The first argument goes to i0 and the second to v0; the show method
     * passes itemHeight first and buttonHeight second. Child offsets are fractions of a
     * 455-unit-wide artwork, so 359/455 and 428/455 keep the icon in proportion at any size.
     */
    private k2.e_2 createModeButton(float width, float height, m_2.a_2 imageRegion, GameModes.GameMode gameMode) {
        k2.e_2 panel = new k2.e_2();
        panel.i0(width);
        panel.v0(height);
        panel.k0(1);
        panel.S0(true);
        k2.b_2 iconPiece = new m2.d_2(GameDrawables.gameTypeSelect);
        iconPiece.r0(panel.K(), panel.A());
        iconPiece.k0(1);
        panel.B0(iconPiece);
        k2.b_2 gameModeIcon = new m2.d_2(imageRegion);
        // The icon is sized from iconPiece.K() alone, so both of its values scale together with
        // the card.
        gameModeIcon.r0(iconPiece.K() /455f * 359, iconPiece.K() /455f * 428);
        gameModeIcon.m0((iconPiece.K() - gameModeIcon.K()) / 2, gameModeIcon.A() / 428f * 355f);
        panel.B0(gameModeIcon);
        k2.b_2 buttonPiece = new m2.d_2(GameDrawables.modeButton);
        buttonPiece.r0(iconPiece.K() / 455f * 373, iconPiece.K() / 455f * 133);
        buttonPiece.k0(1);
        buttonPiece.m0(iconPiece.K() / 455f * 35, gameModeIcon.A() / 455f * 63);
        panel.B0(buttonPiece);
        g_2 textLayer = new g_2("", new g_2.a_2(LocaleManager.font, s1.b_2.e));
        textLayer.r0(buttonPiece.K() * 0.8f, buttonPiece.A() * 0.8f);
        textLayer.m0(buttonPiece.L() + buttonPiece.K() * 0.1f, buttonPiece.N() + buttonPiece.A() * 0.1f);
        textLayer.H0(1);
        panel.B0(textLayer);
        // Only CLASSIC and ALL_FIVE are tested; any other mode, BLOCK included, gets the block
        // key.
        MainApp.setLocalizedText(textLayer, (gameMode == GameModes.GameMode.CLASSIC
                ? TextLookup.TextKey.classic
                : (gameMode == GameModes.GameMode.ALL_FIVE ? TextLookup.TextKey.all_five : TextLookup.TextKey.block)), TextLookup.TextKey.all_five);

        return panel;
    }

    // scales the label's font so the padded text fits into the label's bounds
    public static void fitLabelText(g_2 layer, String text) {
        try {
            float paddingFactor = 2;
            float maxWidth = layer.K();
            float maxHeight = layer.A();
            t1.d_2 glyphLayout = b0_2.e(t1.d_2.class);
            glyphLayout.g(new t1.b_2(), " " + text + " ");
            float textWidth = glyphLayout.j;
            float textHeight = glyphLayout.i;
            float targetValue = (maxWidth / (textHeight + paddingFactor)) * textWidth > maxHeight
                    ? maxHeight / (textWidth + paddingFactor) : maxWidth / (textHeight + paddingFactor);
            layer.E0().a = LocaleManager.font;
            layer.M0(text);
            layer.J0(targetValue);
            b0_2.a(glyphLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        game.skin.A(false);

        // The path goes into AssetLoader even when it is null; only a non-null path is queued and
        // set as the background.
        String assetName = AssetPaths.menuBackground();
        AssetLoader.menuBackgroundPath = assetName;
        if (assetName != null) {
            game.imageStore.s(assetName, s1.m_2.class);
            game.imageStore.k();
            setBackground(AssetPaths.menuBackgroundKey, AssetLoader.menuBackgroundPath);
        }


        //start sound
        String backSound = "music/cheeky_monkey_fun.mp3";
        playMusic(backSound, 0.1f);

        header = new RoundPanel(this, i_2.b.getWidth());
        // The header's y is the screen height minus header.A().
        header.m0(0, i_2.b.getHeight() - header.A());
        stage.Q(header);
        header.meter.U0();

        i_2.b.getWidth();
        i_2.b.getHeight();
        // Example: width 1080 gives 1080*0.6/2 = 324, and itemHeight = (int)(324/455*831) = 591.
        int buttonHeight = (int)(i_2.b.getWidth() *0.6f / 2);
        float itemHeight = (int)(buttonHeight / 455f * 831f);
        o_2 modeTable = new o_2();
        GameView selectView = new GameView(modeTable);
        selectView.s1(false, true);
        selectView.r0(i_2.b.getWidth(), itemHeight);
        selectView.m0(0, (i_2.b.getHeight() - selectView.A()) / 2);
        selectView.n(new k2.d_2() {
            @Override
            public boolean a(k2.c_2 event) {
                return false;
            }
        });
        modeTable.k1(0).d1().c().j(0);
        stage.Q(selectView);
        modeTable.m1();
        k2.b_2 button3 = createModeButton(itemHeight, buttonHeight, GameDrawables.dominoClassicIcon, GameModes.GameMode.CLASSIC);
        k2.b_2 button4 = createModeButton(itemHeight, buttonHeight, GameDrawables.dominoAllFiveIcon, GameModes.GameMode.ALL_FIVE);
        k2.b_2 button5 = createModeButton(itemHeight, buttonHeight, GameDrawables.dominoBlockIcon, GameModes.GameMode.BLOCK);
        // The three handlers differ only in the mode they pass. When game.hasTime(200) is true,
        // the menu is built inside the runnable given to i_2.a.z. Otherwise the same mode goes to
        // game.scheduleAction.
        button3.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                if(game.hasTime(200)) {
                    i_2.a.z(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameModeSelectActor = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.CLASSIC);
                            stage.Q(gameModeSelectActor);
                            gameModeSelectActor.m1();
                        }
                    });
                } else {
                    game.scheduleAction(MenuScreen.this, GameModes.GameMode.CLASSIC);
                }
            }
        });
        button4.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                if(game.hasTime(200)) {
                    i_2.a.z(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameMenuScreen = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.ALL_FIVE);
                            stage.Q(gameMenuScreen);
                            gameMenuScreen.m1();
                        }
                    });
                } else {
                    game.scheduleAction(MenuScreen.this, GameModes.GameMode.ALL_FIVE);
                }
            }
        });
        button5.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                if (game.hasTime(200)) {
                    i_2.a.z(new Runnable() {
                        @Override
                        public void run() {
                            GameMenuScreen gameMenuScreen = new GameMenuScreen(MenuScreen.this, GameModes.GameMode.BLOCK);
                            stage.Q(gameMenuScreen);
                            gameMenuScreen.m1();
                        }
                    });
                } else {
                    game.scheduleAction(MenuScreen.this, GameModes.GameMode.BLOCK);
                }
            }
        });
        // Every cell takes the height of selectView, so all three cards share one row height.
        modeTable.W0(button3).l(button3.K()).e(selectView.A());
        modeTable.W0(button4).l(button4.K()).e(selectView.A());
        modeTable.W0(button5).l(button5.K()).e(selectView.A());
        button3.p0(1);
        button5.p0(1);
        selectView.V0();
        selectView.p1(0);
        selectView.t1();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1);

        m2.d_2 soundButton = new m2.d_2(GameDrawables.sound);
        soundButton.r0(i_2.b.getHeight() * 0.08f, i_2.b.getHeight() * 0.08f);
        soundButton.k0(1);
        // This centres two buttons of soundButton.K() each, plus a gap of a tenth of
        // soundButton.A(). infoButton sits right after that gap. Example: height 1920 gives each
        // button 153.6.
        soundButton.m0((i_2.b.getWidth() - soundButton.K() * 2 - (soundButton.A() * 0.1f)) / 2, soundButton.A() * 0.5f);
        // Keep this expression identical to the one in the click handler, so the first tint
        // matches the tint after a toggle.
        soundButton.g0(Settings.soundOff ? s1.b_2.e.d().e(s1.b_2.i, 0.35f) : s1.b_2.i.d().e(s1.b_2.e, 1f));
        stage.Q(soundButton);

        soundButton.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                // The tint below reads Settings.soundOff after this call, so it shows whatever
                // state the call leaves.
                GamePrefs.setSoundOff(!Settings.soundOff, MenuScreen.this);
                soundButton.g0(Settings.soundOff ? s1.b_2.e.d().e(s1.b_2.i, 0.35f) : s1.b_2.i.d().e(s1.b_2.e, 1f));
            }
        });


        k2.b_2 infoButton = new m2.d_2(GameDrawables.privacy);
        infoButton.r0(i_2.b.getHeight() * 0.08f, i_2.b.getHeight() * 0.08f);
        infoButton.k0(1);
        infoButton.m0(soundButton.L() + soundButton.K() + soundButton.A() * 0.1f, soundButton.A() * 0.5f);
        // This reads the sound state once, when show runs; the sound toggle does not repaint it.
        infoButton.g0(Settings.soundOff ? s1.b_2.e.d().e(s1.b_2.i, 0.35f) : s1.b_2.i.d().e(s1.b_2.e, 1f));
        stage.Q(infoButton);

        infoButton.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                String url = "https://privacy.studio.example/";
                i_2.f.a(url);
            }
        });

        g_2 privacyLayer = new g_2("", new g_2.a_2(new t1.b_2(), s1.b_2.e));
        privacyLayer.r0(i_2.b.getWidth(), i_2.b.getHeight() * 0.01f);
        privacyLayer.H0(1);
        privacyLayer.x0(i_2.b.getHeight() * 0.01f);
        privacyLayer.N0(false);
        stage.Q(privacyLayer);
        privacyLayer.n(new ClickHandler() {
            @Override
            protected void onClick(f_2 event) {
                super.onClick(event);
                String url = "https://www.zapsplat.com/";
                i_2.f.a(url);
            }
        });
        // This runs after r0 and x0, because fitLabelText reads the label's K() and A() to choose
        // the scale.
        fitLabelText(privacyLayer, "Sound from Zapsplat.com");

        game.skin.m();
    }


}
