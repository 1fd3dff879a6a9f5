/*
 * Builds and runs the end-of-match dialog. The constructor records the outcome in GameStats, adds
 * any coin bonus, and recomputes the player's level from the new experience total. It then lays
 * out a title bar, two pile cards around a score panel, an experience/bonus strip and two buttons,
 * all sized as fractions of the screen. A win also adds a counter-rotating ring group with a spark
 * burst. The buttons set whether a new game was requested and dismiss the dialog; onReturn then
 * either restarts the owner's game or opens the menu.
 */
package app.dialogs;

import app.MainApp;
import app.config.Styles;
import app.effects.Effects;
import app.game.BarChartPanel;
import app.game.MenuScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import app.particles.Particle;
import app.particles.Spark;
import app.pools.ParticlePools;
import app.stats.GameStats;
import app.stats.Onboarding;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import config.Settings;
import game.drawables.GameDrawables;
import game.stone.Pile;
import modes.GameModes.GameMode;
import platform.Device;

/**
 * A full-screen dialog whose look and button rules depend on the won flag. The ring group,
 * spinning actions and particle actor exist only after initRings, which only a win triggers.
 */
public class ResultScreen extends BaseScreen {
    private Image outerRing, innerRing;
    /**
     * Kept in fields so that another initRings call can reset and reuse the same action objects
     * instead of creating new ones.
     */
    private RotateByAction outerSpin, innerSpin;
    private RepeatAction outerRotation, innerRotation;
    private Group ringGroup;
    private ParticleBurst particles;
    /**
     * newGameRequested picks the path taken in onReturn. won controls the rings, the title, the
     * reward badge and whether the new-game button can be disabled.
     */
    private boolean newGameRequested = false, won = false;
    /**
     * Shared with the inner ParticleBurst, which fills it one spark per frame up to seven and then
     * reuses those sparks.
     */
    private Array<Particle> particleList = new Array<>();
    /**
     * Supplies the app, the stage, bestScore and resetGame used when the dialog closes.
     */
    private BarChartPanel owner;
    private Image bonusBadge;

    public ResultScreen(BarChartPanel owner, GameMode mode, Pile opponentPile, Pile userPile,
                        int winCount, int numGames, boolean won, int exp, int bonus) {
        // The dialog covers the whole screen; the visible panel is sized separately by
        // setContentSize below.
        super(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), owner);
        this.owner = owner;
        this.won = won;
        if (won) initRings();
        createContent();

        // Clears the stats first, then records the result and the per-mode counts. A mode other
        // than the three handled here only records won or lost.
        GameStats.reset();
        if (won) {
            GameStats.setWon();
        } else {
            GameStats.setLost();
        }
        GameStats.clearPending();

        if (mode == GameMode.CLASSIC) {
            GameStats.setClassicMode();
            if (won) {
                GameStats.addClassicWin();
            } else {
                GameStats.addClassicLoss();
            }
            GameStats.finishClassic();
        } else if (mode == GameMode.ALL_FIVE) {
            GameStats.setAllFiveMode();
            if (won) {
                GameStats.addAllFiveWin();
            } else {
                GameStats.addAllFiveLoss();
            }
            GameStats.finishAllFive();
        } else if (mode == GameMode.BLOCK) {
            GameStats.setBlockMode();
            if (won) {
                GameStats.addBlockWin();
            } else {
                GameStats.addBlockLoss();
            }
            GameStats.finishBlock();
        }

        // Only a positive bonus changes the coin total; zero or negative bonuses leave it
        // untouched.
        if (bonus > 0) {
            GameStats.setCoins(GameStats.getCoins() + bonus);
        }

