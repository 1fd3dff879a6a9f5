package app.game;

import game.stone.StoneActor;

import game.stone.Pile;

import h2.l_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import k1.i_2;

import l2.a_2;
import l2.n_2;

import m2.g_2;
import o2.p_2;
import o2.q_2;
import o2.r_2;

import app.MainApp;
import app.dialogs.BoneyardScreen;
import app.dialogs.ConfirmScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import modes.GameModes;
import game.ui.bubble.DominoBanner;
import scene.Stage;
import settings.SavedGame;
import settings.UserData;
import input.Drawable;

/**
 * Screen that runs one domino round: it builds the double-six set, deals both hands, works out
 * which hand may play and moves play between homePile and firstZone.
 */
public class BarChartPanel extends BaseScreen implements Drawable {
    /**
     * Size of a double-six set: one tile for each pair 0 <= i <= j <= 6, which is 7 * 8 / 2 = 28.
     */
    private static final int MAX_TILES = 28;
    public static final String MODE_PLAYER = "player";
    private static final String SOUND_DRAW = "sound/cek2.mp3";
    private static final String SOUND_PLACE = "sound/cek3.mp3";
    private float anchorX;
    public Pile activeBoard;
    private boolean animated;
    private float animationSpeed;
    private int barCount;
    private m2.d_2 boardPile;
    private float boardHeight;
    private float boardWidth;
    private float boardX;
    private BoneyardScreen chartStyle;
    private int columnCount;
    int columnCount2;
    public m2.d_2 barBottomNode;
    private final float cardGap;
    private final float cardSpacing;
    private float cellScale;
    private boolean compact;
    private ConfirmScreen animator;
    public Stage backdrop;
    private k2.e_2 highlight;
    private k2.e_2 background;
    private k2.e_2 axisLabel;
    private g_2 boneyardLabel;
    int handSize;
    private int hoverIndex;
    private int hScore;
    private g_2 frameNode;
    private float dragOffsetX;
    private float dragOffsetY;
    g_2 barGroup;
    public DecimalFormat scoreFormat;
    private g_2 altIButton;
    public int bestScore;
    private boolean finished;
    GameModes.GameMode gameMode;
    g_2 barOutline;
    int columnCount3;
    k2.e_2 contentNode;
    k2.e_2 opponentTileArea;
    float offsetX;
    float offsetY;
    int rowCount;
    k2.e_2 bottomBar;
    private int lineWidth;
    private int[] pairSize;
    List<StoneActor> firstSeries = new ArrayList<>();
    List<StoneActor> opponentTiles = new ArrayList<>();
    List<StoneActor> chainTiles = new ArrayList<>();
    private List<StoneActor> boneyard = new ArrayList<StoneActor>();
    private List<m2.d_2> allTileViews = new ArrayList<m2.d_2>();
    /**
     * Keys 0 to 6; a value is set true once firstZone was blocked while that value was open on the
     * chain.
     */
    private HashMap<Integer, Boolean> blockedValues = new HashMap<>();
    private DominoBanner pendingMove = null;
    public Random random;
    public Pile firstZone;
    public Pile homePile;
    private boolean autoPlayEnabled;


