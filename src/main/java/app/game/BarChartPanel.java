package app.game;

import app.MainApp;
import app.dialogs.BoneyardScreen;
import app.dialogs.ConfirmScreen;
import game.colors.Palette;
import game.draw.Drawable;
import game.drawables.OvalDrawables;
import game.modes.GameModes;
import game.scene.Stage;
import game.stone.Pile;
import game.stone.StoneActor;
import game.stone.ValueBadge;
import game.ui.bubble.DominoBanner;

import h2.l_2;

import k1.i_2;

import l2.n_2;

import m2.g_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BarChartPanel extends BaseScreen implements Drawable {
  private float lastX;
  private float lastY;
  private float lastValue;
  public Pile activeBoard;
  public Pile firstZone;
  public Pile homePile;
  private k2.e_2 titleRegion;
  private k2.e_2 background;
  k2.e_2 bottomBar;
  public DecimalFormat scoreFormat;
  private k2.e_2 axisLabel;
  private k2.e_2 axisNode;
  k2.e_2 opponentTileArea;
  k2.e_2 contentNode;
  private k2.e_2 bestBox;
  k2.e_2 iconBox;
  private ConfirmScreen animator;
  k2.e_2 highlight;
  public Stage backdrop;
  private g_2 barShape;
  g_2 barHighlight;
  private g_2 barShadow;
  private g_2 barFill;
  private g_2 barOutline;
  private g_2 barGroup;
  private g_2 altHButton;
  g_2 altIButton;
  private g_2 bottomLayer;
  private g_2 hoverGroup;
  private g_2 undoTitle;
  private g_2 rightLayer;
  private g_2 downArrow;
  private g_2 frameNode;
  private g_2 boneyardLabel;
  public m2.d_2 barTopNode;
  public m2.d_2 barBottomNode;
  public m2.d_2 barCenterNode;
  private m2.d_2 barLeftNode;
  private m2.d_2 barRightNode;
  private m2.d_2 bottomBackdrop;
  private m2.d_2 boardPile;
  private BoneyardScreen chartStyle;
  public Random random;
  List<StoneActor> firstSeries = new ArrayList<>();
  List<StoneActor> opponentTiles = new ArrayList<>();
  List<StoneActor> chainTiles = new ArrayList<>();
  private List<StoneActor> boneyard = new ArrayList<>();
  private List<m2.d_2> allTileViews = new ArrayList<>();
  private List<ValueBadge> animators = new ArrayList<>();
  private HashMap<Integer, Boolean> blockedValues = new HashMap<>();
  private Map<String, float[]> colorMap = new HashMap<>();
  private DominoBanner pendingMove = null;
  private boolean drawEnabled = true;
  int rowCount = 0, columnCount = 0, columnCount2 = 0;
  private int hScore = 0;
  private int hoverIndex = 0;
  private int lineWidth = 1;
  private int barCount = 5;
  private float boardX = 0;
  private float boardY = 0;
  private float boardWidth = 0;
  private float boardHeight = 0;
  private int[] pairSize = {0, 0};
  private boolean autoPlayEnabled = false;
  private final float cardSpacing = .65f;
  private final float cardGap = .0f;
  private float cellScale = 14;
  private float tileSize = 0;
  private String messageText = "";
  private boolean compact = false;
  private boolean animated = false;
  private float dragOffsetX = .1f;
  private float dragOffsetY = 0.2f;
  float pulseOffset = 0.3f;
  private float animationSpeed = .3f;
  float offsetX = .3f;
  float offsetY = .3f;
  private MainApp game;
  GameModes.GameMode gameMode;
  int drawsLeft;
  private int handSize;
  public int bestScore;
  private boolean finished;

  public BarChartPanel(MainApp game, GameModes.GameMode gameMode, int drawsLeft,
                       int handSize, int bestScore, boolean finished) {
    super(game);
    this.game = game;
    this.gameMode = gameMode;
    this.drawsLeft = drawsLeft;
    this.handSize = handSize;
    this.bestScore = bestScore;
    this.finished = finished;

    // Drawing from the boneyard is turned off only in BLOCK mode; every other mode keeps it on.
    this.drawEnabled = this.gameMode == GameModes.GameMode.BLOCK ? false : true;
  }

  private float[] slotRect(int index) {
    // Compact mode lays out 28 slots in a row, otherwise 7; all slots share one cell size and one
    // gap.
    int slots = compact ? 28 : 7;

    float span = contentNode.K();
    // Example: span 800 with 7 slots gives cell 100, gap floor(100/8) = 12, and the first x = (800
    // - 800) / 2 + 12 = 12.
    float cell = Math.round(span / (slots + 1));
    float gap = (float) Math.floor(cell / (slots + 1));

    float xPos =
            (contentNode.K() - (slots + 1) * cell) / 2 + gap;

    for (int i = 0; i < slots; i++) {
      if (i == index) {
        // Each slot is one cell wide and two cells high.
        return new float[] { xPos, 0 , cell, cell * 2 };
      }

      xPos += cell + gap;
    }

    // An index below 0 or at or above the slot count gives null.
    return null;
  }



  private void layoutStacks() {
    List lineActors = new ArrayList<>();

    // These are one-element arrays so the score step launchers can read and change them after the
    // loops end. A side's done flag starts true and is cleared only when that side has stones, so
    // an empty side counts as finished.
    final boolean[] opponentDone = {true};
    final boolean[] playerDone = {true};
    // Winner stays 0 if either side has no stones, or if both the totals and the stone counts are
    // equal.
    final int[] winner = {0};
    // winner becomes 1 or 2 by pip totals (a double blank counts 20), then by number of stones
    if (opponentTiles.size() > 0 && firstSeries.size() > 0) {
      int opponentTotal = 0;
      int opponentCount = 0;
      for (int i = 0; i < opponentTiles.size(); i++) {
        opponentTotal = opponentTotal + (opponentTiles.get(i).tileY == 0 && opponentTiles.get(i).tileX == 0 ? 20 : opponentTiles.get(i).tileY + opponentTiles.get(i).tileX);
        opponentCount++;
      }
      int playerTotal = 0;
      int playerCount = 0;
      for (int i = 0; i < firstSeries.size(); i++) {
        playerTotal = playerTotal + (firstSeries.get(i).tileY == 0 && firstSeries.get(i).tileX == 0 ? 20 : firstSeries.get(i).tileY + firstSeries.get(i).tileX);
        playerCount++;
      }
      if(opponentTotal > playerTotal) {
        winner[0] = 2;
      } else if(opponentTotal < playerTotal) { winner[0] = 1;}  else if(opponentCount > playerCount) {
        winner[0] = 1;
      } else if(opponentCount < playerCount) {
        winner[0] = 2;
      }

    }

    if (opponentTiles.size() > 0) {
      opponentDone[0] = false;
      final int[] runningTotal = {0};
      // With n = max(7, stones), the row is 3n - 1 units wide: 2 units per stone plus 1 unit per
      // gap. Example: 7 stones give 14 + 6 = 20 units, so the row fills 80% of the screen width.
      int gradeWidth = opponentTiles.size() <= 7 ? 7 : opponentTiles.size();
      gradeWidth = gradeWidth * 2 ;
      int gradeWidthSpacers = gradeWidth / 2;
      gradeWidth = gradeWidth + (gradeWidthSpacers -1)  ;

      float bestTileSize = i_2.b.getWidth() * .8f / gradeWidth;
      float stoneSize = bestTileSize * 2F;
      float scoreStartX = i_2.b.getWidth() * .05f - opponentTileArea.L() + stoneSize;
      float delay = 0f;

      for (int i = 0; i < opponentTiles.size(); i++) {

        // Each stone starts 0.1 after the one before it, and the first starts at 0.1.
        delay = delay + .10f;

        final StoneActor tile = opponentTiles.get(i);
        tile.setFlashing(true);


        // This uses the same scoring as the winner check. The launchers get the array itself, not
        // its value at this point.
        runningTotal[0] = runningTotal[0] + (tile.tileY == 0 && tile.tileX == 0 ? 20 : tile.tileY + tile.tileX);
        float topY = tile.N() - (tile.A() * 1.2f);
        // The white background is added only once, with the first stone of the row.
        if (i == 0) {
          // create bg for moving tile
          l_2 stageBL = opponentTileArea.U(new l_2());
          l_2 topLeft = contentNode.e0(opponentTileArea.U(new l_2(-stageBL.f, topY - bestTileSize*1-stoneSize-stoneSize*2)));
          k2.b_2 bg = new m2.d_2(OvalDrawables.rect);

          bg.g0(Palette.WHITE);
          bg.r0(i_2.b.getWidth(), tile.A() + 3F*bestTileSize + stoneSize);
          bg.k0(1);
          bg.m0(topLeft.f, topLeft.g);
          bg.p0(0f);
          contentNode.B0(bg);
          lineActors.add(bg);
          bg.l(l2.a_2.q(1,1, .3f, h2.e_2.d));
        }
        l_2 moveToPoint = contentNode.e0(opponentTileArea.U(new l_2(scoreStartX,topY)));
        l2.g_2 seq = new l2.g_2();
        seq.h( l2.a_2.h(moveToPoint.f, moveToPoint.g, .3f));
        seq.h( l2.a_2.s(stoneSize, stoneSize * 2f, .3f));

        // The opponent's launcher takes scoreStartX before stoneSize, and its own done flag before
        // the player's.
        seq.h( l2.a_2.o( new ScoreStepLauncherB( this, scoreStartX, stoneSize, topY, bestTileSize, tile, lineActors, i, winner, runningTotal, opponentDone, playerDone)));

        // The position is read before a0() and set again after it. The player loop below skips
        // this step.
        l_2 pos = tile.U(new l_2());
        tile.a0();
        tile.m0(pos.f, pos.g);
        contentNode.B0(tile);

        tile.l(new n_2(l2.a_2.d(delay),  seq));
        // The step matches the layout units: a stone is 2 units and a gap is 1 unit.
        scoreStartX = scoreStartX + stoneSize + bestTileSize;

      }
    }

    if (firstSeries.size() > 0) {
      playerDone[0] = false;
      final int[] runningTotal = {0};
      int gradeWidth = firstSeries.size() <= 7 ? 7 : firstSeries.size();
      gradeWidth = gradeWidth * 2 ;
      int gradeWidthSpacers = gradeWidth / 2;
      gradeWidth = gradeWidth + (gradeWidthSpacers -1)  ;

      float bestTileSize = i_2.b.getWidth() * .8f / gradeWidth;
      float stoneSize = bestTileSize * 2F;
      // Unlike the opponent row, this row does not add one stoneSize to its starting x.
      float scoreStartX = i_2.b.getWidth() * .05f - contentNode.L();
      float delay = 0f;

      for (int i = 0; i < firstSeries.size(); i++) {

        delay = delay + .10f;


        final StoneActor tile = firstSeries.get(i);

        runningTotal[0] = runningTotal[0] + (tile.tileY == 0 && tile.tileX == 0 ? 20 : tile.tileY + tile.tileX);
        float topY = tile.N() + contentNode.A() + stoneSize;
        if (i == 0) {
          // create bg for moving tile
          l_2 stageBL = contentNode.U(new l_2());
          k2.b_2 bg = new m2.d_2(OvalDrawables.rect);
          bg.g0(Palette.WHITE);
          bg.r0(i_2.b.getWidth(), tile.A() + bestTileSize*1 + stoneSize);
          bg.k0(1);
          bg.w0( -stageBL.f);
          bg.x0(topY  - bestTileSize*1-stoneSize);
          bg.p0(0f);
          contentNode.B0(bg);
          lineActors.add(bg);
          bg.l(l2.a_2.q(1,1, .3f, h2.e_2.d));

        }

        l2.g_2 seq = new l2.g_2();
        seq.h( l2.a_2.h(scoreStartX, topY, .3f));
        seq.h( l2.a_2.s(stoneSize, stoneSize * 2f, .3f));
        seq.h( l2.a_2.o( new ScoreStepLauncher( this, stoneSize, scoreStartX, topY, bestTileSize, tile, lineActors, i, winner, runningTotal, playerDone, opponentDone)));

        tile.a0();
        contentNode.B0(tile);
        tile.l(new n_2(l2.a_2.d(delay),  seq));


        scoreStartX = scoreStartX + stoneSize + bestTileSize;


      }
    }
  }

}