        // Level fields are updated only for a positive gain. Levels 1 and 2 cost 10 and 20 points,
        // and each later level costs level cubed. With a total of 25 the loop stops at level 2,
        // range 10 to 30. With exactly 30 the <= test moves on to level 3, with range 30 to 57
        // because that level costs 27 points.
        if (exp > 0) {
            long pointsAfter = GameStats.getPoints() + exp;
            int level = 0;
            long levelStartXp = 0, currentXp = 0;
            // Walk up the level thresholds until the new total lies below the current one
            while (currentXp <= pointsAfter) {
                level++;
                long step;
                if (level == 1) {
                    step = 10;
                } else if (level == 2) {
                    step = 20;
                } else {
                    step = (long) (Math.pow(level, 3));
                }
                levelStartXp = currentXp;
                currentXp += step;
            }
            GameStats.setLevel(level);
            GameStats.setPoints(pointsAfter);
            GameStats.setLevelStart(levelStartXp);
            GameStats.setLevelEnd(currentXp);
        }

        // Width is 95% of the screen on phones and 80% on tablets, and height keeps a 1163:838
        // ratio. Both ternaries give the same factor. A 1080-pixel-wide phone gets 1026 by about
        // 739.
        setContentSize(
                Gdx.graphics.getWidth() * (Device.isTablet() ? 0.8f : 0.95f),
                Gdx.graphics.getWidth() * (!Device.isTablet() ? 0.95f : 0.8f) * 838f / 1163f);

        addPicture(GameDrawables.closeIcon);

        // Paddings are given in 1163 by 838 units and scaled to the actual content size, so the
        // layout keeps its proportions on any screen.
        float titleBarHeight = content.getHeight() * 144f / 838f;
        float topPadding = content.getHeight() * 18f / 838f;
        float leftPadding = content.getWidth() * 39f / 1163f;
        float rightPadding = content.getWidth() * 37f / 1163f;
        float bodyTopPadding = content.getHeight() * 52f / 838f;

        // The y value puts the title bar against the top edge of the content, below topPadding.
        createTitleBar(leftPadding, content.getHeight() - titleBarHeight - topPadding,
                content.getWidth() - leftPadding - rightPadding, titleBarHeight);
        if (!this.won) setTitle(LocaleManager.getText(TextLookup.TextKey.lost_game));

        // On a win, the reward image covers the title bar's full width at a 318:129 ratio,
        // anchored at the title bar's bottom-left corner.
        if (bonusBadge == null && this.won) {
            bonusBadge = new Image(GameDrawables.rewardExpert);
            bonusBadge.setWidth(titleBar.getWidth());
            bonusBadge.setHeight(bonusBadge.getWidth() / 318f * 129f);
            bonusBadge.setPosition(titleBar.getX(), titleBar.getY());
            content.addActor(bonusBadge);
        }

        // The body starts bodyTopPadding above the content's bottom and fills the height left
        // below the title bar.
        createBody(
                leftPadding, bodyTopPadding,
                content.getWidth() - leftPadding - rightPadding,
                content.getHeight() - titleBar.getHeight() - topPadding - bodyTopPadding);

        // Define panel sizes
        float panelWidth = body.getWidth() / 4f;
        // The vertical budget is five rows: two for the top row, one for the experience strip and
        // one for the buttons, plus three quarter-row gaps. That totals 4.75 rows.
        float rowHeight = body.getHeight() / 5f;

        // With body width w, the three top panels use w/12 + 3·w/4 + 2·w/24 = 11w/12, which leaves
        // the same w/12 margin on the right as on the left.
        float bodyLeftRightPadding = panelWidth / 3f;
        float bodyTopBottomPadding = rowHeight / 4f;

        body.getWidth();

        float topHeight = rowHeight * 2f;
        float bottomHeight = rowHeight;

        // === TOP ROW (pile card, score panel, pile card) ===
        Group userPanel = createPilePanel(
                panelWidth, topHeight, userPile);
        userPanel.setPosition(
                bodyLeftRightPadding,
                body.getHeight() - userPanel.getHeight() - bodyTopBottomPadding);
        body.addActor(userPanel);