    public void start(GameModes.GameMode gameMode) {
        // 28 / 4 = 7 for each side.
        pairSize[0] = MAX_TILES / 4;
        pairSize[1] = MAX_TILES / 4;

        for (int i = 0; i < allTileViews.size(); i++) {
            allTileViews.get(i).u0(true);
        }
        for (int i = 0; i < 7; i++) {
            blockedValues.put(i, false);
        }

        axisLabel.p0(SavedGame.getScale());
        barBottomNode.p0(SavedGame.getScale());
        for (int j = 0; j < 7; j++) {
            int i = j;
            // Starting k at i builds each pair once, so (2,5) is made but (5,2) is not, giving 28
            // tiles.
            for (int k = i; k < 7; k++) {
                StoneActor stoneActor = new StoneActor(i, k);
                boneyard.add(stoneActor);
            }

        }
        rowCount = SavedGame.getRowCount();
        // Any first-player setting other than "player" gives the opening turn to firstZone.
        activeBoard = SavedGame.getFirstPlayer().equals(MODE_PLAYER) ? homePile : firstZone;
        flipTurnIndicator();

        p_2 jsonLoader = new p_2();

        for (q_2 json : jsonLoader.q(SavedGame.getPlayerTiles()).iterator()) {
            StoneActor stoneActor = createTile(json.b0(r_2.c_2.json), true);
            stoneActor.getShadow().setEnabled(true);
            stoneActor.getShadow().setListener(this);
            firstSeries.add(stoneActor);
        }
        for (q_2 e : jsonLoader.q(SavedGame.getOpponentTiles()).iterator()) {
            StoneActor stoneActor = createTile(e.b0(r_2.c_2.json), true);
            opponentTiles.add(stoneActor);
        }
        for (q_2 e : jsonLoader.q(SavedGame.getChainTiles()).iterator()) {
            StoneActor stoneActor = createTile(e.b0(r_2.c_2.json), true);
            chainTiles.add(stoneActor);
        }
        for (StoneActor tile : firstSeries) {
            contentNode.B0(tile);
        }
        for (StoneActor tile : opponentTiles) {
            opponentTileArea.B0(tile);
        }
        for (StoneActor tile : chainTiles) {
            axisLabel.B0(tile);
        }

        // The first turn starts once both hands have been laid out.
        boolean[] opponentLayoutDone = { false };
        boolean[] playerLayoutDone = { false };
        layoutRivalStones(false, new Runnable() {
            @Override
            public void run() {
                opponentLayoutDone[0] = true;
                if (playerLayoutDone[0]) {
                    BarChartPanel.this.nextTurn();
                }
            }
        });
        playerLayoutDone[0] = true;
        layoutPlayerStones(false, new Runnable() {
            @Override
            public void run() {
                playerLayoutDone[0] = true;
                if (opponentLayoutDone[0]) {
                    BarChartPanel.this.nextTurn();
                }
            }
        });

    }

