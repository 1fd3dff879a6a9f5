package app.dialogs;

import app.MainApp;
import app.core.Colors;
import app.core.Profile;
import app.effects.Effects;
import app.game.BarChartPanel;
import app.game.GameScreen;
import app.game.MenuScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import app.modes.GameModes.GameMode;
import app.particles.Particle;
import app.particles.Spark;
import app.pools.ParticlePools;
import app.stats.GameStats;
import app.stats.Onboarding;
import game.drawables.GameDrawables;
import game.stone.Pile;
import l2.i_2;
import l2.j_2;
import l2.n_2;

public class ResultScreen extends BaseScreen {
    private m2.d_2 outerRing, innerRing;
    private j_2 outerSpin, innerSpin;
    private i_2 outerRotation, innerRotation;
    private k2.e_2 ringGroup;
    private ParticleBurst particles;
    private boolean newGameRequested = false, won = false;
    private o2.a_2<Particle> particleList = new o2.a_2<>();
    private BarChartPanel owner;
    private m2.d_2 bonusBadge;

    public ResultScreen(BarChartPanel owner, GameMode mode, Pile opponentPile, Pile userPile,
                        int winCount, int numGames, boolean won, int exp, int bonus) {
        super(true, k1.i_2.b.getWidth(), k1.i_2.b.getHeight(), owner);
        this.owner = owner;
        this.won = won;
        // Rings, the reward badge and particles exist only for a won game.
        if (won) initRings();
        prepare();

        // The stats are reset before the outcome is recorded, and pending data is cleared before
        // the per-mode counters. A mode other than the three below records only the outcome, with
        // no per-mode win, loss or finish.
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

        // Coins change only for a positive bonus, so a zero or negative bonus never lowers the
        // balance.
        if (bonus > 0) {
            GameStats.setCoins(GameStats.getCoins() + bonus);
        }

        // Level, points and range are rewritten only when experience was earned. With zero or
        // negative exp the stored level stays as it was.
        if (exp > 0) {
            long pointsAfter = GameStats.getPoints() + exp;
            // Thresholds grow by 10, then 20, then the level cubed (27, 64, ...), so levels end at
            // 10, 30, 57 and 121. A total of 25 stops at level 2, with start 10 and end 30. A
            // total exactly on a threshold, such as 30, already counts as level 3 because the test
            // uses <=.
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

        setContentSize(
                k1.i_2.b.getWidth() * (Effects.isWide() ? 0.8f : 0.95f),
                k1.i_2.b.getWidth() * (!Effects.isWide() ? 0.95f : 0.8f) * 838f / 1163f);

        addPicture(GameDrawables.closeIcon);

        // Paddings and title height are fractions of a 1163 by 838 layout, so they scale with the
        // panel.
        float titleBarHeight = content.A() * 144f / 838f;
        float topPadding = content.A() * 18f / 838f;
        float leftPadding = content.K() * 39f / 1163f;
        float rightPadding = content.K() * 37f / 1163f;
        float bodyTopPadding = content.A() * 52f / 838f;

        createTitleBar(leftPadding, content.A() - titleBarHeight - topPadding,
                content.K() - leftPadding - rightPadding, titleBarHeight);
        if (!this.won) setTitle(LocaleManager.getText(TextLookup.TextKey.lost_game));

        if (bonusBadge == null && this.won) {
            bonusBadge = new m2.d_2(GameDrawables.rewardExpert);
            bonusBadge.v0(titleBar.K());
            bonusBadge.i0(bonusBadge.K() / 318f * 129f);
            bonusBadge.m0(titleBar.L(), titleBar.N());
            content.B0(bonusBadge);
        }

        createBody(
                leftPadding, bodyTopPadding,
                content.K() - leftPadding - rightPadding,
                content.A() - titleBar.A() - topPadding - bodyTopPadding);

        // Define panel sizes
        float thirdWidth = body.K() / 4f;
        float quarterHeight = body.A() / 5f;

        float bodyLeftRightPadding = thirdWidth / 3f;
        float bodyTopBottomPadding = quarterHeight / 4f;

        body.K();

        float topHeight = quarterHeight * 2f;
        float bottomHeight = quarterHeight;

        // === TOP ROW (pile card, score panel, pile card) ===
        k2.e_2 userPanel = createStatsPanel(
                thirdWidth, topHeight, userPile);
        userPanel.m0(
                bodyLeftRightPadding,
                body.A() - userPanel.A() - bodyTopBottomPadding);
        body.B0(userPanel);

        k2.e_2 scorePanel = createDifficultyPanel(
                thirdWidth, topHeight + bodyTopBottomPadding, mode, winCount, numGames);
        scorePanel.m0(
                userPanel.L() + userPanel.K() + bodyLeftRightPadding / 2f,
                userPanel.N());
        body.B0(scorePanel);

        k2.e_2 pilePanel = createStatsPanel(
                thirdWidth, topHeight, opponentPile);
        pilePanel.m0(
                scorePanel.L() + scorePanel.K() + bodyLeftRightPadding / 2f,
                scorePanel.N());
        body.B0(pilePanel);

        k2.e_2 xpPanel = createExpPanel(
                body.K() - bodyLeftRightPadding * 2, bottomHeight,
                exp, bonus);
        xpPanel.m0(
                bodyLeftRightPadding,
                userPanel.N() - xpPanel.A() - bodyTopBottomPadding);
        body.B0(xpPanel);

        String LBL_BACK = LocaleManager.getText(TextLookup.TextKey.exit);

        k2.e_2 backBtn = createButton(bottomHeight, LBL_BACK, false, s1.b_2.l);
        float btnWidth = backBtn.K();
        // Splitting the leftover width into three equal gaps gives the same space left of, between
        // and right of the two buttons. A body of 900 with 300-wide buttons gives gaps of 100.
        float btnGap = (body.K() - (2 * btnWidth)) / 3;
        backBtn.m0(btnGap, bodyTopBottomPadding);
        body.B0(backBtn);

        backBtn.n(new ClickListener() {
            @Override
            protected void clicked(k2.f_2 event) {
                super.clicked(event);
                dismiss();
            }
        });

        k2.e_2 newGame = createButton(bottomHeight, LocaleManager.getText(TextLookup.TextKey.new_game), true,
                Profile.current.getCoins() >= ((GameScreen) owner).bestScore ? s1.b_2.s : s1.b_2.l);
        newGame.m0(backBtn.L() + backBtn.K() + btnGap, backBtn.N());
        body.B0(newGame);

        newGame.n(new ClickListener() {
            @Override
            protected void clicked(k2.f_2 event) {
                super.clicked(event);
                newGameRequested = true;
                dismiss();
            }
        });
    }

    private void pulse(int count) {
        Effects.pulse(ringGroup, 0.1f, null);
    }

    private k2.e_2 createButton(float height, String description, boolean bold, s1.b_2 btnColor) {
        k2.e_2 bgBtn = new k2.e_2();
        // Button width follows a 297:112 proportion, so a height of 112 gives 297.
        float regionWidth = height / 112f * 297f;
        bgBtn.r0(regionWidth, height);

        // Any other color, such as the one passed for the back button, falls back to the profile
        // bar drawable.
        m2.d_2 btnBg = new m2.d_2(btnColor == s1.b_2.E ? GameDrawables.btnRed : (btnColor == s1.b_2.s ? GameDrawables.btnGreen : GameDrawables.profileBarItem));
        btnBg.r0(bgBtn.K(), bgBtn.A());
        btnBg.k0(1);
        bgBtn.B0(btnBg);

        s1.b_2 labelColor = s1.b_2.e;
        m2.g_2 bgBtnTextArea = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, labelColor));
        // The label takes 80% of the button in each direction and is centred on it.
        bgBtnTextArea.r0(btnBg.K() * 0.8f, btnBg.A() * 0.8f);
        bgBtnTextArea.H0(1);
        bgBtnTextArea.m0(
                btnBg.L() + (btnBg.K() - bgBtnTextArea.K()) / 2,
                btnBg.N() + (btnBg.A() - bgBtnTextArea.A()) / 2);
        bgBtn.B0(bgBtnTextArea);