        // The score panel is one padding taller than the pile cards but shares their y, so it
        // rises above them by that padding.
        Group scorePanel = createScorePanel(
                panelWidth, topHeight + bodyTopBottomPadding, mode, winCount, numGames);
        scorePanel.setPosition(
                userPanel.getX() + userPanel.getWidth() + bodyLeftRightPadding / 2f,
                userPanel.getY());
        body.addActor(scorePanel);

        Group opponentPanel = createPilePanel(
                panelWidth, topHeight, opponentPile);
        opponentPanel.setPosition(
                scorePanel.getX() + scorePanel.getWidth() + bodyLeftRightPadding / 2f,
                scorePanel.getY());
        body.addActor(opponentPanel);

        // Spans the body width minus the side margins and sits one padding below the top row.
        Group xpPanel = createExpPanel(
                body.getWidth() - bodyLeftRightPadding * 2, bottomHeight,
                exp, bonus);
        xpPanel.setPosition(
                bodyLeftRightPadding,
                userPanel.getY() - xpPanel.getHeight() - bodyTopBottomPadding);
        body.addActor(xpPanel);

        String exitText = LocaleManager.getText(TextLookup.TextKey.exit);

        Group backBtn = createButton(bottomHeight, exitText, false, Color.BLUE);
        float btnWidth = backBtn.getWidth();
        // Splits the spare width into three equal gaps: left of the exit button, between the
        // buttons, and right of the new-game button.
        float btnGap = (body.getWidth() - (2 * btnWidth)) / 3;
        backBtn.setPosition(btnGap, bodyTopBottomPadding);
        body.addActor(backBtn);