    /**
     * Marks the active hand's playable tiles, then draws, declares a block or schedules the next
     * move. Returns at once if activeBoard is neither homePile nor firstZone.
     */
    public void nextTurn() {
        List<StoneActor> leftTiles;
        if (this.activeBoard != this.homePile) {
            if (this.activeBoard != this.firstZone) {
                return;
            }
            leftTiles = opponentTiles;
        } else {
            leftTiles = firstSeries;
        }

        if (activeBoard == homePile) {
            for (StoneActor tile : leftTiles) {
                tile.setHovered(false, true);
            }
        }
        boolean hasMove = false;

        // Values that a tile must show to be playable.
        ArrayList arrayList = new ArrayList<Integer>();

        // With nothing on the chain yet, every value from 0 to 6 may be played.
        if (chainTiles.size() == 0) {
            arrayList.add(0);
            arrayList.add(1);
            arrayList.add(2);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(5);
            arrayList.add(6);

        } else {
            StoneActor pivotTile1 = null;
            StoneActor pivotTile2 = null;
            StoneActor pivotTile3 = null;
            StoneActor pivotTile4 = null;
            StoneActor pivotTile5 = null;
            // getOffsetX() is read as one of the flags 1, 2, 4, 8 or 16 naming a chain end. Any
            // other value is ignored, and if two tiles share a flag the later one in chainTiles
            // wins.
            for (int k = 0; k < chainTiles.size(); k++) {
                StoneActor pieceRef = chainTiles.get(k);
                switch (pieceRef.getOffsetX()) {
                case 1:
                    pivotTile1 = pieceRef;
                    break;
                case 2:
                    pivotTile2 = pieceRef;
                    break;
                case 4:
                    pivotTile5 = pieceRef;
                    break;
                case 8:
                    pivotTile3 = pieceRef;
                    break;
                case 16:
                    pivotTile4 = pieceRef;
                    break;
                }
            }

            // An open tileY side offers tileY and an open tileX side offers tileX. A value can
            // appear twice in the list; the match loop below stops at the first hit, so repeats do
            // no harm.
            if (pivotTile1 != null) {
                if (pivotTile1.isVisible()) {
                    arrayList.add(pivotTile1.tileY);
                }
                if (pivotTile1.isSolid()) {
                    arrayList.add(pivotTile1.tileX);
                }
                // ALL_FIVE only: a double on end 1 with neither side open still offers its value
                // while it is cracked or locked.
                if (gameMode == GameModes.GameMode.ALL_FIVE && pivotTile1.tileY == pivotTile1.tileX && !pivotTile1.isVisible()
                        && !pivotTile1.isSolid() && (pivotTile1.isCracked() || pivotTile1.isLocked())) {
                    arrayList.add(pivotTile1.tileY);
                }
            }
            if (pivotTile3 != null) {
                if (pivotTile3.isVisible()) {
                    arrayList.add(pivotTile3.tileY);
                }
                if (pivotTile3.isSolid()) {
                    arrayList.add(pivotTile3.tileX);
                }
            }
            if (pivotTile4 != null) {
                if (pivotTile4.isVisible()) {
                    arrayList.add(pivotTile4.tileY);
                }
                if (pivotTile4.isSolid()) {
                    arrayList.add(pivotTile4.tileX);
                }
            }
            if (pivotTile2 != null) {
                if (pivotTile2.isVisible()) {
                    arrayList.add(pivotTile2.tileY);
                }
                if (pivotTile2.isSolid()) {
                    arrayList.add(pivotTile2.tileX);
                }
            }
            if (pivotTile5 != null) {
                if (pivotTile5.isVisible()) {
                    arrayList.add(pivotTile5.tileY);
                }
                if (pivotTile5.isSolid()) {
                    arrayList.add(pivotTile5.tileX);
                }
            }

        }

        // Each tile is tested against the open values in list order and stops at the first value
        // either half matches. Only the halves equal to that value get selected or flagged, even
        // if the other half matches a later value.
        for (int i = 0; i < leftTiles.size(); i++) {
            StoneActor tileRef = leftTiles.get(i);
            tileRef.setFlagged(false);
            tileRef.setSelected(false);
            int tileIdx = 0;
            while (tileIdx < arrayList.size()) {
                if (tileRef.tileX != ((Integer) arrayList.get(tileIdx))
                        && tileRef.tileY != ((Integer) arrayList.get(tileIdx))) {
                    tileIdx++;
                } else {
                    if (tileRef.tileX == ((Integer) arrayList.get(tileIdx))) {
                        tileRef.setSelected(true);
                    }
                    if (tileRef.tileY == ((Integer) arrayList.get(tileIdx))) {
                        tileRef.setFlagged(true);
                    }
                    tileRef.setHovered(true, activeBoard == homePile);
                    if (activeBoard == homePile) {
                        // Only the player's own tiles are enabled for input.
                        tileRef.t0(k2.i_2.enabled);
                    }
                    hasMove = true;
                    break;
                }
            }
        }

        if (!autoPlayEnabled) {
            if (!hasMove) {
                if (hasMove) {
                    return;
                }

                // Drawing is never allowed in BLOCK mode; there, or with an empty boneyard, the
                // side is marked blocked instead.
                if (gameMode != GameModes.GameMode.BLOCK && boneyard.size() > 0) {
                    playOpponentTurn();
                } else {
                    activeBoard.setBlocked(true);
                    if (this.activeBoard == this.firstZone) {
                        // firstZone could match none of these values, so each one is recorded in
                        // blockedValues.
                        Iterator arrayList2Iterator = arrayList.iterator();
                        while (arrayList2Iterator.hasNext()) {
                            Integer intRef = (Integer) arrayList2Iterator.next();
                            blockedValues.put(intRef, true);
                        }
                        showPlayerMessage(null, TextLookup.TextKey.blocked, new Runnable() {
                            @Override
                            public void run() {
                                BarChartPanel.this.switchTurn();
                            }
                        });
                    } else if (this.activeBoard == this.homePile) {
                        showRivalMessage(null, TextLookup.TextKey.blocked, new Runnable() {
                            @Override
                            public void run() {
                                BarChartPanel.this.switchTurn();
                            }
                        });
                    } else {
                        switchTurn();
                    }

                }
            } else {

                // A move exists, so any open boneyard screen is closed first.
                BoneyardScreen screenRef = chartStyle;
                if (screenRef != null) {
                    screenRef.dismiss();
                    chartStyle = null;
                }
                if (this.activeBoard != this.homePile) {
                    if (this.activeBoard == this.firstZone) {
                        // TimerTask runs on the Timer's own thread; the move itself is handed to
                        // i_2.a.z rather than run there. The delay is one second.
                        Timer timerInstance = new Timer();

                        TimerTask taskInstance = new TimerTask() {
                            @Override
                            public void run() {
                                i_2.a.z(new Runnable() {
                                    @Override
                                    public void run() {
                                        BarChartPanel.this.autoMoveCards(false);
                                    }
                                });
                            }
                        };
                        timerInstance.schedule(taskInstance, 1000L);
                    }
                }
            }
        } else if (autoPlayEnabled) {
            Timer steadyTimer = new Timer();

            TimerTask firingTask = new TimerTask() {
                @Override
                public void run() {
                    // Unlike the path above, scheduleAutoMove is called directly on the Timer's
                    // thread.
                    BarChartPanel.this.scheduleAutoMove();
                }
            };
            steadyTimer.schedule(firingTask, 1000L);
        }
    }

