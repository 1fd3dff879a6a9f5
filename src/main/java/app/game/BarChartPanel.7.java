package app.game;

import app.MainApp;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import data.Palette;
import data.Rivals.Rival;
import data.Zones;
import app.dialogs.ConfirmScreen;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;
import input.ClickListener;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import mode.GameModes.GameMode;
import n2.g_2;
import n2.j_2;
import save.SaveData;
import scene.Stage;
import game.stone.Pile;
import game.stone.StoneActor;
import game.stone.ValueBadge;
import view.Drawable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen that stacks, from top to bottom, a header bar, the opponent's strip, a square board
 * and the player's strip. Every size is derived from the current screen size when show() runs.
 */
public class BarChartPanel extends BaseScreen implements Drawable {
    private float bottomPadding;
    private float topPadding;
    private float boardSize;
    public Pile firstZone;
    public Pile homePile;
    private Group background;
    private Group axisRegion;
    Group bottomRegion;
    public DecimalFormat scoreFormat;
    private Group contentNode;
    private Group bestRegion;
    Group bestReset;
    Group bottomLayer;
    private Group axisNode;
    Group opponentTileArea;
    private ConfirmScreen animator;
    Group iconBox;
    public Stage backdrop;
    private Label barCenterLabel;
    Label barOutline;
    private Label barHighlight;
    private Label opponentScoreLabel;
    private Label homeScoreLabel;
    private Label altIButton;
    private Label rightMarker;
    Label homeCounter;
    private Label leftMarker;
    private Label barGroup;
    private Label topMarker;
    private Label hoverGroup;
    private Label bottomMarker;
    private Label boneyardLabel;
    private Label hScoreLabel;
    public Image barTopNode;
    public Image boardBackground;
    public Image dominoImage;
    private Image barLeftNode;
    private Image barRightNode;
    private Image bottomBar;
    private Image topBar;
    public Random random;
    List<StoneActor> firstSeries = new ArrayList<>();
    List<StoneActor> opponentTiles = new ArrayList<>();
    private List<Image> boardImages = new ArrayList<>();
    private List<ValueBadge> badges = new ArrayList<>();
    private HashMap<Integer, Boolean> cellStates = new HashMap<>();
    int moveCount;
    int turnCount;
    private int homeScore;
    private int opponentScore;
    private float boardX;
    private float boardY;
    private float boardWidth;
    private float boardHeight;
    private boolean autoPlayEnabled;
    private final float cardSpacing;
    private final float cardGap;
    private float cellScale;
    private float gridCells;
    private boolean debugMode;
    private MainApp game;
    GameMode gameMode;
    int drawsLeft;
    public int bestScore;