        MainApp.drawLabelScaled(bgBtnTextArea, description, LocaleManager.getText(TextLookup.TextKey.new_game));

        // Only a lost game with too few coins disables and greys the new-game button. After a win
        // it stays active whatever the coin count.
        if (!won && bold && Profile.current.getCoins() < ((GameScreen) owner).bestScore) {
            bgBtn.t0(k2.i_2.disabled);
            btnBg.g0(labelColor.d().e(s1.b_2.i, 0.35f));
        }

        return bgBtn;
    }

    private void initRings() {
        if (outerRing == null) {
            outerRing = new m2.d_2(GameDrawables.rewardAdvanced);
            outerRing.v0(K());
            outerRing.i0(outerRing.K() / 991f * 969f);
            outerRing.k0(1);
        }
        // ringGroup takes its size from outerRing, so outerRing must be created first.
        if (ringGroup == null) {
            ringGroup = new k2.e_2();
            ringGroup.r0(outerRing.K(), outerRing.A());
            ringGroup.k0(1);
            ringGroup.w0((K() - outerRing.K()) * 0.5f);
            ringGroup.x0((A() - ringGroup.A()) * 0.6f);
            ringGroup.p0(0);
            B0(ringGroup);
            ringGroup.B0(outerRing);
            ringGroup.t0(k2.i_2.disabled);
        }
        if (innerRing == null) {
            innerRing = new m2.d_2(GameDrawables.rewardAdvanced);
            innerRing.v0(K());
            // Inner ring height is 696/991 of the outer width, against 969/991 for the outer ring.
            innerRing.i0(outerRing.K() / 991f * 696f);
            innerRing.k0(1);
            innerRing.p0(outerRing.G() * 0.8f);
            innerRing.w0((ringGroup.K() - innerRing.K()) * 0.5f);
            innerRing.x0((ringGroup.A() - innerRing.A()) * 0.5f);
            ringGroup.B0(innerRing);
        }

        // Existing actions are reset and reused when initRings runs again. The inner ring uses
        // -360 against the outer 360.
        if (outerSpin == null) outerSpin = new j_2();
        else outerSpin.reset();
        outerSpin.n(360);
        outerSpin.j(20);
        if (outerRotation == null) outerRotation = new i_2();
        else outerRotation.reset();
        // -1 repeats forever
        outerRotation.j(-1);
        outerRotation.i(outerSpin);
        outerRing.l(outerRotation);

        if (innerSpin == null) innerSpin = new j_2();
        else innerSpin.reset();
        innerSpin.n(-360);
        innerSpin.j(20);
        if (innerRotation == null) innerRotation = new i_2();
        else innerRotation.reset();
        innerRotation.j(-1);
        innerRotation.i(innerSpin);
        innerRing.l(innerRotation);

        if (particles == null) {
            particles = new ParticleBurst();
            ringGroup.B0(particles);
        }
    }

    class ParticleBurst extends k2.b_2 {

        @Override
        public void u(t1.a_2 batch, float parentAlpha) {
            super.u(batch, parentAlpha);
            if (ringGroup != null) updateParticles(batch);
        }

        private void updateParticles(t1.a_2 batch) {
            // Spawn a new particle while fewer than seven exist
            if (particleList.g < 7) {
                Particle p = ParticlePools.sparkPool.obtain();
                p.E(Colors.particleColor);
                resetParticle(p);
                particleList.g(p);
            }

            // Update and render particles
            for (int i = 0; i < particleList.g; i++) {
                Spark p = (Spark) particleList.get(i);

                p.x += p.vx;
                p.y += p.vy;
                p.distance = (float) Math.sqrt((p.x - p.targetX) * (p.x - p.targetX) + (p.y - p.targetY) * (p.y - p.targetY));
                p.scale *= p.decay;
                p.speed *= 0.995f; // Slow down gradually

                p.H(p.x, p.y);
                p.J(p.speed * 0.6f);
                p.I(p.angle);
                p.B(0.7f);
                p.o(batch);

                // A particle that drifts past 40% of that length restarts at the spawn point with
                // a new direction and speed.
                if (p.distance > I().f0() * 0.4f) {
                    resetParticle(p);
                }
            }
        }

        private void resetParticle(Spark p) {
            // 6.283185 is 2π, so the direction is uniform over a full circle. 57.295776 converts
            // radians to degrees.
            float angle = h2.f_2.k() * 6.283185f;
            float vx = h2.f_2.d(angle);
            float vy = h2.f_2.p(angle);

            p.angle = angle * 57.295776f;
            // Spawn point and target are the same, so distance is measured from the spawn point,
            // 40% across the ring group.
            p.x = p.targetX = ringGroup.K() * 0.40f;
            p.y = p.targetY = ringGroup.A() * 0.40f;
            p.speed = h2.f_2.m(0.6f, 1.2f);
            p.hue = h2.f_2.k() * 360;
            p.decay = 0.98f;
            p.distance = 0;

            // The per-frame step is between 0.1% and 0.3% of the same length used for the restart
            // test.
            float moveStep = h2.f_2.m(I().f0() * 0.001f, I().f0() * 0.003f);
            p.vx = vx * moveStep;
            p.vy = vy * moveStep;

            p.E(Colors.particleColor);
        }
    }

    private k2.e_2 createExpPanel(float width, float height, int points, int prize) {
        k2.e_2 panel = new k2.e_2();
        panel.r0(width, height);
        // The width is split into ninths. Each group is three ninths wide, the left starting at
        // one ninth and the right at five, which leaves one-ninth margins at both sides and
        // between them.
        float entityWidth = width / 9;

        // Left section
        k2.e_2 leftGroup = new k2.e_2();
        leftGroup.r0(entityWidth * 3, height);
        leftGroup.w0(entityWidth);
        panel.B0(leftGroup);

        // === EXP Badge ===
        m2.d_2 expLabelBadge = new m2.d_2(GameDrawables.coin);
        // The badge is half the height and offset by a quarter, which centres it vertically.
        expLabelBadge.r0(height * 0.5f, height * 0.5f);
        expLabelBadge.k0(1);
        expLabelBadge.m0(height * 0.25f, height * 0.25f);
        leftGroup.B0(expLabelBadge);

        // === Exp XP Label ===
        m2.g_2 expValueLayer = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        expValueLayer.r0(leftGroup.K() - height, leftGroup.A() * 0.6f);
        expValueLayer.H0(1);
        float entityX = expLabelBadge.L() + expLabelBadge.K();
        expValueLayer.m0(entityX, height * 0.2f);
        leftGroup.B0(expValueLayer);
        MainApp.drawLabel(expValueLayer, " " + String.valueOf(points) + " exp. ");

        // right region
        k2.e_2 rightGroup = new k2.e_2();
        rightGroup.r0(entityWidth * 3, height);
        rightGroup.w0(leftGroup.L() + leftGroup.K() + entityWidth);
        panel.B0(rightGroup);

        // === Win Bonus Badge ===
        m2.d_2 rewardBadge = new m2.d_2(GameDrawables.star);
        rewardBadge.r0(height * 0.5f, height * 0.5f);
        rewardBadge.k0(1);
        rewardBadge.m0(height * 0.25f, height * 0.25f);
        rightGroup.B0(rewardBadge);

        // === Win Bonus Label ===
        m2.g_2 bonusValueLayer = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        // Sized from leftGroup, which has the same size as rightGroup, so both labels match.
        bonusValueLayer.r0(leftGroup.K() - height, leftGroup.A() * 0.6f);
        bonusValueLayer.H0(1);
        entityX = rewardBadge.L() + rewardBadge.K();
        bonusValueLayer.m0(entityX, height * 0.2f);
        rightGroup.B0(bonusValueLayer);
        MainApp.drawLabel(bonusValueLayer, " " + String.valueOf(prize) + " ");

        return panel;
    }

    private k2.e_2 createDifficultyPanel(float width, float height, GameMode gameMode, int winCount, int numGames) {
        k2.e_2 panel = new k2.e_2();
        panel.r0(width, height);

        // Rows are fifths of the height. The mode name takes two rows, each value row 1.4, and the
        // padding is a third of a row.
        float rowHeight = panel.A() / 5;
        float padding = rowHeight / 3;

        // === Game mode name ===
        m2.g_2 gameModeLabelLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        gameModeLabelLabel.r0(panel.K(), rowHeight * 2);
        gameModeLabelLabel.H0(1);
        gameModeLabelLabel.x0(panel.A() - gameModeLabelLabel.A());
        panel.B0(gameModeLabelLabel);
        MainApp.drawLabel(gameModeLabelLabel, gameMode.name());

        // === Left value ===
        m2.g_2 gameModeLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        float gameModeLabelWidth = panel.K() / 2;
        float gameModeLabelHeight = rowHeight * 1.4f;
        gameModeLabel.r0(gameModeLabelWidth, gameModeLabelHeight);
        gameModeLabel.H0(1);
        gameModeLabel.x0(gameModeLabelLabel.N() - gameModeLabel.A() - padding);
        panel.B0(gameModeLabel);
        // The left value shows numGames and the right shows winCount, separated by "-".
        MainApp.drawLabel(gameModeLabel, String.valueOf(numGames));

        // Divider between the two values
        m2.g_2 xpRangeDividerLabel = new m2.g_2("-", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        xpRangeDividerLabel.r0(panel.K(), rowHeight * 1.4f);
        xpRangeDividerLabel.H0(1);
        xpRangeDividerLabel.x0(gameModeLabel.N());
        panel.B0(xpRangeDividerLabel);
        MainApp.drawLabel(xpRangeDividerLabel, "-");

        // === Right value ===
        m2.g_2 xpRangeEndLayer = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        xpRangeEndLayer.r0(panel.K() / 2, rowHeight * 1.4f);
        xpRangeEndLayer.H0(1);
        xpRangeEndLayer.m0(gameModeLabel.L() + gameModeLabel.K(), gameModeLabel.N());
        panel.B0(xpRangeEndLayer);
        MainApp.drawLabel(xpRangeEndLayer, String.valueOf(winCount));

        // The points labels below are laid out but not added to the panel
        m2.g_2 xpRangeLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        float xpRangeLabelWidth = panel.K() / 2;
        float xpRangeLabelHeight = rowHeight * 0.6f;
        xpRangeLabel.r0(xpRangeLabelWidth, xpRangeLabelHeight);
        xpRangeLabel.H0(1);
        xpRangeLabel.x0(gameModeLabel.N() - xpRangeLabel.A() - padding);
        MainApp.drawLabel(xpRangeLabel, String.valueOf(10) + "pt.");

        m2.g_2 xpRangeNumLabel = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        xpRangeNumLabel.r0(panel.K(), xpRangeLabel.A());
        xpRangeNumLabel.H0(1);
        xpRangeNumLabel.x0(xpRangeLabel.N());
        MainApp.drawLabel(xpRangeNumLabel, ":");

        m2.g_2 xpRangeValueLayer = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        xpRangeValueLayer.r0(panel.K() / 2, rowHeight * 0.6f);
        xpRangeValueLayer.H0(1);
        xpRangeValueLayer.m0(xpRangeLabel.L() + xpRangeLabel.K(), xpRangeLabel.N());
        MainApp.drawLabel(xpRangeValueLayer, String.valueOf(35) + "pt.");

        return panel;
    }

    // PILE CARD PANEL
    private k2.e_2 createStatsPanel(float width, float height, Pile pile) {
        k2.e_2 panel = new k2.e_2();
        panel.r0(width, height);

        // === CARD
        float cardHeight = panel.A();
        m2.d_2 card = new m2.d_2();
        // The card keeps a 200:224 aspect and is centred horizontally.
        card.r0(cardHeight / 224f * 200f, cardHeight);
        card.k0(1);
        card.m0((panel.K() - card.K()) / 2, 0);
        owner.app.loadImage(card, pile.getImageKey());
        panel.B0(card);

        // === Banner with the pile's name ===
        m2.d_2 banner = new m2.d_2(GameDrawables.nameBanner);
        banner.r0(panel.K(), panel.K() / 418f * 96f);
        // The banner keeps a 418:96 aspect and is offset by minus half its own height.
        banner.x0(-banner.A() / 2);
        banner.k0(1);
        panel.B0(banner);

        m2.g_2 bannerText = new m2.g_2("", new m2.g_2.a_2(LocaleManager.font, s1.b_2.e));
        bannerText.i0(banner.A() * 0.7F);
        bannerText.v0(banner.K() * 0.8F);

        bannerText.m0(
                banner.L() + (banner.K() - bannerText.K()) / 2,
                banner.N() + (banner.A() - bannerText.A()) / 2);

        bannerText.H0(1);
        panel.B0(bannerText);
        MainApp.drawLabel(bannerText, pile.getLabel());

        return panel;
    }

    @Override
    public void dismiss() {
        // ringGroup exists only for a won game, so this guard keeps a lost game from using null.
        // The sequence ends by removing the ring group.
        if (won) {
            ringGroup.l(new n_2(
                    l2.a_2.q(0.0f, 0.0f, 0.1f, h2.e_2.b),
                    l2.a_2.o(new Runnable() {
                        @Override
                        public void run() {
                            ringGroup.a0();
                        }
                    })));
        }
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        I().e0().t0(k2.i_2.enabled);
        a0();
        // Only the new-game button sets newGameRequested. Every other way of closing returns to
        // the menu.
        if (newGameRequested) owner.app.skin.onNewGame();
        if (newGameRequested) ((GameScreen) owner).resetGame(true);
        else owner.app.setScreen(new MenuScreen(owner.app));
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        owner.stage.e0().t0(k2.i_2.enabled);
        // Only won games have the rings. This centres them vertically on the title bar.
        if (ringGroup != null) {
            ringGroup.x0(content.N() + titleBar.N() + titleBar.A() / 2 - ringGroup.A() / 2);
        }
        pulse(10);
        // The flag is set before the callback, so the first-win handler runs only once across
        // shows.
        if (won && !Onboarding.isShown()) {
            Onboarding.setShown(true);
            owner.app.skin.onFirstWin();
        }
    }

    @Override
    public boolean isDone() {
        return super.isDone();
    }

    @Override
    public void show() {
        super.show();
    }
}