    /**
     * withAnimation true starts a new match: bestScore is taken from the coins, both scores go
     * back to 0 and the round counter to 1. Otherwise the counter only goes up by one.
     */
    public void resetGame(boolean withAnimation) {
        if (withAnimation) {
            UserData.setCoins(UserData.getCoins() - bestScore);
            fitLabelText(this.barGroup, String.valueOf(0), true);
            fitLabelText(this.barOutline, String.valueOf(0), true);
            lineWidth = 1;
            columnCount2 = 0;
            columnCount3 = 0;

        } else {
            lineWidth++;
        }

        MainApp.drawLabelScaled(this.frameNode, String.valueOf(this.lineWidth), "100");

        chainTiles.clear();
        firstSeries.clear();
        opponentTiles.clear();
        boneyard.clear();
        blockedValues.clear();
        allTileViews.clear();
        rowCount = 0;
        axisLabel.o();
        axisLabel.l(a_2.p(1.0F, 1.0F, 0.65F));
        barBottomNode.l(a_2.p(1.0F, 1.0F, 0.65F));
        contentNode.o();
        opponentTileArea.o();
        animated = false;
        for (int i = 0; i < allTileViews.size(); i++) {
            allTileViews.get(i).u0(true);
        }
        for (int i = 0; i < 7; i++) {
            blockedValues.put(i, false);
        }
        // Rebuilds all 28 tiles. Each starts at x = i_2.b.getWidth() + K(), centred on axisLabel:
        // with axisLabel.A() = 100 and a tile A() of 60, y is axisLabel.N() + 20.
        for (int i = 0; i < 7; i++) {
            for (int j = i; j < 7; j++) {
                StoneActor stoneActor = new StoneActor(i, j);
                stoneActor.t0(k2.i_2.disabled);
                stoneActor.getShadow().setEnabled(false);
                stoneActor.m0(i_2.b.getWidth() +
                        stoneActor.K(), axisLabel.N() + (axisLabel.A() - stoneActor.A()) / 2);
                boneyard.add(stoneActor);
            }

        }

        // Tiles still on their way to each hand; the first turn starts once both hands are dealt.
        int[] counts = new int[] { compact ? MAX_TILES : 7 };
        int[] counts2 = new int[] { 7 };
        float delay = 0;
        for (int i = 0; i < (compact ? 0 : 7); i++) {

            // Tiles leave one after another: the first after 0.1 s, the seventh after 0.7 s.
            delay += 0.1f;
            float[] sx = slotBounds(i);
            // Picking at random and then removing from boneyard means no tile is dealt twice.
            // Outside compact mode, boneyard goes 28 -> 21 -> 14.
            StoneActor stoneActor = this.boneyard.get(this.random.nextInt(this.boneyard.size()));
            stoneActor.setFlashing(false);
            stoneActor.m0(i_2.b.getWidth() + stoneActor.K(), axisLabel.N() + (axisLabel.A()
                    - stoneActor.A()) / 2);
            // Opponent tiles travel turned by 180 and grow from scale 0 to 1 over 0.65 s.
            stoneActor.o0(180);

            stoneActor.p0(0);
            stage.Q(stoneActor);
            boneyard.remove(stoneActor);
            opponentTiles.add(stoneActor);
            l2.g_2 kp = new l2.g_2();
            // The target adds the L()/N() offsets of highlight and opponentTileArea to the slot.
            // After B0 reparents the tile, the slot is used as is.
            kp.h(a_2.h(highlight.L() + opponentTileArea.L() + sx[0],
                    sx[1] + highlight.N() + opponentTileArea.N() + sx[3], 0.65F));
            kp.h(a_2.s(sx[2], sx[3], 0.65F));
            kp.h(a_2.p(1.0F, 1.0F, 0.65F));

            l2.g_2 ksp = new n_2();

            ksp.h(a_2.d(delay));
            ksp.h(kp);
            ksp.h(a_2.o(new Runnable() {
                @Override
                public void run() {
                    stoneActor.a0();

                    opponentTileArea.B0(stoneActor);
                    stoneActor.t0(k2.i_2.disabled);
                    stoneActor.r0(sx[2], sx[3]);
                    // The tile is placed one slot height above its slot, then moved down onto
                    // sx[1] over 0.1 s.
                    stoneActor.m0(sx[0], sx[1]+sx[3]);
                }
            }));
            ksp.h(a_2.h(sx[0], sx[1], 0.1F));
            ksp.h(a_2.o(new Runnable() {
                @Override
                public void run() {
                    playSound(SOUND_DRAW, dragOffsetY);
                    int remaining = --counts2[0];
                    int pending = counts[0];
                    // Whichever hand finishes dealing last starts the first turn; both counters
                    // must have reached zero, or compact must be set.
                    if (pending == 0 && pending == 0 && (remaining == 0 || compact)) {
                        BarChartPanel.this.beginPlayerTurn();
                        BarChartPanel.this.nextTurn();
                    }

                }
            }));
            stoneActor.l(ksp);
        }
        float handDelay = 0;
        for (int i = 0; i < (compact ? MAX_TILES : 7); i++) {
            handDelay += 0.1F;
            float[] sx = slotRect(i);
            StoneActor stoneActor = this.boneyard.get(this.random.nextInt(this.boneyard.size()));
            stoneActor.setFlashing(true);

            stoneActor.r0(sx[2], sx[3]);
            stoneActor.m0(i_2.b.getWidth() + stoneActor.K(), axisLabel.N() + (axisLabel.A()
                    - stoneActor.A()) / 2);
            stoneActor.p0(0);
            stage.Q(stoneActor);
            boneyard.remove(stoneActor);
            firstSeries.add(stoneActor);
            l2.g_2 kp = new l2.g_2();

            kp.h(a_2.h(bottomBar.L() + contentNode.L() + sx[0],
                    sx[1] + bottomBar.N() + contentNode.N(), 0.65F));
            kp.h(a_2.s(sx[2], sx[3], 0.65F));
            kp.h(a_2.p(1.0F, 1.0F, 0.65F));

            l2.g_2 ksp = new n_2();

            ksp.h(a_2.d(handDelay));
            ksp.h(kp);

            ksp.h(a_2.o(new Runnable() {
                @Override
                public void run() {
                    stoneActor.a0();
                    playSound(SOUND_PLACE, dragOffsetY);

                    contentNode.B0(stoneActor);

                    stoneActor.t0(k2.i_2.disabled);
                    stoneActor.getShadow().setEnabled(true);
                    stoneActor.getShadow().setListener(BarChartPanel.this);
                    stoneActor.r0(sx[2], sx[3]);
                    stoneActor.m0(sx[0], sx[1]);
                    int left = --counts[0];
                    if (left == 0 && left == 0 && (counts2[0] == 0 || compact)) {
                        beginPlayerTurn();
                        nextTurn();
                    }

                }
            }));
            stoneActor.l(ksp);
        }

        // BLOCK mode never draws, so the label shows 0 whatever is left in boneyard.
        MainApp.drawLabelScaled(this.boneyardLabel, (this.gameMode == GameModes.GameMode.BLOCK) ? "0" : String.valueOf(this.boneyard.size()), "100");
    }