    /**
     * Builds the whole layout from scratch. gameMode, drawsLeft, bestScore, cellScale, debugMode
     * and autoPlayEnabled are read here, so they must hold their final values before the screen is
     * shown.
     */
    @Override
    public void show() {
        super.show();
        backdrop = new Stage();
        this.random = new Random();

        // The default-locale symbols get '.' forced as the separator, so 12.5 never renders as
        // "12,5". With "###.##", 3.14159 formats as "3.14" and 2.0 as "2".
        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        dfs.setDecimalSeparator('.');
        //保留小数点后最多两位
        scoreFormat = new DecimalFormat("###.##");
        scoreFormat.setDecimalFormatSymbols(dfs);
        this.homePile = Zones.home;

        this.firstZone = new Pile();
        // A random rival is picked on every show. Its enum name doubles as a TextKey constant, so
        // TextKey.valueOf throws IllegalArgumentException for any Rival without a matching key.
        Rival rival = Rival.values()[random.nextInt(Rival.values().length)];
        this.firstZone.setName(rival.name());
        this.firstZone.setLabel(LocaleManager.getText(TextLookup.TextKey.valueOf(rival.name())));

        this.background = new Group();
        // Header art is 1440x193, scaled to the screen width but capped at 8% of the screen
        // height. On 1080x1920 the height is 144.75, under the 153.6 cap. On 1080x1600 the cap of
        // 128 applies and the width shrinks to about 955 to keep the aspect.
        float height = Gdx.graphics.getWidth() / 1440f * 193f;
        float expectHeight = Gdx.graphics.getHeight() * 0.08f;
        if (height > expectHeight) {
            float width = Gdx.graphics.getHeight() * 0.08f / 193f * 1440f;
            height = expectHeight;
            this.background.setSize(width, height);
        } else {
            this.background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() / 1440f * 193f);
        }
        // Centred horizontally and flush with the top edge of the screen.
        this.background.setPosition((Gdx.graphics.getWidth() - background.getWidth()) / 2, Gdx.graphics.getHeight() - this.background.getHeight());
        Image typeIcon = new Image(GameDrawables.gameType);
        typeIcon.setHeight(this.background.getHeight() * 0.8f);
        // The type icon art is 639x153. The icon hangs below the header with 70% of its height
        // outside it.
        typeIcon.setWidth(typeIcon.getHeight() / 153f * 639f);
        typeIcon.setPosition((this.background.getWidth() - typeIcon.getWidth()) / 2, -typeIcon.getHeight() * 0.7f);
        this.background.addActor(typeIcon);
        // 26 units of the 153-unit icon art, used as the inset for the mode text.
        float padding = typeIcon.getHeight() / 153f * 26f;
        this.hoverGroup = new Label("", new Label.LabelStyle(LocaleManager.font, Color.e));
        this.hoverGroup.setSize(typeIcon.getWidth() - padding * 4, typeIcon.getHeight() * 0.7f - padding);
        this.hoverGroup.setAlignment(Align.center);
        this.hoverGroup.setPosition(typeIcon.getX() + padding * 2, typeIcon.getY() + typeIcon.getHeight() / 153f * 26f);
        this.background.addActor(this.hoverGroup);
        // The text key is classic or all_five for those modes, and block for any other mode.
        MainApp.drawStatPair(this.hoverGroup, this.gameMode == GameMode.CLASSIC ? TextLookup.TextKey.classic : this.gameMode == GameMode.ALL_FIVE ? TextLookup.TextKey.all_five : TextLookup.TextKey.block, TextLookup.TextKey.all_five);


        Image statImg = new Image(GameDrawables.gameTopBar);
        statImg.setSize(background.getWidth(), background.getHeight());
        statImg.setOrigin(Align.center);
        this.background.addActor(statImg);

        // The header insets are given in units of the 193-unit-tall art (30, 22, 19, 13) and
        // scaled to the actual header height.
        float heightRatio = this.background.getHeight() / 193f;
        float marginTop = 30 * heightRatio;
        float marginLeft = 22 * heightRatio;

        Group con = new Group();
        con.setSize(this.background.getWidth() - 19 * heightRatio - marginLeft, this.background.getHeight() - 13 * heightRatio - marginTop);
        con.setPosition(marginLeft, marginTop);
        this.background.addActor(con);