        backBtn.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                dismiss();
            }
        });

        // Green when the player's coins reach the owner's bestScore, otherwise blue. createButton
        // uses the same comparison to disable this button after a loss.
        Group newGame = createButton(bottomHeight, LocaleManager.getText(TextLookup.TextKey.new_game), true,
                Settings.player.getCoins() >= owner.bestScore ? Color.GREEN : Color.BLUE);
        newGame.setPosition(backBtn.getX() + backBtn.getWidth() + btnGap, backBtn.getY());
        body.addActor(newGame);

        newGame.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                // The flag must be set before dismiss so that onReturn sees it and restarts the
                // game instead of going to the menu.
                newGameRequested = true;
                dismiss();
            }
        });
    }

    /**
     * Starts the shared pulse effect on the ring group. The count argument does not reach
     * Effects.pulse.
     */
    private void pulse(int count) {
        Effects.pulse(ringGroup, 0.1f, null);
    }

    /**
     * Builds a button 297:112 wide-to-tall at the given height. The colour is compared by
     * reference, so only the Color.RED and Color.GREEN constants select those images; any other
     * colour, including BLUE, uses profileBarItem.
     */
    private Group createButton(float height, String description, boolean isNewGame, Color btnColor) {
        Group button = new Group();
        float regionWidth = height / 112f * 297f;
        button.setSize(regionWidth, height);

        Image background = new Image(btnColor == Color.RED ? GameDrawables.btnRed : (btnColor == Color.GREEN ? GameDrawables.btnGreen : GameDrawables.profileBarItem));
        background.setSize(button.getWidth(), button.getHeight());
        background.setOrigin(1);
        button.addActor(background);

        Color labelColor = Color.WHITE;
        // The label is 80% of the button in each direction and is centred on it.
        Label label = new Label("", new Label.LabelStyle(LocaleManager.font, labelColor));
        label.setSize(background.getWidth() * 0.8f, background.getHeight() * 0.8f);
        label.setAlignment(1);
        label.setPosition(
                background.getX() + (background.getWidth() - label.getWidth()) / 2,
                background.getY() + (background.getHeight() - label.getHeight()) / 2);
        button.addActor(label);

        MainApp.drawLabelScaled(label, description, LocaleManager.getText(TextLookup.TextKey.new_game));

        // After a loss, a new-game button stays visible but ignores touches when coins are below
        // bestScore. Its background is tinted white 35% toward black; cpy keeps the shared WHITE
        // constant unchanged.
        if (!won && isNewGame && Settings.player.getCoins() < owner.bestScore) {
            button.setTouchable(Touchable.disabled);
            background.setColor(labelColor.cpy().lerp(Color.BLACK, 0.35f));
        }

        return button;
    }

    /**
     * Each part is created only when still null, and existing actions are reset rather than
     * rebuilt, so calling this again does not duplicate actors.
     */
    private void initRings() {
        if (outerRing == null) {
            outerRing = new Image(GameDrawables.rewardAdvanced);
            outerRing.setWidth(getWidth());
            // Outer ring is screen-wide at a 991:969 aspect, and origin 1 centres it so rotation
            // and scaling pivot on its middle.
            outerRing.setHeight(outerRing.getWidth() / 991f * 969f);
            outerRing.setOrigin(1);
        }
        if (ringGroup == null) {
            ringGroup = new Group();
            ringGroup.setSize(outerRing.getWidth(), outerRing.getHeight());
            ringGroup.setOrigin(1);
            // Centres the group horizontally and places it at 60% of the spare height. runOnShow
            // later moves it onto the title bar.
            ringGroup.setX((getWidth() - outerRing.getWidth()) * 0.5f);
            ringGroup.setY((getHeight() - ringGroup.getHeight()) * 0.6f);
            // Starts at zero scale, so the group draws nothing until an action scales it up.
            // dismiss scales it back to zero.
            ringGroup.setScale(0);
            addActor(ringGroup);
            ringGroup.addActor(outerRing);
            ringGroup.setTouchable(Touchable.disabled);
        }
        if (innerRing == null) {
            innerRing = new Image(GameDrawables.rewardAdvanced);
            innerRing.setWidth(getWidth());
            innerRing.setHeight(outerRing.getWidth() / 991f * 696f);
            innerRing.setOrigin(1);
            // outerRing has no scale set yet, so the inner ring ends up at 0.8 of its size and is
            // then centred in the group.
            innerRing.setScale(outerRing.getScaleX() * 0.8f);
            innerRing.setX((ringGroup.getWidth() - innerRing.getWidth()) * 0.5f);
            innerRing.setY((ringGroup.getHeight() - innerRing.getHeight()) * 0.5f);
            ringGroup.addActor(innerRing);
        }

        if (outerSpin == null) outerSpin = new RotateByAction();
        else outerSpin.reset();
        // One full turn every 20 seconds. The inner ring turns at the same rate in the opposite
        // direction (-360).
        outerSpin.setAmount(360);
        outerSpin.setDuration(20);
        if (outerRotation == null) outerRotation = new RepeatAction();
        else outerRotation.reset();
        // -1 repeats forever
        outerRotation.setCount(-1);
        outerRotation.setAction(outerSpin);
        outerRing.addAction(outerRotation);

        if (innerSpin == null) innerSpin = new RotateByAction();
        else innerSpin.reset();
        innerSpin.setAmount(-360);
        innerSpin.setDuration(20);
        if (innerRotation == null) innerRotation = new RepeatAction();
        else innerRotation.reset();
        innerRotation.setCount(-1);
        innerRotation.setAction(innerSpin);
        innerRing.addAction(innerRotation);

        // The burst actor is a child of the ring group, so it scales and hides together with the
        // rings.
        if (particles == null) {
            particles = new ParticleBurst();
            ringGroup.addActor(particles);
        }
    }

    /**
     * Drives its sparks inside draw, so the particles advance once per rendered frame, not in act.
     */
    class ParticleBurst extends Actor {

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Skips drawing if the ring group is missing, since spawn positions are taken from its
            // size.
            if (ringGroup != null) updateParticles(batch);
        }

        private void updateParticles(Batch batch) {
            // Spawn a new particle while fewer than seven exist
            if (particleList.size < 7) {
                Spark p = (Spark) ParticlePools.sparkPool.obtain();
                p.setColor(Styles.particleColor);
                resetParticle(p);
                particleList.add(p);
            }

            // Update and render particles
            for (int i = 0; i < particleList.size; i++) {
                Spark p = (Spark) particleList.get(i);

                // Velocity never changes after a reset, so each spark moves in a straight line at
                // a constant rate. speed only affects the drawn scale.
                p.x += p.vx;
                p.y += p.vy;
                p.distance = (float) Math.sqrt((p.x - p.targetX) * (p.x - p.targetX) + (p.y - p.targetY) * (p.y - p.targetY));
                p.scale *= p.decay;
                // Starting at 1.0, speed drops to about 0.61 after 100 frames, so the spark's
                // drawn scale shrinks from 0.6 to about 0.36.
                p.speed *= 0.995f; // Slow down gradually

                p.setPosition(p.x, p.y);
                p.setScale(p.speed * 0.6f);
                p.setRotation(p.angle);
                p.setAlpha(0.7f);
                p.draw(batch);

                // A spark is recycled at the centre once it is more than 40% of the stage width
                // from its start. With a step of 0.1% to 0.3% of stage width per frame, that takes
                // about 134 to 400 frames.
                if (p.distance > getStage().getWidth() * 0.4f) {
                    resetParticle(p);
                }
            }
        }

        private void resetParticle(Spark p) {
            // 6.283185 is 2π, so the direction is uniform over a full circle. MathUtils.radiansToDegrees
            // converts radians to degrees.
            float angle = MathUtils.random() * 6.283185f;
            float vx = MathUtils.cos(angle);
            float vy = MathUtils.sin(angle);

            p.angle = angle * MathUtils.radiansToDegrees;
            // Start and target are the same point, so distance measures how far the spark has
            // travelled from its spawn point.
            p.x = p.targetX = ringGroup.getWidth() * 0.40f;
            p.y = p.targetY = ringGroup.getHeight() * 0.40f;
            p.speed = MathUtils.random(0.6f, 1.2f);
            p.hue = MathUtils.random() * 360;
            p.decay = 0.98f;
            p.distance = 0;

            // The per-frame step scales with stage width, so the burst covers the same share of
            // the screen at any resolution.
            float moveStep = MathUtils.random(getStage().getWidth() * 0.001f, getStage().getWidth() * 0.003f);
            p.vx = vx * moveStep;
            p.vy = vy * moveStep;

            p.setColor(Styles.particleColor);
        }
    }

    /**
     * Splits the width into ninths. The experience group covers ninths 1 to 4 and the bonus group
     * ninths 5 to 8, which leaves a one-ninth margin at each end and between them.
     */
    private Group createExpPanel(float width, float height, int points, int prize) {
        Group panel = new Group();
        panel.setSize(width, height);
        float ninth = width / 9;

        // Left section
        Group leftGroup = new Group();
        leftGroup.setSize(ninth * 3, height);
        leftGroup.setX(ninth);
        panel.addActor(leftGroup);

        // === EXP Badge ===
        Image expBadge = new Image(GameDrawables.coin);
        // The badge is half the strip height and inset by a quarter, which centres it vertically.
        // Its label starts at the badge's right edge.
        expBadge.setSize(height * 0.5f, height * 0.5f);
        expBadge.setOrigin(1);
        expBadge.setPosition(height * 0.25f, height * 0.25f);
        leftGroup.addActor(expBadge);

        // === Exp XP Label ===
        Label expLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        expLabel.setSize(leftGroup.getWidth() - height, leftGroup.getHeight() * 0.6f);
        expLabel.setAlignment(1);
        float labelX = expBadge.getX() + expBadge.getWidth();
        expLabel.setPosition(labelX, height * 0.2f);
        leftGroup.addActor(expLabel);
        MainApp.drawLabel(expLabel, " " + points + " exp. ");

        // right region
        Group rightGroup = new Group();
        rightGroup.setSize(ninth * 3, height);
        rightGroup.setX(leftGroup.getX() + leftGroup.getWidth() + ninth);
        panel.addActor(rightGroup);

        // === Win Bonus Badge ===
        Image rewardBadge = new Image(GameDrawables.star);
        rewardBadge.setSize(height * 0.5f, height * 0.5f);
        rewardBadge.setOrigin(1);
        rewardBadge.setPosition(height * 0.25f, height * 0.25f);
        rightGroup.addActor(rewardBadge);

        // === Win Bonus Label ===
        Label bonusLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        // Sized from leftGroup's dimensions. Both groups are built the same size, so the result
        // equals rightGroup's.
        bonusLabel.setSize(leftGroup.getWidth() - height, leftGroup.getHeight() * 0.6f);
        bonusLabel.setAlignment(1);
        labelX = rewardBadge.getX() + rewardBadge.getWidth();
        bonusLabel.setPosition(labelX, height * 0.2f);
        rightGroup.addActor(bonusLabel);
        MainApp.drawLabel(bonusLabel, " " + prize + " ");

        return panel;
    }

    /**
     * Stacks the mode name in the top two of five rows. Below it, numGames sits in the left half
     * and winCount in the right half, with a full-width centred dash between them.
     */
    private Group createScorePanel(float width, float height, GameMode gameMode, int winCount, int numGames) {
        Group panel = new Group();
        panel.setSize(width, height);

        float rowHeight = panel.getHeight() / 5;
        float padding = rowHeight / 3;

        // === Game mode name ===
        Label modeLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        modeLabel.setSize(panel.getWidth(), rowHeight * 2);
        modeLabel.setAlignment(1);
        modeLabel.setY(panel.getHeight() - modeLabel.getHeight());
        panel.addActor(modeLabel);
        // Shows the enum constant name, not a localized text.
        MainApp.drawLabel(modeLabel, gameMode.name());

        // === Left value ===
        Label gamesLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        float gamesLabelWidth = panel.getWidth() / 2;
        float gamesLabelHeight = rowHeight * 1.4f;
        gamesLabel.setSize(gamesLabelWidth, gamesLabelHeight);
        gamesLabel.setAlignment(1);
        gamesLabel.setY(modeLabel.getY() - gamesLabel.getHeight() - padding);
        panel.addActor(gamesLabel);
        MainApp.drawLabel(gamesLabel, String.valueOf(numGames));

        // Divider between the two values
        Label dividerLabel = new Label("-", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        dividerLabel.setSize(panel.getWidth(), rowHeight * 1.4f);
        dividerLabel.setAlignment(1);
        dividerLabel.setY(gamesLabel.getY());
        panel.addActor(dividerLabel);
        MainApp.drawLabel(dividerLabel, "-");

        // === Right value ===
        Label winsLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        winsLabel.setSize(panel.getWidth() / 2, rowHeight * 1.4f);
        winsLabel.setAlignment(1);
        winsLabel.setPosition(gamesLabel.getX() + gamesLabel.getWidth(), gamesLabel.getY());
        panel.addActor(winsLabel);
        MainApp.drawLabel(winsLabel, String.valueOf(winCount));

        // The points labels below are laid out but not added to the panel
        Label xpRangeLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        float xpRangeLabelWidth = panel.getWidth() / 2;
        float xpRangeLabelHeight = rowHeight * 0.6f;
        xpRangeLabel.setSize(xpRangeLabelWidth, xpRangeLabelHeight);
        xpRangeLabel.setAlignment(1);
        xpRangeLabel.setY(gamesLabel.getY() - xpRangeLabel.getHeight() - padding);
        MainApp.drawLabel(xpRangeLabel, String.valueOf(10) + "pt.");

        Label xpRangeNumLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        xpRangeNumLabel.setSize(panel.getWidth(), xpRangeLabel.getHeight());
        xpRangeNumLabel.setAlignment(1);
        xpRangeNumLabel.setY(xpRangeLabel.getY());
        MainApp.drawLabel(xpRangeNumLabel, ":");

        Label xpRangeValueLayer = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        xpRangeValueLayer.setSize(panel.getWidth() / 2, rowHeight * 0.6f);
        xpRangeValueLayer.setAlignment(1);
        xpRangeValueLayer.setPosition(xpRangeLabel.getX() + xpRangeLabel.getWidth(), xpRangeLabel.getY());
        MainApp.drawLabel(xpRangeValueLayer, String.valueOf(35) + "pt.");

        return panel;
    }

    // PILE CARD PANEL
    private Group createPilePanel(float width, float height, Pile pile) {
        Group panel = new Group();
        panel.setSize(width, height);

        // === CARD
        float cardHeight = panel.getHeight();
        Image card = new Image();
        card.setSize(cardHeight / 224f * 200f, cardHeight);
        card.setOrigin(1);
        card.setPosition((panel.getWidth() - card.getWidth()) / 2, 0);
        owner.app.loadImage(card, pile.getImagePath());
        panel.addActor(card);

        // === Banner with the pile's name ===
        Image banner = new Image(GameDrawables.profileUserNameBg);
        banner.setSize(panel.getWidth(), panel.getWidth() / 418f * 96f);
        // The negative y centres the 418:96 banner on the panel's bottom edge, so half of it hangs
        // below the panel.
        banner.setY(-banner.getHeight() / 2);
        banner.setOrigin(1);
        panel.addActor(banner);

        Label bannerText = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        // Text takes 80% of the banner's width and 70% of its height and is centred in it.
        bannerText.setHeight(banner.getHeight() * 0.7F);
        bannerText.setWidth(banner.getWidth() * 0.8F);

        bannerText.setPosition(
                banner.getX() + (banner.getWidth() - bannerText.getWidth()) / 2,
                banner.getY() + (banner.getHeight() - bannerText.getHeight()) / 2);

        bannerText.setAlignment(1);
        panel.addActor(bannerText);
        MainApp.drawLabel(bannerText, pile.getLabel());

        return panel;
    }

    @Override
    public void dismiss() {
        // The ring group exists only after a win, so this guard avoids touching a null group. It
        // shrinks over 0.1 s and then removes itself.
        if (won) {
            ringGroup.addAction(new SequenceAction(
                    Actions.scaleTo(0.0f, 0.0f, 0.1f, Interpolation.smooth),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ringGroup.remove();
                        }
                    })));
        }
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        // Re-enables input on the stage root and detaches the dialog before switching, then either
        // notifies the ad service and resets the owner's game or opens a new MenuScreen.
        super.onReturn();
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        if (newGameRequested) owner.app.adService.onNewGame();
        if (newGameRequested) owner.resetGame(true);
        else owner.app.setScreen(new MenuScreen(owner.app));
    }

    @Override
    protected void runOnShow() {
        // Restores touch input on the owner's stage. The ring group is centred vertically on the
        // title bar using content coordinates, and only then does it pulse.
        super.runOnShow();
        owner.stage.getRoot().setTouchable(Touchable.enabled);
        if (ringGroup != null) {
            ringGroup.setY(content.getY() + titleBar.getY() + titleBar.getHeight() / 2 - ringGroup.getHeight() / 2);
        }
        pulse(10);
        // The shown flag is set before the ad callback, so onFirstWin fires on the first win only
        // and later wins skip it.
        if (won && !Onboarding.isShown()) {
            Onboarding.setShown(true);
            owner.app.adService.onFirstWin();
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }
}