    public void switchTurn() {
        // When both sides are blocked, the round ends through finishRound(false) instead of
        // passing the turn.
        if (this.homePile.isBlocked() && this.firstZone.isBlocked()) {
            showMessage(LocaleManager.getText(TextLookup.TextKey.game_blocked), new Runnable() {
                @Override
                public void run() {
                    BarChartPanel.this.finishRound(false);
                }
            });
        } else {
            Pile pile2 = this.activeBoard;
            Pile pile3 = this.homePile;
            // Alternates between the two piles; any other value of activeBoard becomes homePile.
            activeBoard = pile2 == pile3 ? this.firstZone : this.homePile;

            flipTurnIndicator();

            nextTurn();

        }
    }

    /**
     * Moves a tile taken from the boneyard into the opponent's row and checks the
     * turn again once it has landed.
     */
    public void drawTile(final StoneActor stoneActor) {
        // The count is read before this method touches boneyard.
        MainApp.drawLabelScaled(boneyardLabel, String.valueOf(this.boneyard.size()), "100");
        opponentTiles.add(stoneActor);
        // Called after the tile joins opponentTiles. The result supplies the target x, y, width
        // and height (sx[0] to sx[3]) used below.
        final float[] sx = layoutPlayerStones(true, null);
        l2.g_2 sequenceAction = new l2.g_2();
        // Move, resize and the turn to 180 each take 0.30952382 s.
        sequenceAction.h(a_2.h(sx[0], sx[1] + opponentTileArea.N() + sx[3], 0.30952382F));
        sequenceAction.h(a_2.s(sx[2], sx[3], 0.30952382F));
        sequenceAction.h(a_2.m(180, 0.30952382F));
        l2.g_2 sequenceWithCallback = new n_2();
        sequenceWithCallback.h(sequenceAction);
        sequenceWithCallback.h(a_2.o(new Runnable() {

            @Override
            public void run() {
                playSound(SOUND_DRAW, dragOffsetY);
                // The tile's position is taken in opponentTileArea coordinates before a0() and B0
                // move it, so it stays where it landed.
                l_2 point = opponentTileArea.e0(stoneActor.U(new l_2()));
                stoneActor.a0();
                stoneActor.setFlashing(false);
                opponentTileArea.B0(stoneActor);

                stoneActor.t0(k2.i_2.disabled);
                stoneActor.m0(point.f, point.g);
                stoneActor.r0(sx[2], sx[3]);
                // The tile drops one slot height in 0.1 s. Only then does nextTurn run again, so
                // the new tile is included when playable tiles are marked.
                stoneActor.l(new n_2(
                        a_2.h(point.f, point.g - sx[3], 0.1F),
                        a_2.o(new Runnable() {
                            @Override
                            public void run() {
                                nextTurn();
                            }
                        })));
            }

        }));

        stoneActor.l(sequenceWithCallback);
    }

}