        Image closeIcon = new Image(GameDrawables.closeIcon);
        closeIcon.setSize(con.getHeight() * 0.66f, con.getHeight() * 0.66f);
        closeIcon.setOrigin(Align.center);
        // x is derived from con's height, so the close icon is centred in a square as wide as con
        // is tall at its left end.
        closeIcon.setPosition((con.getHeight() - closeIcon.getWidth()) / 2, (con.getHeight() - closeIcon.getHeight()) / 2);
        con.addActor(closeIcon);
        closeIcon.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                // The dialog is built on the render thread after the click has been handled.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The exit confirmation is built once and reused
                        if (animator == null) {
                            animator = new ConfirmScreen(BarChartPanel.this,
                                    LocaleManager.getText(TextLookup.TextKey.exit_game),
                                    LocaleManager.getText(TextLookup.TextKey.exit_game_info),
                                    LocaleManager.getText(TextLookup.TextKey.cancel),
                                    LocaleManager.getText(TextLookup.TextKey.exit),
                                    new ConfirmScreen.ChoiceListener() {
                                        @Override
                                        public void onChoice(ConfirmScreen.Choice choice) {
                                            if (choice == ConfirmScreen.Choice.YES) {
                                            } else if (choice == ConfirmScreen.Choice.NO) {
                                                game.setScreen(new MenuScreen(game));
                                            }
                                        }
                                    });
                        }
                        // The dialog is added to the stage and shown on every click, including the
                        // ones that reuse it.
                        stage.addActor(animator);
                        animator.show();
                    }
                });
            }
        });

        // The width to the right of the close icon is split into four equal slots: rounds, best,
        // score and level.
        float width = (con.getWidth() - closeIcon.getX() - closeIcon.getWidth()) / 4;
        Group rounds = new Group();
        rounds.setSize(width, con.getHeight());
        rounds.setX(closeIcon.getX() + closeIcon.getWidth());
        con.addActor(rounds);

        Image roundsIcon = new Image(GameDrawables.gameEntrySelected);
        roundsIcon.setSize(rounds.getHeight() / 2, rounds.getHeight() / 2);
        roundsIcon.setOrigin(Align.center);
        roundsIcon.setY((rounds.getHeight() - roundsIcon.getHeight()) / 2);
        // Each slot icon is half the slot height and starts half its own width in. Labels subtract
        // two icon widths so they fit between it and the slot end.
        roundsIcon.setX(roundsIcon.getWidth() / 2);
        rounds.addActor(roundsIcon);

        Label roundsCount = new Label("", new Label.LabelStyle(LocaleManager.font, Color.x));
        roundsCount.setSize(rounds.getWidth() - roundsIcon.getHeight() * 2, rounds.getHeight() * 0.5f);
        roundsCount.setY((rounds.getHeight() - roundsCount.getHeight()) / 2);
        roundsCount.setX(roundsIcon.getX() + roundsIcon.getWidth());
        roundsCount.setAlignment(Align.center);
        rounds.addActor(roundsCount);
        // drawsLeft is rendered once here, with a leading space.
        MainApp.drawLabel(roundsCount, " " + String.valueOf(drawsLeft));

        Group best = new Group();
        best.setSize(width, con.getHeight());
        best.setX(rounds.getX() + rounds.getWidth());
        con.addActor(best);

        Image trophy = new Image(GameDrawables.entryGameSelectedItemBorder);
        trophy.setSize(best.getHeight() / 2, best.getHeight() / 2);
        trophy.setOrigin(Align.center);
        trophy.setY((best.getHeight() - trophy.getHeight()) / 2);
        trophy.setX(trophy.getWidth() / 2);
        best.addActor(trophy);

        Label bestHighlight = new Label("", new Label.LabelStyle(LocaleManager.font, Color.x));
        bestHighlight.setSize(rounds.getWidth() - trophy.getWidth() * 2, rounds.getHeight() * 0.5f);
        bestHighlight.setX(trophy.getX() + trophy.getWidth());
        bestHighlight.setY((best.getHeight() - bestHighlight.getHeight()) / 2);
        bestHighlight.setAlignment(Align.left);
        best.addActor(bestHighlight);
        MainApp.drawLabel(bestHighlight, " " + String.valueOf(this.bestScore));

        Group score = new Group();
        score.setSize(width, con.getHeight());
        score.setX(best.getX() + best.getWidth());
        con.addActor(score);

        Image targetIcon = new Image(GameDrawables.target);
        targetIcon.setSize(score.getHeight() / 2, score.getHeight() / 2);
        targetIcon.setOrigin(Align.center);
        targetIcon.setY((score.getHeight() - targetIcon.getHeight()) / 2);
        targetIcon.setX(targetIcon.getWidth() / 2);
        score.addActor(targetIcon);

        this.hScoreLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.x));
        this.hScoreLabel.setSize(score.getWidth() - targetIcon.getWidth() * 2, rounds.getHeight() * 0.5f);
        this.hScoreLabel.setY((score.getHeight() - this.hScoreLabel.getHeight()) / 2);
        this.hScoreLabel.setX(targetIcon.getX() + targetIcon.getWidth());
        this.hScoreLabel.setAlignment(Align.center);
        score.addActor(this.hScoreLabel);

        Group levelRegion = new Group();
        levelRegion.setSize(width, con.getHeight());
        levelRegion.setX(score.getX() + score.getWidth());
        con.addActor(levelRegion);

        Image megaphone = new Image(GameDrawables.levelCircle);
        megaphone.setSize(levelRegion.getHeight() / 2, levelRegion.getHeight() / 2);
        megaphone.setOrigin(Align.center);
        megaphone.setY((levelRegion.getHeight() - megaphone.getHeight()) / 2);
        megaphone.setX(megaphone.getWidth() / 2);
        levelRegion.addActor(megaphone);
        if (this.gameMode == GameMode.BLOCK) {
            // Only BLOCK mode tints the level icon and uses a different label colour.
            megaphone.setColor(Color.e.d().lerp(Color.i, 0.35f));
        }

        this.boneyardLabel = new Label("", new Label.LabelStyle(LocaleManager.font, gameMode == GameMode.BLOCK ? Color.h : Color.x));
        // This borrows targetIcon's size and position. Every slot has the same height, so
        // megaphone and targetIcon have identical bounds.
        this.boneyardLabel.setSize(levelRegion.getWidth() - targetIcon.getWidth() * 2, rounds.getHeight() * 0.5f);
        this.boneyardLabel.setY((levelRegion.getHeight() - this.boneyardLabel.getHeight()) / 2);
        this.boneyardLabel.setX(targetIcon.getX() + targetIcon.getWidth());
        this.boneyardLabel.setAlignment(Align.center);
        levelRegion.addActor(this.boneyardLabel);

        // The progress display starts at "0" of "100".
        MainApp.drawProgress(this.boneyardLabel, "0", "100");


        // Width is an int, so width / 12 is integer division. On 1080 wide, 108 beats 90 and gives
        // decorationsHeight 108, topPadding 13.5 and an axisRegion height of 243.
        float decorationsHeight = Gdx.graphics.getWidth() * 0.1f > Gdx.graphics.getWidth() / 12 ? Gdx.graphics.getWidth() * 0.1f : Gdx.graphics.getWidth() / 12;

        this.topPadding = decorationsHeight / 8;
        this.axisRegion = new Group();
        this.axisRegion.setSize(Gdx.graphics.getWidth(), decorationsHeight * 2 + this.topPadding * 2);
        // Sits directly below the header.
        this.axisRegion.setPosition(0, this.background.getY() - this.axisRegion.getHeight());

        this.topBar = new Image(OvalDrawables.panel);
        this.topBar.setSize(this.axisRegion.getWidth(), this.axisRegion.getHeight());
        this.topBar.setOrigin(Align.center);
        this.topBar.setColor(Palette.barColor);
        // The shared panel art is flipped for the top strip. Like the bottom strip, it starts
        // fully transparent.
        this.topBar.setRotation(180);
        this.topBar.getColor().a = 0;
        this.axisRegion.addActor(this.topBar);

        this.bestRegion = new Group();
        this.bestRegion.setHeight(this.axisRegion.getHeight() / 3);
        // Art aspect is 412:144. For bestReset below it is 403:74. Both are one third of the strip
        // height and centred at its bottom.
        this.bestRegion.setWidth(this.bestRegion.getHeight() / 144 * 412);
        this.bestRegion.setPosition((this.axisRegion.getWidth() - this.bestRegion.getWidth()) / 2, 0);

        this.bestReset = new Group();
        this.bestReset.setHeight(this.axisRegion.getHeight() / 3);
        this.bestReset.setWidth(this.bestReset.getHeight() / 74 * 403);
        this.bestReset.setPosition((this.axisRegion.getWidth() - this.bestReset.getWidth()) / 2, 0);
        this.axisRegion.addActor(bestReset);

        this.iconBox = new Group();
        this.iconBox.setSize(this.bestReset.getHeight(), this.bestReset.getHeight());
        // Placed right of bestReset with a gap of 10% of its own width. Transform is on so scaling
        // or rotating the box applies to its counter around the centre.
        this.iconBox.setPosition(this.bestReset.getX() + this.bestReset.getWidth() + this.iconBox.getWidth() * 0.1f, 0);
        this.iconBox.setTransform(true);
        this.iconBox.setOrigin(Align.center);
        this.axisRegion.addActor(this.iconBox);

        this.barOutline = new Label("0", new Label.LabelStyle(LocaleManager.font, Color.e));
        this.barOutline.setSize(this.iconBox.getWidth(), this.iconBox.getHeight());
        this.barOutline.setAlignment(Align.center);
        this.iconBox.addActor(this.barOutline);
        fitLabelText(this.barOutline, this.barOutline.getText().toString(), true);

        this.barHighlight = new Label("", new Label.LabelStyle(LocaleManager.font, Color.e));
        this.barHighlight.setSize(this.iconBox.getWidth(), this.iconBox.getWidth() * 0.4f);
        this.barHighlight.setAlignment(Align.center);
        this.barHighlight.setPosition(this.iconBox.getX(), this.iconBox.getY() + this.iconBox.getHeight());
        this.barHighlight.setFontScale(0.25f);
        this.barHighlight.getStyle().background = new j_2(GameDrawables.sparkle);
        this.axisRegion.addActor(this.barHighlight);
        MainApp.drawStat(barHighlight, TextLookup.TextKey.score);

        this.opponentScoreLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.A));
        this.opponentScoreLabel.setSize(this.barHighlight.getHeight() * 1.5f, this.barHighlight.getHeight() * 1.5f);
        this.opponentScoreLabel.setAlignment(Align.center);
        // The score value is stacked directly above the "score" caption and centred on it.
        this.opponentScoreLabel.setPosition(this.barHighlight.getX() + (this.barHighlight.getWidth() - this.opponentScoreLabel.getWidth()) / 2, this.barHighlight.getY() + this.barHighlight.getHeight());
        this.axisRegion.addActor(this.opponentScoreLabel);
        this.opponentScoreLabel.getStyle().background = new j_2(GameDrawables.sparkle);
        MainApp.drawLabel(this.opponentScoreLabel, String.valueOf(this.opponentScore));

        Image scoreHeader = new Image(GameDrawables.bubbleBody);
        scoreHeader.setSize(this.bestRegion.getWidth(), this.bestRegion.getHeight());
        this.bestRegion.addActor(scoreHeader);

        Image selectorFrame = new Image(GameDrawables.selectedPlayer);
        selectorFrame.setBounds(this.bestReset.getX(), this.bestReset.getY(), this.bestReset.getWidth(), this.bestReset.getHeight());
        this.axisRegion.addActor(selectorFrame);

        this.barLeftNode = new Image();

        game.loadImage(barLeftNode, this.firstZone.getImagePath());
        // The portrait art is 200x224 and half the strip height tall. It sits left of bestReset
        // with a 5% gap and is raised 30% of its height. The name label below is exactly that 30%
        // tall at y = 0, so it fills the space under the portrait.
        this.barLeftNode.setSize(this.axisRegion.getHeight() / 2, this.axisRegion.getHeight() / 2 / 200 * 224);
        this.barLeftNode.setPosition(this.bestReset.getX() - this.barLeftNode.getWidth() - this.barLeftNode.getWidth() * 0.05f, this.barLeftNode.getHeight() * 0.3f);
        this.axisRegion.addActor(this.barLeftNode);

        this.barCenterLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.e));
        this.barCenterLabel.setSize(this.barLeftNode.getWidth(), this.barLeftNode.getHeight() * 0.3f);
        this.barCenterLabel.setAlignment(Align.center);
        this.barCenterLabel.setPosition(this.barLeftNode.getX(), 0);
        this.axisRegion.addActor(this.barCenterLabel);
        fitLabelText(this.barCenterLabel, this.firstZone.getLabel(), false);


        // w / 8 is integer division. On 1080 wide, 135 beats 108, giving bottomPadding 16.875 and
        // a bottomRegion height of 303.75.
        float paddingHeight = Gdx.graphics.getWidth() * 0.1f > Gdx.graphics.getWidth() / 8 ? Gdx.graphics.getWidth() * 0.1f : Gdx.graphics.getWidth() / 8;
        this.bottomPadding = paddingHeight / 8;
        this.bottomRegion = new Group();
        this.bottomRegion.setSize(Gdx.graphics.getWidth(), paddingHeight * 2 + this.bottomPadding * 2);
        // The bottom strip starts at 8% of the screen height, the same fraction that caps the
        // header.
        this.bottomRegion.setPosition(0, Gdx.graphics.getHeight() * 0.08f);
        this.bottomBar = new Image(OvalDrawables.panel);
        this.bottomBar.setSize(this.bottomRegion.getWidth(), this.bottomRegion.getHeight());
        this.bottomBar.setOrigin(Align.center);
        this.bottomBar.setColor(Palette.barColor);
        this.bottomBar.getColor().a = 0;
        this.bottomRegion.addActor(this.bottomBar);
        Image bottomBar = new Image(GameDrawables.settings);
        bottomBar.setHeight(this.bottomRegion.getHeight() * 0.8f);
        // The art is 987x260. The inner area is 878x143 of it, offset 55 from the left and 103
        // from the bottom.
        bottomBar.setWidth(bottomBar.getHeight() / 260 * 987);
        bottomBar.setPosition((Gdx.graphics.getWidth() - bottomBar.getWidth()) / 2, 0);
        this.bottomRegion.addActor(bottomBar);
        this.bottomLayer = new Group();
        this.bottomLayer.setHeight(bottomBar.getHeight() / 260 * 143);
        this.bottomLayer.setWidth(bottomBar.getHeight() / 260 * 878);
        this.bottomLayer.setPosition(bottomBar.getX() + this.bottomLayer.getWidth() / 878 * 55, bottomBar.getY() + this.bottomLayer.getHeight() / 143 * 103);
        // Grows the height by whatever gap remains, so the group's top edge lands exactly on the
        // top of bottomRegion.
        this.bottomLayer.setHeight(this.bottomLayer.getHeight() + this.bottomRegion.getHeight() - this.bottomLayer.getY() - this.bottomLayer.getHeight());
        this.bottomRegion.addActor(this.bottomLayer);
        this.altIButton = new Label("", new Label.LabelStyle(LocaleManager.font, Color.e));
        // The side column is 90% of half the width not covered by bottomLayer. Its height repeats
        // the top portrait formula times 0.3, so both name labels match.
        this.altIButton.setSize((Gdx.graphics.getWidth() - this.bottomLayer.getWidth()) / 2 * 0.9f, this.axisRegion.getHeight() / 2 / 200 * 224 * 0.3f);
        this.altIButton.setAlignment(Align.center);
        this.altIButton.setX(this.altIButton.getWidth() * 0.05f);
        this.altIButton.setY(this.bottomLayer.getY());
        this.bottomRegion.addActor(this.altIButton);
        fitLabelText(this.altIButton, this.homePile.getLabel(), false);

        this.barRightNode = new Image();

        game.loadImage(barRightNode, this.homePile.getImagePath());
        this.barRightNode.setSize((Gdx.graphics.getWidth() - this.bottomLayer.getWidth()) / 2 * 0.9f, this.axisRegion.getHeight() / 2 / 200 * 224);
        // The player portrait sits directly above its name label, both inset 5% of their width.
        this.barRightNode.setPosition(this.barRightNode.getWidth() * 0.05f, this.altIButton.getY() + this.altIButton.getHeight());
        this.bottomRegion.addActor(this.barRightNode);
        this.opponentTileArea = new Group();
        this.opponentTileArea.setSize(this.altIButton.getHeight() * 2, this.altIButton.getHeight() * 2);
        // Centred horizontally in the space right of bottomLayer, at the same height as the name
        // label.
        this.opponentTileArea.setPosition(this.bottomLayer.getX() + this.bottomLayer.getWidth() + (Gdx.graphics.getWidth() - this.bottomLayer.getX() - this.bottomLayer.getWidth() - this.opponentTileArea.getWidth()) / 2, this.bottomLayer.getY());
        this.opponentTileArea.setTransform(true);
        this.opponentTileArea.setOrigin(Align.center);
        this.bottomRegion.addActor(this.opponentTileArea);

        this.barGroup = new Label("", new Label.LabelStyle(LocaleManager.font, Color.e));
        this.barGroup.setSize(this.opponentTileArea.getWidth(), this.opponentTileArea.getHeight() * 0.5f);
        this.barGroup.setAlignment(Align.center);
        this.barGroup.setPosition(this.opponentTileArea.getX(), this.opponentTileArea.getY() + this.opponentTileArea.getHeight());
        this.barGroup.setFontScale(0.25f);
        this.barGroup.getStyle().background = new j_2(GameDrawables.sparkle);
        MainApp.drawStat(this.barGroup, TextLookup.TextKey.score);
        this.bottomRegion.addActor(this.barGroup);

        this.homeScoreLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.A));
        this.homeScoreLabel.setSize(this.barGroup.getHeight() * 1.5f, this.barGroup.getHeight() * 1.5f);
        this.homeScoreLabel.setAlignment(Align.center);
        this.homeScoreLabel.setPosition(this.barGroup.getX() + (this.barGroup.getWidth() - this.homeScoreLabel.getWidth()) / 2, this.barGroup.getY() + this.barGroup.getHeight());
        this.bottomRegion.addActor(this.homeScoreLabel);
        this.homeScoreLabel.getStyle().background = new j_2(GameDrawables.sparkle);
        MainApp.drawLabel(this.homeScoreLabel, String.valueOf(this.homeScore));

        this.homeCounter = new Label("0", new Label.LabelStyle(LocaleManager.counterFont, Color.e));
        this.homeCounter.setSize(this.opponentTileArea.getWidth(), this.opponentTileArea.getHeight());
        this.homeCounter.setAlignment(Align.center);
        this.opponentTileArea.addActor(this.homeCounter);
        fitLabelText(this.homeCounter, this.homeCounter.getText().toString(), true);

        this.dominoImage = new Image(GameDrawables.domino);
        this.dominoImage.setSize(this.bottomRegion.getWidth(), this.bottomRegion.getHeight());
        this.dominoImage.setOrigin(Align.center);

        float allocatedHeight;
        // The expression reduces to axisRegion.getY() minus the top of bottomRegion, which is the
        // free height between the strips. The board is square, so it takes the smaller of that
        // height and the screen width.
        if (Gdx.graphics.getWidth() >= Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() - axisRegion.getY()) - this.bottomRegion.getY() - this.bottomRegion.getHeight()) {
            allocatedHeight = Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() - axisRegion.getY()) - this.bottomRegion.getY() - this.bottomRegion.getHeight();
        } else {
            allocatedHeight = Gdx.graphics.getWidth();
        }
        this.boardSize = allocatedHeight;

        // Round the board down to a whole multiple of eight cells
        this.gridCells = (float) Math.floor(this.boardSize / (this.cellScale * 8f)) * 8f;
        this.boardSize = this.gridCells * this.cellScale;
        this.boardWidth = this.boardSize;
        this.boardHeight = this.boardSize;
        this.boardX = (Gdx.graphics.getWidth() - this.boardWidth) / 2;
        // Centres the board vertically in the free gap between the two strips.
        this.boardY = this.bottomRegion.getY() + this.bottomRegion.getHeight() + ((Gdx.graphics.getHeight() - this.bottomRegion.getY() - this.bottomRegion.getHeight()) - (Gdx.graphics.getHeight() - this.axisRegion.getY()) - this.boardHeight) / 2;

        this.contentNode = new Group();
        this.contentNode.setSize(this.boardWidth, this.boardHeight);
        this.contentNode.setOrigin(Align.center);
        this.contentNode.setPosition(this.boardX, this.boardY);
        this.contentNode.setOrigin(Align.center);
        this.contentNode.setTransform(true);
        this.axisNode = new Group();
        this.axisNode.setSize(this.boardWidth, this.boardHeight);
        this.axisNode.setPosition(this.boardX, this.boardY);
        this.axisNode.setOrigin(Align.center);
        this.axisNode.setTransform(true);
        Texture texture1 = new Texture(Gdx.files.a("image/game_bg/0.jpg"), true);
        // The texture is loaded with mipmaps (the true argument), which the MipMap filter needs.
        // iOS uses Linear instead.
        Texture.TextureFilter filter = Gdx.app.getType() == Application.ApplicationType.iOS ? Texture.TextureFilter.Linear : Texture.TextureFilter.MipMap;
        texture1.setFilter(filter, filter);
        // The backdrop is 1.5 times the board width scaled by 1440/970, keeps a 1440x2560 aspect,
        // and is centred on the board.
        float width1 = this.boardWidth * 1440f / 970f * 1.5f;
        Gdx.graphics.getWidth();
        this.boardBackground = new Image(texture1);
        this.boardBackground.setSize(width1, 2560f * width1 / 1440f);
        this.boardBackground.setOrigin(Align.center);
        this.boardBackground.setPosition((contentNode.getWidth() - this.boardBackground.getWidth()) / 2 + contentNode.getX(), (contentNode.getHeight() - this.boardBackground.getHeight()) / 2 + contentNode.getY());
        // The backdrop goes in first and the header last, so with actors drawn in insertion order
        // the header and its hanging type icon cover everything else.
        this.stage.addActor(this.boardBackground);
        this.stage.addActor(this.axisRegion);
        this.stage.addActor(this.contentNode);
        this.stage.addActor(this.axisNode);
        this.stage.addActor(this.bottomRegion);
        this.stage.addActor(this.background);
        this.barTopNode = new Image(OvalDrawables.rect);
        this.barTopNode.setSize(this.contentNode.getWidth(), this.contentNode.getHeight());
        this.barTopNode.setColor(Color.s);
        // A 10% alpha overlay the size of the board. It starts hidden and is not added to the
        // stage here.
        this.barTopNode.getColor().a = 0.1f;
        this.barTopNode.setVisible(false);
        if (debugMode) {
            // Each debug marker is half the margin right of the board wide and half that tall. The
            // four markers sit at the midpoints of the board edges.
            float markerWidth = (Gdx.graphics.getWidth() - this.boardX - this.boardWidth) / 2;
            float markerHeight = markerWidth / 2;
            this.rightMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.F));
            this.rightMarker.setSize(markerWidth, markerHeight);
            this.rightMarker.setAlignment(Align.center);
            this.rightMarker.setOrigin(Align.center);
            this.rightMarker.setPosition(this.boardX + this.boardWidth, this.boardY + this.boardHeight / 2 - markerHeight / 2);
            this.rightMarker.setFontScale(1.5f);
            this.rightMarker.t();
            this.stage.addActor(this.rightMarker);
            this.leftMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.F));
            this.leftMarker.setSize(markerWidth, markerHeight);
            this.leftMarker.setAlignment(Align.center);
            this.leftMarker.setOrigin(Align.center);
            this.leftMarker.setPosition(this.boardX - markerWidth, this.boardY + this.boardHeight / 2 - markerHeight / 2);
            this.leftMarker.setFontScale(1.5f);
            this.leftMarker.t();
            this.stage.addActor(this.leftMarker);
            this.topMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.F));
            this.topMarker.setSize(markerWidth, markerHeight);
            this.topMarker.setAlignment(Align.center);
            this.topMarker.setOrigin(Align.center);
            this.topMarker.setPosition(this.boardX + (this.boardWidth - markerWidth) / 2, this.boardY + this.boardHeight);
            this.topMarker.setFontScale(1.5f);
            this.topMarker.t();
            this.stage.addActor(this.topMarker);
            this.bottomMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.F));
            this.bottomMarker.setSize(markerWidth, markerHeight);
            this.bottomMarker.setAlignment(Align.center);
            this.bottomMarker.setOrigin(Align.center);
            this.bottomMarker.setPosition(this.boardX + (this.boardWidth - markerWidth) / 2, this.boardY);
            this.bottomMarker.setFontScale(1.5f);
            this.bottomMarker.t();
            this.stage.addActor(this.bottomMarker);
        }

        // The SAVE and CLEAR labels are only attached in debug mode, so their listeners fire only
        // then.
        Label saveLayer = new Label("--SAVE--", new Label.LabelStyle(defaultFont, Color.h));
        saveLayer.setSize(this.background.getWidth() * 0.3f, this.background.getHeight() * 0.8f);
        saveLayer.setAlignment(Align.center);
        saveLayer.setOrigin(Align.center);
        saveLayer.setPosition(this.background.getWidth() / 2 - saveLayer.getWidth() * 1.5f, -saveLayer.getHeight());
        saveLayer.getStyle().background = new g_2(OvalDrawables.rect);
        if (debugMode) {
            this.background.addActor(saveLayer);
        }
        saveLayer.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                saveState();
            }
        });

        Label clearLayer = new Label("--CLEAR--", new Label.LabelStyle(defaultFont, Color.h));
        clearLayer.setSize(this.background.getWidth() * 0.3f, this.background.getHeight() * 0.8f);
        clearLayer.setAlignment(Align.center);
        clearLayer.setOrigin(Align.center);
        clearLayer.setPosition(this.background.getWidth() - (this.background.getWidth() / 2 - clearLayer.getWidth()), -clearLayer.getHeight());
        clearLayer.getStyle().background = new g_2(OvalDrawables.rect);
        clearLayer.t();
        if (debugMode)
            this.background.addActor(clearLayer);
        clearLayer.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                // While autoplay is on, the first click only turns it off. A later click wipes and
                // rewrites the save data in the order below.
                if (autoPlayEnabled) {
                    autoPlayEnabled = false;
                    return;
                }
                SaveData.reset();
                SaveData.flush();
                SaveData.sync();
                SaveData.setVolume(1f);
                SaveData.commit();
            }
        });
        // A stored session resumes in CLASSIC unless autoplay is on. Otherwise a fresh game
        // starts.
        if (SaveData.getSession() != null && !autoPlayEnabled) {
            start(GameMode.CLASSIC);
        } else
            resetGame(true);
        // java.util.Timer fires on its own thread, so showing the overlay after 2 s is posted back
        // to the render thread.
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                game.overlay.setVisible(true);
                            }
                        });
                    }
                }, 2000L
        );
    }

}
