/*
 * Runs a domino match on a libGDX scene2d stage. show() builds the header, the two hand strips and
 * the square board, then either start() restores hands and chain from SavedGame or resetGame()
 * deals new ones, and both paths end in nextTurn. nextTurn collects the values still free on the
 * chain and marks matching stones playable, then waits for a home drag, schedules the rival's
 * autoMoveCards, opens the boneyard through playOpponentTurn, or records a block and calls
 * switchTurn. A drag reaches onStoneTouch, which previews with tints and value badges and on
 * release calls moveCard; moveCard, also reached from the rival's and the auto-play moves, ends in
 * arrangeTiles, which sets the free-end flags, picks arm, segment and angle, places the stone
 * through placeTile and rescales the board. The hands, the chain, the boneyard and activeBoard are
 * shared by all these steps, and several steps run on java.util.Timer threads, some of them
 * handing their work back with Gdx.app.postRunnable.
 */
package app.game;

import app.MainApp;
import app.config.Styles;
import app.dialogs.BoneyardScreen;
import app.dialogs.ConfirmScreen;
import app.dialogs.ResultScreen;
import app.events.GameListener;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import app.stats.GameStats;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Pools;
import data.Rivals.Rival;
import config.Settings;
import game.drawables.GameDrawables;
import game.drawables.OvalDrawables;
import game.scene.Stage;
import game.stone.Pile;
import game.stone.ScorePopup;
import game.stone.StoneActor;
import game.stone.StoneRecord;
import game.stone.ValueBadge;
import game.ui.bubble.DominoBanner;
import game.ui.bubble.WordPopup;
import modes.GameModes;
import modes.GameModes.GameMode;
import save.SavedGame;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen for one domino match between homePile and firstZone. It runs one round at a time:
 * it builds the double-six set, deals both hands, works out which hand may play, lays stones on
 * the board and passes the turn between homePile and firstZone. It keeps the hands, the chain of
 * played stones and the round and win counters, and reacts to game events.
 * Tiles are laid along the chain and animated into place. Drops of a dragged tile onto the chain
 * are previewed and committed here, and the opponent's moves are picked here. Highlight codes
 * used here: 0 no match, 1 nearest matching tile, 2 other matching tile.
 * The screen stacks, from top to bottom, a header bar, the opponent's strip, a square board and
 * the player's strip. Every size is derived from the current screen size when show() runs.
 */
public class BarChartPanel extends BaseScreen implements GameListener {
  /**
   * Number of stones in the double-six set that resetGame and start build (i from 0 to 6 and j
   * from i to 6 give 28). It is also the home slot count in compact mode, and a quarter of it, 7,
   * fills both entries of pairSize.
   */
  private static final int MAX_TILES = 28;
  /**
   * Compared with SavedGame.getTurn() in start(); saveState writes the literal "player", so the
   * two strings must stay equal for a resumed game to give the turn back to homePile.
   */
  public static final String MODE_PLAYER = "player";
  /**
   * Played when a rival stone lands, both in the opening deal of resetGame and in drawTile.
   */
  private static final String SOUND_DRAW = "sound/cek2.mp3";
  /**
   * Played when a stone lands in the home hand, in addPlayerStone and in the opening deal.
   */
  private static final String SOUND_PLACE = "sound/cek3.mp3";
  private float lastX;
  private float lastY;
  private float lastValue;
  /**
   * The pile whose turn it is, compared by identity with homePile and firstZone. nextTurn does
   * nothing while it is neither, and flipTurnIndicator treats anything other than homePile as the
   * rival.
   */
  public Pile activeBoard;
  /**
   * The rival pile; show() creates a new one each time, named after a randomly chosen Rival and
   * labelled with its localized text.
   */
  public Pile firstZone;
  /**
   * Taken from Settings.player in show(); its label and image fill the bottom strip.
   */
  public Pile homePile;
  private Group titleRegion;
  private Group headerBar;
  Group bottomBar;
  /**
   * Built in show() with '.' as the decimal separator and at most two decimals; arrangeTiles feeds
   * its output to Float.parseFloat.
   */
  public DecimalFormat scoreFormat;
  /**
   * Group holding the chain stones. arrangeTiles scales it when the chain outgrows the board,
   * resetGame eases it back to scale 1, and saveState stores its scaleX and position.
   */
  private Group boardLayer;
  Group homeScoreBox;
  Group opponentTileArea;
  Group homeTileArea;
  private Group bestBox;
  Group rivalScoreBox;
  /**
   * Same size and position as boardLayer; it holds the value badges of findFiveMatch and the drop
   * overlay, so badges live apart from the stones.
   */
  private Group badgeLayer;
  private ConfirmScreen exitConfirm;
  Group rivalBar;
  /**
   * Extra stage added to the main stage in show(); update() reads its pan state every frame to
   * drag backgroundImage.
   */
  public Stage backdrop;
  private Label rivalNameLabel;
  Label rivalScoreCaption;
  private Label barShadow;
  private Label barFill;
  Label rivalScoreLabel;
  Label homeScoreLabel;
  private Label homeScoreCaption;
  private Label altHButton;
  Label homeNameLabel;
  private Label bottomLayer;
  private Label modeLabel;
  private Label undoTitle;
  private Label rightLayer;
  private Label downArrow;
  private Label roundLabel;
  private Label boneyardLabel;
  private Label firstWinsLabel;
  private Label homeWinsLabel;
  private Label rightMarker;
  private Label leftMarker;
  private Label topMarker;
  private Label bottomMarker;
  public Image dropOverlay;
  public Image backgroundImage;
  public Image barCenterNode;
  public Image dominoImage;
  public Image passButton;
  private Image rivalPortrait;
  private Image homePortrait;
  private Image homeIndicator;
  private Image rivalIndicator;
  private Image boardPile;
  private BoneyardScreen boneyardDialog;
  /**
   * Created in show(); it picks the rival, the stones dealt and drawn, a random side in
   * arrangeTiles when none is requested, and the moves of auto play.
   */
  public Random random;
  /**
   * Hand of homePile: moveCard removes stones from this list when homePile is the active board,
   * and finishRound treats this list being empty as a home win.
   */
  public List<StoneActor> firstSeries = new ArrayList<>();
  /**
   * Hand of firstZone, which moveCard removes from when firstZone is active.
   */
  List<StoneActor> opponentTiles = new ArrayList<>();
  /**
   * Every stone played this round, in play order. findFiveMatch scans all of them for open ends.
   */
  List<StoneActor> chainTiles = new ArrayList<>();
  /**
   * Stones not yet in a hand or on the chain. The opening deal and takeStoneAt remove from it, its
   * size feeds boneyardLabel, and playOpponentTurn picks rival draws from it at random.
   */
  private List<StoneActor> boneyard = new ArrayList<>();
  private List<Image> allTileViews = new ArrayList<>();
  /**
   * Value badges added to badgeLayer by findFiveMatch are also collected here.
   */
  private List<ValueBadge> animators = new ArrayList<>();
  /**
   * Keys 0 to 6; a value is set true once firstZone was blocked while that value was open on the
   * chain. Only entries whose value is true count as blocked in autoMoveCards.
   */
  private HashMap<Integer, Boolean> blockedValues = new HashMap<>();
  /**
   * Per-stone layout remembered by stone name, used only when gameMode is ALL_FIVE and rowCount is
   * 1. arrangeTiles reads the entry of the previous stone and of every other chain stone, so each
   * of them must already have one.
   */
  private Map<String, float[]> placementCache = new HashMap<>();
  /**
   * Round-end banner, built on first use in finishRound and reused afterwards.
   */
  private DominoBanner pendingMove = null;
  /**
   * False only in gameMode BLOCK, decided once in the constructor.
   */
  private boolean drawEnabled = true;
  /**
   * rowCount is reset to 0 each round, restored from SavedGame in start() and set to 2 when the
   * first stone placed while it is 0 is a double. columnCount2 is the home total and columnCount
   * the rival total that advanceTurn and onTargetChosen compare.
   */
  int rowCount = 0, columnCount = 0, columnCount2 = 0;
  private int hScore = 0;
  private int hoverIndex = 0;
  /**
   * Starts at 1; resetGame(true) sets it back to 1 and resetGame(false) adds one before showing it
   * in roundLabel.
   */
  private int roundNumber = 1;
  /**
   * Reward handed to ResultScreen whenever home does not have strictly more points than the rival.
   */
  private int lossReward = 5;
  /**
   * Match wins per side, raised in onTargetChosen and shown in homeWinsLabel and firstWinsLabel.
   */
  private int homeWins;
  private int firstWins;
  private float boardX = 0;
  private float boardY = 0;
  private float boardWidth = 0;
  private float boardHeight = 0;
  /**
   * Set in show(): boardSize is the side of the square board, a whole number of cells, and
   * boardWidth and boardHeight both equal it.
   */
  private float boardSize;
  /**
   * bottomPadding and topPadding are an eighth of the decoration heights show() computes for the
   * two strips.
   */
  private float bottomPadding;
  private float topPadding;
  private float gridCells;
  /**
   * start() sets both entries to MAX_TILES / 4, which is 7.
   */
  private int[] pairSize = {0, 0};
  /**
   * When true, nextTurn hands every turn to scheduleAutoMove a second later and beginPlayerTurn
   * plays a random home stone after three seconds; the CLEAR label switches it off.
   */
  private boolean autoPlayEnabled = false;
  /**
   * When true, beginPlayerTurn gives the first turn to homePile whatever the pip counts are.
   */
  private boolean forceHomeFirst;
  private final float cardSpacing = .65f;
  private final float cardGap = .0f;
  /**
   * Board width in stones: show() makes the board cellScale times tileSize wide, and arrangeTiles
   * derives its leg limits from it (14 gives halfEdge 26).
   */
  private float cellScale = 14;
  /**
   * Width of a stone on the board; a board stone is tileSize wide and twice that long. show() sets
   * it to gridCells.
   */
  private float tileSize = 0;
  private String captionText = "";
  /**
   * Alternate layout: the home hand gets 28 slots, the rival is dealt no stones, swapTurn keeps
   * giving the turn to homePile, and show() adds four marker labels plus the SAVE and CLEAR
   * labels.
   */
  private boolean compact = false;
  private boolean animated = false;
  /**
   * Volumes: handSoundVolume for a drawn home stone, tileSoundVolume for dealt and drawn stones,
   * soundVolume for the win and last-stone sounds.
   */
  private float handSoundVolume = .1f;
  private float tileSoundVolume = 0.2f;
  float boardSoundVolume = 0.3f;
  private float animationSpeed = .3f;
  float scoreStepVolume = .3f;
  float scoreBounceVolume = .3f;
  float musicVolume;
  float soundVolume = .3f;
  private MainApp game;
  /**
   * Variant in play; CLASSIC, ALL_FIVE and BLOCK are the values this class tests.
   */
  GameModes.GameMode gameMode;
  /**
   * Shown in the header's first column; advanceTurn compares both point totals against it to end
   * the match.
   */
  int drawsLeft;
  /**
   * Passed to ResultScreen as the reward when home has strictly more points.
   */
  private int handSize;
  /**
   * Shown in the header; resetGame(true) deducts it from the coins and onTargetChosen passes twice
   * it as the win bonus.
   */
  public int bestScore;
  private boolean finished;

  /**
   * Stores the match settings only; no actor exists until show() runs, so nothing that touches the
   * layout may be called before then.
   */
  public BarChartPanel(MainApp game, GameModes.GameMode gameMode, int drawsLeft,
                       int handSize, int bestScore, boolean finished) {
    super(game);
    this.game = game;
    this.gameMode = gameMode;
    this.drawsLeft = drawsLeft;
    this.handSize = handSize;
    this.bestScore = bestScore;
    this.finished = finished;

    this.drawEnabled = this.gameMode != GameModes.GameMode.BLOCK;
  }

  /**
   * Slot rectangle {x, y, width, height} in homeTileArea for the opening deal, with 7 slots or 28
   * in compact mode, each one cell wide and two tall. With homeTileArea 800 wide and 7 slots: cell
   * = round(800 / 8) = 100, gap = floor(100 / 8) = 12, the first slot starts at (800 − 800) / 2 +
   * 12 = 12 and the second at 124. An index past the last slot returns null.
   */
  private float[] slotRect(int index) {
    int slots = compact ? MAX_TILES : 7;

    float span = homeTileArea.getWidth();
    float cell = Math.round(span / (slots + 1));
    float gap = (float) Math.floor(cell / (slots + 1));

    float xPos =
            (homeTileArea.getWidth() - (slots + 1) * cell) / 2 + gap;

    for (int i = 0; i < slots; i++) {
      if (i == index) {
        return new float[] { xPos, 0 , cell, cell * 2 };
      }

      xPos += cell + gap;
    }

    return null;
  }



  /**
   * End-of-round reveal: both hands are turned up, reparented into homeTileArea and flown into two
   * rows across the screen, each row with a white band scaling in behind it, and every stone gets
   * a score-step launcher that runs when it arrives. The winner code, the per-hand running totals
   * and the two done flags reach those launchers as one-element arrays they share.
   */
  private void layoutStacks() {
    List lineActors = new ArrayList<>();

    // Both flags start true, so an empty hand counts as finished; each row sets its own flag to
    // false before it animates.
    final boolean[] opponentDone = {true};
    final boolean[] playerDone = {true};
    final int[] winner = {0};
    // winner becomes 1 or 2 by pip totals (a double blank counts 20), then by number of stones;
    // the lower count wins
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
      // Example: rival 6|6 and 0|0 total 12 + 20 = 32 against a home 3|4 of 7, so winner becomes
      // 2. Equal totals fall back to the stone counts, and equal counts leave winner at 0, as does
      // an empty hand on either side.
      if(opponentTotal > playerTotal) {
        winner[0] = 2;
      } else if(opponentTotal < playerTotal) { winner[0] = 1;}  else if(opponentCount > playerCount) {
        winner[0] = 2;
      } else if(opponentCount < playerCount) {
        winner[0] = 1;
      }

    }

    // Rival row: stones are sized so that seven slots, or the hand size when larger, fit in 80% of
    // the screen width.
    if (opponentTiles.size() > 0) {
      opponentDone[0] = false;
      final int[] runningTotal = {0};
      int gradeWidth = opponentTiles.size() <= 7 ? 7 : opponentTiles.size();
      gradeWidth = gradeWidth * 2 ;
      int gradeWidthSpacers = gradeWidth / 2;
      // With 5 stones: 7 slots of 2 units each give 14, plus 6 one-unit gaps, 20 units; on a
      // 1000-wide screen bestTileSize is 800 / 20 = 40 and stoneSize 80.
      gradeWidth = gradeWidth + (gradeWidthSpacers -1)  ;

      float bestTileSize = Gdx.graphics.getWidth() * .8f / gradeWidth;
      float stoneSize = bestTileSize * 2F;
      // The rival row starts 5% in from the screen's left edge plus one stone width; the home row
      // below starts without that extra width.
      float scoreStartX = Gdx.graphics.getWidth() * .05f - opponentTileArea.getX() + stoneSize;
      float delay = 0f;

      for (int i = 0; i < opponentTiles.size(); i++) {

        // Each stone starts 0.1 s after the one before it, the first after 0.1 s.
        delay = delay + .10f;

        final StoneActor tile = opponentTiles.get(i);
        // Rival stones are turned face up here; home stones already are.
        tile.setFaceUp(true);


        // All additions happen in this loop, before any queued action runs, so whatever a launcher
        // reads from runningTotal when it fires is the whole hand's total.
        runningTotal[0] = runningTotal[0] + (tile.tileY == 0 && tile.tileX == 0 ? 20 : tile.tileY + tile.tileX);
        // Target y is 1.2 stone heights below the stone's current y in opponentTileArea.
        float topY = tile.getY() - (tile.getHeight() * 1.2f);
        if (i == 0) {
          // create bg for moving tile
          Vector2 stageBL = opponentTileArea.localToScreenCoordinates(new Vector2());
          // The band's corner is computed in opponentTileArea and converted through screen
          // coordinates into homeTileArea, because the band is added there.
          Vector2 topLeft = homeTileArea.screenToLocalCoordinates(opponentTileArea.localToScreenCoordinates(new Vector2(-stageBL.x, topY - bestTileSize*1-stoneSize-stoneSize*2)));
          Actor bg = new Image(OvalDrawables.rect);

          bg.setColor(Color.WHITE);
          bg.setSize(Gdx.graphics.getWidth(), tile.getHeight() + 3F*bestTileSize + stoneSize);
          bg.setOrigin(Align.center);
          bg.setPosition(topLeft.x, topLeft.y);
          // Bands start at scale 0 and grow to full size over 0.3 s around their centre.
          bg.setScale(0f);
          homeTileArea.addActor(bg);
          lineActors.add(bg);
          bg.addAction(Actions.scaleTo(1,1, .3f, Interpolation.smoother));
        }
        // The flight target is converted the same way, since the stone is reparented into
        // homeTileArea before it moves.
        Vector2 moveToPoint = homeTileArea.screenToLocalCoordinates(opponentTileArea.localToScreenCoordinates(new Vector2(scoreStartX,topY)));
        ParallelAction seq = new ParallelAction();
        seq.addAction( Actions.moveTo(moveToPoint.x, moveToPoint.y, .3f));
        seq.addAction( Actions.sizeTo(stoneSize, stoneSize * 2f, .3f));

        // The rival-row launcher takes scoreStartX before stoneSize and the rival done flag before
        // the home one; the home-row launcher below takes stoneSize first and its own flag first.
        seq.addAction( Actions.run( new ScoreStepLauncherB( this, scoreStartX, stoneSize, topY, bestTileSize, tile, lineActors, i, winner, runningTotal, opponentDone, playerDone)));

        // The position is read before remove() and set again after it. The player loop below skips
        // this step.
        Vector2 pos = tile.localToScreenCoordinates(new Vector2());
        tile.remove();
        tile.setPosition(pos.x, pos.y);
        homeTileArea.addActor(tile);

        // Delay first, then move, resize and launcher together.
        tile.addAction(new SequenceAction(Actions.delay(delay),  seq));
        // Next stone one stone width plus one gap further right.
        scoreStartX = scoreStartX + stoneSize + bestTileSize;

      }
    }

    // Home row, sized by the same rule as the rival row.
    if (firstSeries.size() > 0) {
      playerDone[0] = false;
      final int[] runningTotal = {0};
      int gradeWidth = firstSeries.size() <= 7 ? 7 : firstSeries.size();
      gradeWidth = gradeWidth * 2 ;
      int gradeWidthSpacers = gradeWidth / 2;
      gradeWidth = gradeWidth + (gradeWidthSpacers -1)  ;

      float bestTileSize = Gdx.graphics.getWidth() * .8f / gradeWidth;
      float stoneSize = bestTileSize * 2F;
      float scoreStartX = Gdx.graphics.getWidth() * .05f - homeTileArea.getX();
      float delay = 0f;

      for (int i = 0; i < firstSeries.size(); i++) {

        delay = delay + .10f;


        final StoneActor tile = firstSeries.get(i);

        runningTotal[0] = runningTotal[0] + (tile.tileY == 0 && tile.tileX == 0 ? 20 : tile.tileY + tile.tileX);
        // Target y is one stone size above the top of homeTileArea, offset by the stone's own y.
        float topY = tile.getY() + homeTileArea.getHeight() + stoneSize;
        if (i == 0) {
          // create bg for moving tile
          Vector2 stageBL = homeTileArea.localToScreenCoordinates(new Vector2());
          Actor bg = new Image(OvalDrawables.rect);
          bg.setColor(Color.WHITE);
          bg.setSize(Gdx.graphics.getWidth(), tile.getHeight() + bestTileSize*1 + stoneSize);
          bg.setOrigin(Align.center);
          // -stageBL.x cancels homeTileArea's screen offset, so the band starts at the screen's
          // left edge and spans its full width.
          bg.setX( -stageBL.x);
          bg.setY(topY  - bestTileSize*1-stoneSize);
          bg.setScale(0f);
          homeTileArea.addActor(bg);
          lineActors.add(bg);
          bg.addAction(Actions.scaleTo(1,1, .3f, Interpolation.smoother));

        }

        ParallelAction seq = new ParallelAction();
        seq.addAction( Actions.moveTo(scoreStartX, topY, .3f));
        seq.addAction( Actions.sizeTo(stoneSize, stoneSize * 2f, .3f));
        seq.addAction( Actions.run( new ScoreStepLauncher( this, stoneSize, scoreStartX, topY, bestTileSize, tile, lineActors, i, winner, runningTotal, playerDone, opponentDone)));

        tile.remove();
        homeTileArea.addActor(tile);
        tile.addAction(new SequenceAction(Actions.delay(delay),  seq));


        scoreStartX = scoreStartX + stoneSize + bestTileSize;


      }
    }
  }

    /**
     * Sums the open ends of the chain against {@code played}. With {@code show} set, value badges are
     * placed next to the ends; otherwise the index and sum of the end with the highest total that is a
     * multiple of five are returned.
     */
    private int[] findFiveMatch(StoneActor played, int side, int extra, boolean show) {
        // Outside ALL_FIVE this returns null; autoMoveCards only calls it in ALL_FIVE, and
        // onStoneTouch ignores the result.
        if (gameMode == GameModes.GameMode.ALL_FIVE) {
            int[] best = {0, 0};
            for (int endIndex = 0; endIndex < chainTiles.size(); endIndex++) {
                StoneActor end = chainTiles.get(endIndex);
                // An end qualifies when its free tileY half (head) or free tileX half (solid)
                // equals either value of played, or when it is the first stone (arm 1), a double
                // with both regular ends closed, a cracked or locked end still free and a value
                // equal to one of played's.
                matched: {
                    if (end.isHeadOpen()) {
                        int pips = end.tileY;
                        if (pips == played.tileY || pips == played.tileX) {
                            break matched;
                        }
                    }
                    if (end.isSolid()) {
                        int pips = end.tileX;
                        if (pips == played.tileY || pips == played.tileX) {
                            break matched;
                        }
                    }
                    if (end.getArm() != 1 || end.tileY != end.tileX || end.isHeadOpen() || end.isSolid() || !end.isCracked() && !end.isLocked()) {
                        continue;
                    }
                    int pips = end.tileY;
                    if (pips != played.tileY && pips != played.tileX) {
                        continue;
                    }
                }
                int pips = end.tileY;
                int playedFirst = played.tileY;
                // Start of the sum: the half of played that stays free after joining, doubled when
                // played is a double. End 3|5 with its 3 free and played 3|6 give 6; played 4|4 on
                // a free 4 gives 8.
                int sum = (pips != playedFirst && end.tileX != playedFirst ? playedFirst : played.tileX) * (playedFirst == played.tileX ? 2 : 1);
                // doubleMode applies only to a first stone with both regular ends free: 2 when
                // played joins its tileY side, so its tileX side still counts, and 4 when played
                // joins the other side, so its tileY side counts. With -1 the end itself is
                // skipped in the sum loop.
                int doubleMode;
                if (end.getArm() == 1 && end.isHeadOpen() && end.isSolid()) {
                    int endPips = end.tileY;
                    if (endPips != played.tileY && endPips != played.tileX) {
                        doubleMode = 4;
                    } else {
                        doubleMode = 2;
                    }
                } else {
                    doubleMode = -1;
                }
                // Adds every other free end: a free head adds tileY, otherwise a free solid end
                // adds tileX, and a double's value counts twice; a stone with both ends free adds
                // only its tileY here. Example: first stone 5|5 with both ends free and played 5|0
                // give 0 + 5 × 2 = 10.
                for (int otherIndex = 0; otherIndex < chainTiles.size(); otherIndex++) {
                    if (endIndex != otherIndex || doubleMode > -1) {
                        StoneActor other = chainTiles.get(otherIndex);
                        int otherPips;
                        int factor;
                        if (endIndex != otherIndex && other.isHeadOpen() || endIndex == otherIndex && doubleMode == 4) {
                            otherPips = other.tileY;
                            if (otherPips != other.tileX) {
                                factor = 1;
                            } else {
                                factor = 2;
                            }
                        } else {
                            if ((endIndex == otherIndex || !other.isSolid()) && (endIndex != otherIndex || doubleMode != 2)) {
                                continue;
                            }
                            otherPips = other.tileX;
                            if (other.tileY != otherPips) {
                                factor = 1;
                            } else {
                                factor = 2;
                            }
                        }
                        sum += otherPips * factor;
                    }
                }
                // With show set, every matching end gets a badge and its sum is stored via
                // setEndSum. The best-end result is then left at {0, 0}.
                if (show) {
                    ValueBadge badge = new ValueBadge(end.getName(), defaultFont);
                    badge.showValue(end.getWidth(), sum);
                    end.setEndSum(sum);
                    // With tileSize 40 the badge gap is 8.
                    float gap = tileSize * 0.2F;
                    int direction = end.getDirection();
                    ValueBadge badgeActor = badge;
                    float primary = 0.0F;
                    float secondary;
                    float dx;
                    if (direction != 1) {
                        // For ends not in direction 1, the direction is recomputed from the played
                        // stone before choosing the offset. The offset then depends on that
                        // direction, on the parent direction and on the rounded getRotation() value.
                        end.setDirection(arrangeTiles(played, end, side, false, true, 0));
                        float shift;
                        if (end.getDirection() != 16 && end.getDirection() != 20) {
                            if (end.getDirection() == 8 || end.getDirection() == 10) {
                                if (end.getSegment() != 8 && end.getDirection() != 10) {
                                    int rotation = (int) end.getRotation();
                                    float amount;
                                    if (rotation != -90) {
                                        if (rotation != 0) {
                                            if (rotation != 90) {
                                                secondary = 0.0F;
                                            } else {
                                                primary = -end.getHeight();
                                                secondary = -end.getWidth();
                                            }
                                        } else {
                                            amount = end.getWidth();
                                            secondary = -amount;
                                        }
                                    } else {
                                        amount = end.getHeight();
                                        secondary = -amount;
                                    }
                                    // Every branch fills a horizontal and a vertical offset and
                                    // then swaps them like this, so afterwards dx holds the x
                                    // offset and primary the y offset.
                                    dx = primary;
                                    primary = secondary;
                                } else {
                                    int rotation = (int) end.getRotation();
                                    if (rotation != -90) {
                                        if (rotation != 0) {
                                            if (rotation == 90) {
                                                primary = -end.getHeight() - end.getWidth();
                                            }
                                            shift = 0.0F;
                                        } else {
                                            primary = -end.getWidth();
                                            shift = end.getHeight() / 4.0F;
                                        }
                                    } else {
                                        primary = -end.getWidth();
                                        shift = -end.getWidth();
                                    }
                                    dx = primary;
                                    primary = shift;
                                }
                            } else if (end.getDirection() != 2) {
                                if (end.getDirection() == 4) {
                                    if (end.getSegment() == 4) {
                                        int rotation = (int) end.getRotation();
                                        if (rotation != 0) {
                                            if (rotation != 90) {
                                                if (rotation != 180) {
                                                    shift = 0.0F;
                                                } else {
                                                    primary = -end.getWidth();
                                                    shift = -end.getWidth() * 3.0F;
                                                }
                                            } else {
                                                primary = -end.getWidth() / 2.0F * 3.0F;
                                                shift = -end.getWidth();
                                            }
                                        } else {
                                            shift = -end.getWidth();
                                        }
                                        dx = primary;
                                        primary = shift;
                                    } else {
                                        int rotation = (int) end.getRotation();
                                        if (rotation == 0) {
                                            dx = end.getWidth();
                                        } else {
                                            if (rotation != 90 && rotation == 180) {
                                                primary = -end.getHeight();
                                            }
                                            dx = 0.0F;
                                        }
                                    }
                                } else {
                                    dx = 0.0F;
                                }
                            } else if (end.getSegment() != 2) {
                                int rotation = (int) end.getRotation();
                                if (rotation != 0) {
                                    if (rotation != 90) {
                                        if (rotation != 180) {
                                            shift = 0.0F;
                                        } else {
                                            primary = -end.getHeight();
                                            shift = -end.getWidth();
                                        }
                                    } else {
                                        primary = -end.getHeight() - end.getWidth();
                                        shift = 0.0F;
                                    }
                                } else {
                                    primary = -end.getWidth();
                                    shift = end.getWidth();
                                }
                                dx = primary;
                                primary = shift;
                            } else {
                                int rotation = (int) end.getRotation();
                                if (rotation != 0) {
                                    if (rotation != 90) {
                                        if (rotation == 180) {
                                            primary = -end.getWidth();
                                        }
                                        secondary = 0.0F;
                                    } else {
                                        primary = -end.getWidth() / 2.0F * 3.0F;
                                        secondary = end.getWidth();
                                    }
                                } else {
                                    secondary = end.getHeight();
                                }
                                dx = primary;
                                primary = secondary;
                            }
                        } else if (end.getSegment() == 16 || end.getDirection() == 20) {
                            int rotation = (int) end.getRotation();
                            if (rotation != -90) {
                                if (rotation != 0) {
                                    shift = 0.0F;
                                } else {
                                    primary = end.getWidth();
                                    shift = end.getHeight() / 4.0F;
                                }
                            } else {
                                primary = end.getHeight();
                                shift = -end.getWidth();
                            }
                            dx = primary;
                            primary = shift;
                        } else {
                            int rotation = (int) end.getRotation();
                            if (rotation == -90) {
                                primary = end.getWidth();
                                secondary = 0.0F;
                            } else if (rotation != 0) {
                                if (rotation != 90) {
                                    secondary = 0.0F;
                                } else {
                                    primary = -end.getWidth();
                                    secondary = end.getWidth();
                                }
                            } else {
                                secondary = end.getHeight();
                            }
                            dx = primary;
                            primary = secondary;
                        }
                    } else {
                        // Ends in direction 1 pick their badge side from the stone's rotation and
                        // the matching end.
                        int rotation = (int) end.getRotation();
                        positioned: {
                            if (rotation == 0) {
                                // With no side chosen and the stone at rotation 0: a matching head
                                // gives direction 8 and a badge left of the stone, a matching
                                // solid end gives 16 and a badge to its right. Otherwise a
                                // matching locked end gets an extra badge below (direction 4) and
                                // a matching cracked end one above (direction 2), and continue
                                // skips the main badge.
                                if (side == -1) {
                                    if (end.isHeadOpen()) {
                                        int endPips = end.tileY;
                                        if (endPips == played.tileY || endPips == played.tileX) {
                                            primary = -end.getWidth() - gap;
                                            secondary = end.getHeight() / 4.0F;
                                            end.setDirection(8);
                                            break positioned;
                                        }
                                    }
                                    if (end.isSolid()) {
                                        int endPips = end.tileX;
                                        if (endPips == played.tileY || endPips == played.tileX) {
                                            primary = end.getWidth() + gap;
                                            secondary = end.getHeight() / 4.0F;
                                            end.setDirection(16);
                                            break positioned;
                                        }
                                    }
                                    if (end.isLocked()) {
                                        int endPips = end.tileX;
                                        if (endPips == played.tileY || endPips == played.tileX) {
                                            float shift = -end.getWidth();
                                            end.setDirection(4);
                                            int prevDirection = end.getSegment();
                                            float amount;
                                            if (prevDirection != 2) {
                                                if (prevDirection != 4) {
                                                    if (prevDirection == 8 || prevDirection == 10) {
                                                        amount = 0.0F - gap;
                                                    } else if (prevDirection == 16 || prevDirection == 20) {
                                                        amount = gap + 0.0F;
                                                    } else {
                                                        amount = 0.0F;
                                                    }
                                                } else {
                                                    shift -= gap;
                                                    amount = 0.0F;
                                                }
                                            } else {
                                                shift += gap;
                                                amount = 0.0F;
                                            }
                                            ValueBadge extraBadge = new ValueBadge(end.getName(), defaultFont);
                                            extraBadge.showValue(end.getWidth(), sum);
                                            extraBadge.setPosition(end.getX() + amount, end.getY() + shift);
                                            badgeLayer.addActor(extraBadge);
                                            animators.add(extraBadge);
                                        }
                                    }
                                    if (end.isCracked()) {
                                        int endPips = end.tileY;
                                        if (endPips != played.tileY && endPips != played.tileX) {
                                            continue;
                                        }
                                        float shift = end.getHeight();
                                        end.setDirection(2);
                                        int prevDirection = end.getSegment();
                                        if (prevDirection != 2) {
                                            if (prevDirection != 4) {
                                                if (prevDirection != 8 && prevDirection != 10) {
                                                    if (prevDirection == 16 || prevDirection == 20) {
                                                        primary = gap + 0.0F;
                                                    }
                                                } else {
                                                    primary = 0.0F - gap;
                                                }
                                            } else {
                                                shift -= gap;
                                            }
                                        } else {
                                            shift += gap;
                                        }
                                        ValueBadge extraBadge = new ValueBadge(end.getName(), defaultFont);
                                        extraBadge.showValue(end.getWidth(), sum);
                                        extraBadge.setPosition(end.getX() + primary, end.getY() + shift);
                                        badgeLayer.addActor(extraBadge);
                                        animators.add(extraBadge);
                                    }
                                    continue;
                                }
                                // A chosen side is stored as the direction and puts the badge
                                // above for 2, below for 4, left for 8 and right for 16, one gap
                                // away.
                                end.setDirection(side);
                                if (side != 2) {
                                    if (side != 4) {
                                        if (side != 8) {
                                            if (side != 16) {
                                                secondary = 0.0F;
                                            } else {
                                                primary = end.getWidth() + gap;
                                                secondary = end.getHeight() / 4.0F;
                                            }
                                        } else {
                                            primary = -end.getWidth() - gap;
                                            secondary = end.getHeight() / 4.0F;
                                        }
                                    } else {
                                        secondary = -end.getWidth() - gap;
                                    }
                                } else {
                                    secondary = end.getHeight() + gap;
                                }
                            } else if (rotation == 90) {
                                if (end.isHeadOpen()) {
                                    int endPips = end.tileY;
                                    if (endPips == played.tileY || endPips == played.tileX) {
                                        primary = -end.getHeight() - end.getWidth();
                                        end.setDirection(8);
                                        secondary = 0.0F;
                                        break positioned;
                                    }
                                }
                                if (end.isSolid()) {
                                    int endPips = end.tileX;
                                    if (endPips == played.tileY || endPips == played.tileX) {
                                        end.setDirection(16);
                                    }
                                }
                                secondary = 0.0F;
                            } else {
                                secondary = 0.0F;
                            }
                        }
                        dx = primary;
                        primary = secondary;
                    }
                    // Final nudge one gap away by the end's segment: up for 2, down for 4, left
                    // for 8 and 10, right for 16 and 20.
                    int previous = end.getSegment();
                    if (previous != 2) {
                        if (previous != 4) {
                            if (previous != 8 && previous != 10) {
                                if (previous == 16 || previous == 20) {
                                    dx += gap;
                                }
                            } else {
                                dx -= gap;
                            }
                        } else {
                            primary -= gap;
                        }
                    } else {
                        primary += gap;
                    }
                    badgeActor.setPosition(end.getX() + dx, end.getY() + primary);
                    // Recorded in animators too, so onStoneTouch can remove the badge when the
                    // preview changes.
                    badgeLayer.addActor(badgeActor);
                    animators.add(badgeActor);
                } else if (sum > 0 && sum % 5 == 0 && best[1] < sum) {
                    best[0] = endIndex;
                    best[1] = sum;
                }
            }
            return best;
        }
        return null;
    }

    /**
     * Counts a match win for winner (any other pile, or null, counts for nobody), refreshes both
     * win labels and shows the ResultScreen over the stage.
     */
    final void onTargetChosen(Pile winner) {
        if (winner == homePile) {
            homeWins++;
        } else if (winner == firstZone) {
            firstWins++;
        }
        MainApp.drawLabel(firstWinsLabel, String.valueOf(firstWins));
        MainApp.drawLabel(homeWinsLabel, String.valueOf(homeWins));
        int homePoints;
        int firstPoints;
        ResultScreen result;
        // Home counts as the winner only with strictly more points, so a tie pays lossReward and
        // no bonus. On a win the bonus is doubled, e.g. bestScore 25 gives 50.
        result = new ResultScreen(this, gameMode, homePile, firstZone, homeWins, firstWins, (homePoints = this.columnCount2) > (firstPoints = this.columnCount), homePoints > firstPoints ? handSize : lossReward, homePoints > firstPoints ? bestScore * 2 : 0);
        stage.addActor(result);
        result.show();
    }

    private void finishRound(boolean showBanner) {
        // The work is posted through Gdx.app.postRunnable instead of running inline. Both turn labels are set
        // to the same disabled value, whichever pile was active.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                BarChartPanel screen = BarChartPanel.this;
                Actor activeLabel = screen.activeBoard == screen.homePile ? screen.homeNameLabel : screen.rivalNameLabel;
                Color disabled = Color.WHITE;
                activeLabel.setColor(disabled);
                BarChartPanel current = BarChartPanel.this;
                (current.activeBoard == current.homePile ? current.rivalNameLabel : current.homeNameLabel).setColor(disabled);
                // With showBanner, the banner gets two callbacks: one removes it and runs the
                // end-of-round reveal, the other flies a 10-point popup to the side whose hand is
                // empty (home when firstSeries is empty, the rival otherwise). Without it the
                // reveal runs at once.
                if (showBanner) {
                    // Built only once; later rounds reuse the same banner and callbacks, which
                    // read the hands afresh when they run.
                    if (BarChartPanel.this.pendingMove == null) {
                        BarChartPanel.this.pendingMove = new DominoBanner(BarChartPanel.this, new Runnable() {
                            @Override
                            public void run() {
                                BarChartPanel.this.pendingMove.remove();
                                BarChartPanel.this.layoutStacks();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                BarChartPanel.this.animateFlight(new Vector2(Gdx.graphics.getWidth() / 2.0F, Gdx.graphics.getHeight() / 3.0F),
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homePile : BarChartPanel.this.firstZone, 10,
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homeScoreBox : BarChartPanel.this.rivalScoreBox,
                                        BarChartPanel.this.firstSeries.size() == 0 ? BarChartPanel.this.homeScoreLabel : BarChartPanel.this.rivalScoreLabel, 2, null, false);
                            }
                        });
                    }
                    BarChartPanel owner = BarChartPanel.this;
                    owner.stage.addActor(owner.pendingMove);
                    BarChartPanel.this.pendingMove.playIntro();
                } else {
                    BarChartPanel.this.layoutStacks();
                }
            }
        });
    }

    /**
     * Picks who opens a round: each hand's highest single-stone pip sum is found, and homePile
     * opens only with a strictly higher one or when forceHomeFirst is set. Home best 6|5 = 11
     * against rival 6|6 = 12 gives the turn to firstZone, and so does a tie; an empty hand keeps
     * -1.
     */
    private void beginPlayerTurn() {
        int homeHighest = -1;
        int firstHighest = -1;
        for (StoneActor stone : opponentTiles) {
            int second = stone.tileX;
            int first = stone.tileY;
            if (second + first > firstHighest) {
                firstHighest = second + first;
            }
        }
        for (StoneActor stone : firstSeries) {
            int second = stone.tileX;
            int first = stone.tileY;
            if (second + first > homeHighest) {
                homeHighest = second + first;
            }
        }
        // Boneyard stones are numbered by their current order in the list.
        for (int index = 0; index < boneyard.size(); index++) {
            boneyard.get(index).setSlot(index);
        }
        activeBoard = homeHighest <= firstHighest && !forceHomeFirst ? firstZone : homePile;
        flipTurnIndicator();
        if (autoPlayEnabled) {
            // In auto play a random home stone is played after 3 seconds, with no target and side
            // -1. autoPlayEnabled is checked again when the timer fires, so turning it off in the
            // meantime cancels the move. The call runs on the Timer thread, not through Gdx.app.postRunnable.
            // It expects a non-empty home hand, since Random.nextInt rejects a bound of zero.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (BarChartPanel.this.autoPlayEnabled) {
                        BarChartPanel screen = BarChartPanel.this;
                        List<StoneActor> hand = screen.firstSeries;
                        BarChartPanel owner = BarChartPanel.this;
                        screen.moveCard(hand.get(owner.random.nextInt(owner.firstSeries.size())), null, -1, 0);
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Plays stone from the active side's hand onto target (null when there is nothing to join);
     * side is the requested arm or -1, and extra is handed on as the value for the board check
     * that runs once the stone lands. The stone leaves its hand, that hand is spread again, and
     * the stone joins the chain before arrangeTiles places it.
     */
    private void moveCard(StoneActor stone, StoneActor target, int side, int extra) {
        // Neither pile is active while the move animates.
        homePile.setActive(false);
        firstZone.setActive(false);
        if (!stone.isFaceUp()) {
            stone.setFaceUp(true);
        }
        // Setting the target's free side to 0 happens before arrangeTiles is called.
        if (target != null) {
            target.setTint(0);
        }
        passButton.setVisible(false);
        Pile current = activeBoard;
        // layoutRivalStones spreads firstSeries in homeTileArea and layoutPlayerStones spreads
        // opponentTiles in opponentTileArea, so each call closes the gap in the hand that just
        // played.
        if (current == homePile) {
            firstSeries.remove(stone);
            layoutRivalStones(false, null);
        } else if (current == firstZone) {
            opponentTiles.remove(stone);
            layoutPlayerStones(false, null);
        }
        // The stone joins chainTiles before arrangeTiles runs.
        chainTiles.add(stone);
        if (activeBoard == firstZone) {
            Vector2 origin = new Vector2();
            opponentTileArea.localToStageCoordinates(origin);
        }
        // reset and measureOnly are both false: a real placement that changes flags and animates.
        arrangeTiles(stone, target, side, false, false, extra);
    }

    /**
     * Shows a ScorePopup of points near position; ScoreAnimLauncher receives scorer, the target
     * label and group, kind, onDone and roundToFive for when the popup's effect ends. kind 1 also
     * plays the win sound and uses 0.3 instead of 1.0 as the third playEffect argument.
     */
    final void animateFlight(Vector2 position, Pile scorer, int points, Group targetGroup, Label targetLabel, int kind, Runnable onDone, boolean roundToFive) {
        ScorePopup popup = new ScorePopup(points, new ScoreAnimLauncher(this, points, scorer, roundToFive, targetLabel, kind, onDone, targetGroup));
        // For kind 1 the win sound plays 300 ms later, posted through Gdx.app.postRunnable from the timer
        // thread. The ternary always yields 300 here because kind is already 1.
        if (kind == 1) {
            final Timer soundTimer = new Timer();
            soundTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // cancel() after the single run ends this timer's thread.
                    soundTimer.cancel();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            BarChartPanel screen = BarChartPanel.this;
                            screen.playSound("sound/win_2.mp3", screen.soundVolume);
                        }
                    });
                }
            }, kind == 1 ? 300L : 0L);
        }
        float size = tileSize;
        // The popup is one and a half stone widths square and scales around its centre.
        popup.setSize(size * 1.5F, size * 1.5F);
        popup.setOrigin(Align.center);
        stage.addActor(popup);
        // Offset by half the difference between tileSize and popup.getWidth() and popup.getHeight(). With
        // tileSize 40 and getWidth() 60 the popup starts 10 units left of position.x.
        popup.setPosition(position.x + (tileSize - popup.getWidth()) / 2.0F, position.y + (tileSize - popup.getHeight()) / 2.0F);
        popup.playEffect(targetGroup, 0.6F, kind == 1 ? 0.3F : 1.0F, kind, 1, roundToFive);
    }

	  // Position for a stone laid next to newTile on the given side and direction;
	  // without a stone to lay against, the stone is centered in the board area.
	  private Vector2 placeTile(StoneActor newTile, StoneActor visual, int zone,
		int dir, float xOffset, float yOffset)
	  
	  {
	    // newTile is the stone already on the board and visual the one being placed; zone is the
	    // placed stone's segment (2 above, 4 below, 8 and 10 left, 16 and 20 right of newTile) and
	    // dir its angle.
	    Vector2 stone = new Vector2();
	    // With no stone to lie against, the stone is centered in boardLayer. Any dir other than
	    // -90, 90, 180 or 0 returns the point untouched.
	    if (newTile == null)
	    {
	      if (dir == -90)
	      {
	        stone.x = ((this.boardLayer.getWidth() - xOffset) / 2.0F - xOffset / 2.0F);
	        stone.y = ((this.boardLayer.getHeight() - yOffset) / 2.0F + yOffset / 2.0F + xOffset / 2.0F);
	      }
	      else if (dir == 90)
	      {
	        stone.x = ((this.boardLayer.getWidth() - xOffset) / 2.0F + yOffset / 2.0F - xOffset / 4.0F);
	        stone.y = ((this.boardLayer.getHeight() - yOffset) / 2.0F + xOffset / 2.0F - xOffset / 4.0F);
	      }
	      else if (dir == 180)
	      {
	        stone.x = ((this.boardLayer.getWidth() - xOffset) / 2.0F + xOffset);
	        stone.y = ((this.boardLayer.getHeight() - yOffset) / 2.0F + yOffset);
	      }
	      else if (dir == 0)
	      {
	        // Example: with boardLayer 800 wide and xOffset 60, x = (800 - 60) / 2 = 370.
	        stone.x = ((this.boardLayer.getWidth() - xOffset) / 2.0F);
	        stone.y = ((this.boardLayer.getHeight() - yOffset) / 2.0F);
	      }
	    
	      return stone;
	    }
	    
	    // flag: the placed stone is a double; flag1: the stone it joins is a double.
	    boolean flag = visual.tileY == visual.tileX;
	    boolean flag1 = newTile.tileY == newTile.tileX;
	    float offset = 0.0F;
	    
	   
		// Zone 2, upward. A double placed here is positioned by newTile's rotation alone, whatever
		// dir is; a non-double only handles dir 0 and 180. Combinations not listed leave the point
		// at 0,0.
		if (zone == 2) {
	      float stoneRotation = newTile.getRotation();
	      if (flag) {
	    	  if (stoneRotation == 90.0F) {
	    		  // Example: newTile at (100, 200), 40 wide and 80 tall, turned 90: the double
	    		  // lands at (120, 240).
	    		  stone.x = (newTile.getX() + newTile.getHeight() / 4.0F);
	    		  stone.y = (newTile.getY() + newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == -90.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + newTile.getHeight());
	    		  stone.y = (newTile.getY());
	    		  
	    	  } else if (newTile.getRotation() == 0.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() + newTile.getHeight());
	    		  
	    	  } else if (newTile.getRotation() == 180.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY());
	    	  }
	      } else {
	    	  
	 	    if (stoneRotation == 90.0F)
	 	    {
	 	      if (!flag1) {
	 	        // A non-double newTile lying sideways shifts the placed stone right by half a
	 	        // width.
	 	        offset = newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getWidth());
	 	      }
	 	      else if (dir == 180) 
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getWidth() + newTile.getHeight());
	 	      }
	 	    }
	 	    else if (newTile.getRotation() == -90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = newTile.getY();
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 0.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth());
	 	        stone.y = (newTile.getY() + newTile.getHeight() * 2.0F);
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 180.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth());
	 	        stone.y = newTile.getY();
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() + newTile.getHeight());
	 	      }
	 	    }
	      }
	    	 	    
	    }
	    else if (zone == 4) {
	      // Zone 4 mirrors zone 2 downward, and the half-width shift is negative.
	      float stoneRotation = newTile.getRotation();
	      if (flag) {
	    	  if (stoneRotation == 90.0F) {
	    		  stone.x = (newTile.getX() - newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == -90.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getHeight());
	    		  
	    	  } else if (newTile.getRotation() == 0.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth());
	    		  
	    	  } else if (newTile.getRotation() == 180.0F) {
	    		  stone.x = (newTile.getX() + newTile.getWidth() / 2.0F);
	    		  stone.y = (newTile.getY() - newTile.getWidth() - newTile.getHeight());
	    	  }
	      } else {
	    	  
	 	    if (stoneRotation == 90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = -newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180) 
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth() / 2.0F + offset);
	 	        stone.y = newTile.getY();
	 	      }
	 	    }
	 	    else if (newTile.getRotation() == -90.0F)
	 	    {
	 	      if (!flag1) {
	 	        offset = -newTile.getWidth() / 2.0F;
	 	      }
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getWidth() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth() + newTile.getWidth() / 2.0F + offset);
	 	        stone.y = (newTile.getY() - newTile.getWidth());
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 0.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = (newTile.getX() + newTile.getWidth());
	 	        stone.y = newTile.getY();
	 	      }
	 	      
	 	    }
	 	    else if (newTile.getRotation() == 180.0F)
	 	    {
	 	      if (dir == 0)
	 	      {
	 	        stone.x = (newTile.getX() - newTile.getWidth());
	 	        stone.y = (newTile.getY() - newTile.getHeight() * 2.0F);
	 	      }
	 	      else if (dir == 180)
	 	      {
	 	        stone.x = newTile.getX();
	 	        stone.y = (newTile.getY() - newTile.getHeight());
	 	      }
	 	    }
	      }
	    }
	    else if ((zone == 8)||(zone == 10)) {
		    // Zones 8 and 10 extend left: a non-double uses dir 90 or -90, a double is positioned
		    // by newTile's rotation alone.
		    float stoneRotation = newTile.getRotation();
		    if (!flag) {
			    if (stoneRotation == 90.0F) {
			      if (dir == 90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = newTile.getY();
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight() * 2.0F);
			        stone.y = (newTile.getY() + newTile.getWidth());
			      }
			    }
			    else if (newTile.getRotation() == -90.0F)
			    {
			      if (dir == 90)
			      {
			        stone.x = newTile.getX();
			        stone.y = (newTile.getY() - newTile.getWidth());
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = newTile.getY();
			      }
			    }
			    else if (newTile.getRotation() == 0.0F)
			    {
			      if (flag1) {
			        // In this zone the half-width shift applies when newTile itself is a double.
			        offset = -newTile.getWidth() / 2.0F;
			      }
			      if (dir == 90)
			      {
			        stone.x = newTile.getX();
			        stone.y = (newTile.getY() + newTile.getWidth() + offset);
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getHeight());
			        stone.y = (newTile.getY() + newTile.getHeight() + offset);
			      }
			    }
			    else if (newTile.getRotation() == 180.0F)
			    {
			      if (flag1) {
			        offset = -newTile.getWidth() / 2.0F;
			      }
			      if (dir == 90)
			      {
			        stone.x = (newTile.getX() - newTile.getWidth());
			        stone.y = (newTile.getY() - newTile.getWidth() + offset);
			      }
			      else if (dir == -90)
			      {
			        stone.x = (newTile.getX() - newTile.getWidth() - newTile.getHeight());
			        stone.y = (newTile.getY() + offset);
			      }
			    }
		    }
		    else if (stoneRotation == 0.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getWidth());
		      stone.y = (newTile.getY() + newTile.getWidth() / 2.0F);
		    }
		    else if (newTile.getRotation() == 180.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getHeight());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getWidth());
		    }
		    else if (newTile.getRotation() == 90.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getHeight() - newTile.getWidth());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
		    }
		    else if (newTile.getRotation() == -90.0F)
		    {
		      stone.x = (newTile.getX() - newTile.getWidth());
		      stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getWidth());
		    }
	    }
	    else if ((zone == 16)||(zone == 20))
	    {
	      // Zones 16 and 20 mirror the left side to the right.
	      float stoneRotation = newTile.getRotation();
	      if (!flag)
	      {
	        if (stoneRotation == 90.0F)
	        {
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = newTile.getY();
	          }
	          else if (dir == -90)
	          {
	            stone.x = newTile.getX();
	            stone.y = (newTile.getY() + newTile.getWidth());
	          }
	        }
	        else if (newTile.getRotation() == -90.0F)
	        {
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight() * 2.0F);
	            stone.y = (newTile.getY() - newTile.getWidth());
	          }
	          else if (dir == -90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = newTile.getY();
	          }
	        }
	        else if (newTile.getRotation() == 0.0F)
	        {
	          if (flag1) {
	            offset = newTile.getWidth() / 2.0F;
	          }
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getWidth() + newTile.getHeight());
	            stone.y = (newTile.getY() + offset);
	          }
	          else if (dir == -90)
	          {
	            stone.x = (newTile.getX() + newTile.getWidth());
	            stone.y = (newTile.getY() + newTile.getWidth() + offset);
	          }
	          
	        }
	        else if (newTile.getRotation() == 180.0F)
	        {
	          if (flag1) {
	            offset = newTile.getWidth() / 2.0F;
	          }
	          if (dir == 90)
	          {
	            stone.x = (newTile.getX() + newTile.getHeight());
	            stone.y = (newTile.getY() - newTile.getHeight() + offset);
	          }
	          else if (dir == -90)
	          {
	            stone.x = newTile.getX();
	            stone.y = (newTile.getY() - newTile.getWidth() + offset);
	          }
	        }
	      }
	      else
	      {
	        if (stoneRotation == 0.0F)
	        {
	          stone.x = (newTile.getX() + newTile.getWidth());
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
	        }
	        else if (newTile.getRotation() == 180.0F)
	        {
	          stone.x = newTile.getX();
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F - newTile.getHeight());
	        }
	        else if (newTile.getRotation() == 90.0F)
	        {
	          stone.x = newTile.getX();
	          stone.y = (newTile.getY() - newTile.getWidth() / 2.0F);
	        }
	        else if (newTile.getRotation() == -90.0F)
	        {
	          stone.x = (newTile.getX() + newTile.getHeight());
	          stone.y = (newTile.getY() - newTile.getWidth() - newTile.getWidth() / 2.0F);
	        }
	      }
	    }
	    
	    // Both coordinates are rounded to whole units before returning, e.g. 120.4 becomes 120;
	    // the centred first-stone path above returns its values unrounded.
	    stone.x = (Math.round(stone.x));
	    stone.y = (Math.round(stone.y));
	    return stone;
	  }
	  
	 

	  /**
	   * Decides the match after a round. Home is checked first, so if both totals have reached
	   * drawsLeft, home wins; if neither has, a next-round message is shown and its callback
	   * starts the next round; otherwise the rival wins. Example: drawsLeft 100 with home 100 and
	   * rival 120 gives home the match.
	   */
	  final void advanceTurn()
	  {
	    Pile homePile1;
	    if (this.columnCount2 >= this.drawsLeft) {
	      homePile1 = this.homePile;
	    } else if (this.columnCount < this.drawsLeft) {
		      showMessage(LocaleManager.getText(TextLookup.TextKey.next_round), new Runnable() {
			        @Override
			        public void run() {
			          // The ad service is reset before resetGame(false), so the new round starts from
			          // the reset ad service.
			          BarChartPanel.this.game.adService.reset();
			          BarChartPanel.this.resetGame(false);
			        }
			      });
	    

	      return;
	    }else {
	      homePile1 = this.firstZone;
	    }
	    onTargetChosen(homePile1);
	  }
	  
	  
	  /**
	   * Called after a stone is placed. If the side that just played has no stones left, the round
	   * ends 600 ms later through finishRound(true) on a Timer thread, which posts its work back
	   * itself; otherwise the turn passes to the other side and nextTurn evaluates it.
	   */
	  final void swapTurn()
	  {
	    if (((this.activeBoard == this.homePile) && (this.firstSeries.size() == 0)) || ((this.activeBoard == this.firstZone) && (this.opponentTiles.size() == 0)))
	    {
	      final Timer roundTimer = new Timer();
	      roundTimer.schedule(new TimerTask()
			        {
			          
			          @Override
			          public void run()
			          {
			            // cancel() after the single run ends this timer's thread.
			            roundTimer.cancel();
			            BarChartPanel.this.finishRound(true);
			          }
	      }, 600L);
	    }
	    else
	    {
	      // Alternates by identity; compact mode then forces homePile again.
	      this.activeBoard = (this.activeBoard == this.homePile ? this.firstZone : this.homePile);
	      if (this.compact) {
	        this.activeBoard = this.homePile;
	      }
	      flipTurnIndicator();
	      nextTurn();
	    }
	  }
	  
	  
	 
	  /**
	   * Rebuilds one saved stone from its StoneRecord JSON. The actor is not new: takeStoneAt
	   * pulls the matching stone out of the boneyard, so start() fills the boneyard first and
	   * every saved stone must still be in it. Fields mirror saveState: visible to head, offsetX
	   * to arm, offsetY to segment, skinName to parent name, and the saved rotation restores both
	   * rotation and angle.
	   */
	  private StoneActor createTile(String newTile, boolean tileInHand)
	  {
		
	    StoneRecord stoneInfo = new Json().fromJson(StoneRecord.class, newTile);
	    StoneActor tile = takeStoneAt(stoneInfo.tileY, stoneInfo.tileX);
	  
	    // start() passes true for home and chain stones and false for rival stones, so only the
	    // rival hand comes back face down.
	    tile.setFaceUp(tileInHand);
	    

	    tile.setHeadOpen(stoneInfo.visible);
	    tile.setSolid(stoneInfo.solid);
	    tile.setCracked(stoneInfo.cracked);
	    tile.setLocked(stoneInfo.locked);
	    tile.setParentName(stoneInfo.skinName);

	    tile.setArm(stoneInfo.offsetX);
	    tile.setSegment(stoneInfo.offsetY);
	    tile.setX(stoneInfo.x);
	    tile.setY(stoneInfo.y);
	    tile.setRotation(stoneInfo.rotation);
	    tile.setWidth(stoneInfo.width);
	    tile.setHeight(stoneInfo.height);
	    tile.setAngle(stoneInfo.rotation);


	    return tile;
	  }
	

	// Places tile next to previous and animates the chain. Arms: 1 = first tile, 8 and 16 = the two
	// main ends, 2 and 4 = the extra ends in ALL_FIVE. With measureOnly set, only the segment the
	// tile would take is returned.
	final int arrangeTiles(StoneActor tile, StoneActor previous, int bumpDirection, boolean reset, boolean measureOnly, int callbackValue) {
		// Home stones lose their playable marks before the placement; nextTurn marks them again
		// later.
		for (StoneActor handTile : firstSeries) {
			handTile.setPlayable(false, false);
		}
		// In measure mode the tile is appended for the length of the call, so the loop below
		// treats it as the newest stone; it is removed again before the segment is returned.
		if (measureOnly) {
			chainTiles.add(tile);
		}
		// The new stone inherits the arm of the stone it joins; the first stone of a round gets 1.
		int fallbackArm = previous == null ? 1 : previous.getArm();
		int arm = 8;
		if (!measureOnly) {
			// Joining the first stone (arm 1) decides which arm the chain grows on. Flag
			// convention used throughout: isHeadOpen() means the tileY half is still free and
			// isSolid() the tileX half.
			if (previous != null && previous.getArm() == 1) {
				if (previous.tileY == previous.tileX && previous.isHeadOpen() && previous.isSolid()) {
					// A double with both ends free takes the requested side, or a random one of 16
					// and 8 when side is -1; that end of the double closes and the side becomes
					// the arm.
					if (bumpDirection == -1) {
						if (random.nextBoolean()) {
							bumpDirection = 16;
						} else {
							bumpDirection = 8;
						}
					}
					if (bumpDirection == 16) {
						previous.setSolid(false);
						int pips = previous.tileX;
						// The new stone keeps free the half that did not join: joining on its
						// tileY leaves tileX free (solid), joining on its tileX leaves tileY free
						// (head).
						if (pips != tile.tileY) {
							if (pips == tile.tileX) {
								tile.setSolid(false);
								tile.setHeadOpen(true);
							}
						} else {
							tile.setHeadOpen(false);
							tile.setSolid(true);
						}
					} else if (bumpDirection == 8) {
						previous.setHeadOpen(false);
						int pips = previous.tileY;
						if (pips != tile.tileY) {
							if (pips == tile.tileX) {
								tile.setSolid(false);
								tile.setHeadOpen(true);
							}
						} else {
							tile.setHeadOpen(false);
							tile.setSolid(true);
						}
					}
					arm = bumpDirection;
				} else if (previous.tileY == previous.tileX && previous.isHeadOpen() && !previous.isSolid()) {
					previous.setHeadOpen(false);
					int pips = previous.tileY;
					if (pips == tile.tileY) {
						tile.setHeadOpen(false);
						tile.setSolid(true);
					} else if (pips == tile.tileX) {
						tile.setSolid(false);
						tile.setHeadOpen(true);
					}
				} else if (previous.tileY == previous.tileX && !previous.isHeadOpen() && previous.isSolid()) {
					previous.setSolid(false);
					int pips = previous.tileX;
					if (pips == tile.tileY) {
						tile.setHeadOpen(false);
						tile.setSolid(true);
					} else if (pips == tile.tileX) {
						tile.setSolid(false);
						tile.setHeadOpen(true);
					}
					arm = 16;
				} else {
					// In ALL_FIVE a double with both extra ends free picks side 2 or 4 (random
					// when side is -1); with only the cracked end free the arm is 2, with only the
					// locked end free it is 4.
					if (gameMode != GameModes.GameMode.ALL_FIVE || previous.tileY != previous.tileX || !previous.isLocked() || !previous.isCracked()) {
						if (gameMode == GameModes.GameMode.ALL_FIVE && previous.tileY == previous.tileX && previous.isCracked() && !previous.isLocked()) {
							previous.setCracked(false);
							int pips = previous.tileY;
							if (pips == tile.tileY) {
								tile.setHeadOpen(false);
								tile.setSolid(true);
							} else if (pips == tile.tileX) {
								tile.setSolid(false);
								tile.setHeadOpen(true);
							}
							arm = 2;
						} else if (gameMode == GameModes.GameMode.ALL_FIVE && previous.tileY == previous.tileX && !previous.isCracked() && previous.isLocked()) {
							previous.setLocked(false);
							int pips = previous.tileY;
							if (pips == tile.tileY) {
								tile.setHeadOpen(false);
								tile.setSolid(true);
							} else if (pips == tile.tileX) {
								tile.setSolid(false);
								tile.setHeadOpen(true);
							}
							arm = 4;
						} else {
							// A joint on a non-double first tile: the arm is taken from getRotation() of
							// previous. When the head end joins, 90 gives 8 and -90 gives 16; when
							// the tail end joins, the mapping is reversed. Other values keep the
							// inherited arm.
							if (previous.tileY == tile.tileY) {
								if (previous.getRotation() == 90.0F) {
									fallbackArm = 8;
								} else if (previous.getRotation() == -90.0F) {
									fallbackArm = 16;
								}
								previous.setHeadOpen(false);
								tile.setHeadOpen(false);
								tile.setSolid(true);
							} else if (previous.isHeadOpen() && previous.tileY == tile.tileX) {
								if (previous.getRotation() == 90.0F) {
									fallbackArm = 8;
								} else if (previous.getRotation() == -90.0F) {
									fallbackArm = 16;
								}
								previous.setHeadOpen(false);
								tile.setSolid(false);
								tile.setHeadOpen(true);
							} else if (previous.isSolid() && previous.tileX == tile.tileX) {
								if (previous.getRotation() == 90.0F) {
									fallbackArm = 16;
								} else if (previous.getRotation() == -90.0F) {
									fallbackArm = 8;
								}
								previous.setSolid(false);
								tile.setSolid(false);
								tile.setHeadOpen(true);
							} else if (previous.isSolid() && previous.tileX == tile.tileY) {
								if (previous.getRotation() == 90.0F) {
									fallbackArm = 16;
								} else if (previous.getRotation() == -90.0F) {
									fallbackArm = 8;
								}
								previous.setSolid(false);
								tile.setHeadOpen(false);
								tile.setSolid(true);
							}
							arm = fallbackArm;
						}
					} else {
						if (bumpDirection == -1) {
							if (random.nextBoolean()) {
								bumpDirection = 2;
							} else {
								bumpDirection = 4;
							}
						}
						if (bumpDirection == 2) {
							previous.setCracked(false);
							int pips = previous.tileY;
							if (pips != tile.tileY) {
								if (pips == tile.tileX) {
									tile.setSolid(false);
									tile.setHeadOpen(true);
								}
							} else {
								tile.setHeadOpen(false);
								tile.setSolid(true);
							}
						} else if (bumpDirection == 4) {
							previous.setLocked(false);
							int pips = previous.tileY;
							if (pips != tile.tileY) {
								if (pips == tile.tileX) {
									tile.setSolid(false);
									tile.setHeadOpen(true);
								}
							} else {
								tile.setHeadOpen(false);
								tile.setSolid(true);
							}
						}
						arm = bumpDirection;
					}
				}
			} else {
				// Any later stone. A first stone opens both regular ends, plus cracked and locked
				// in ALL_FIVE, giving four free ends there. Otherwise the joint is searched in
				// this order: previous head against the new tileY, head against tileX, solid
				// against tileX, solid against tileY; the joined ends close and the new stone's
				// other half stays free. No match changes no flags.
				if (previous == null) {
					tile.setHeadOpen(true);
					tile.setSolid(true);
					if (gameMode == GameModes.GameMode.ALL_FIVE) {
						tile.setLocked(true);
						tile.setCracked(true);
					}
				} else if (previous.isHeadOpen() && previous.tileY == tile.tileY) {
					previous.setHeadOpen(false);
					tile.setHeadOpen(false);
					tile.setSolid(true);
				} else if (previous.isHeadOpen() && previous.tileY == tile.tileX) {
					previous.setHeadOpen(false);
					tile.setSolid(false);
					tile.setHeadOpen(true);
				} else if (!previous.isSolid() || previous.tileX != tile.tileX) {
					if (previous.isSolid() && previous.tileX == tile.tileY) {
						previous.setSolid(false);
						tile.setHeadOpen(false);
						tile.setSolid(true);
					}
				} else {
					previous.setSolid(false);
					tile.setSolid(false);
					tile.setHeadOpen(true);
				}
				arm = fallbackArm;
			}
		} else {
			arm = fallbackArm;
		}
		// Leg limits derive from cellScale: 14 gives halfEdge 26. Arms 8 and 16 turn after
		// halfEdge / 2 units on their first two legs (9 on the first leg in ALL_FIVE), after
		// halfEdge + 7 on the third and halfEdge + 6 on the fourth. A non-double adds 4 units to a
		// leg's counter and a double 2.
		int halfEdge = (int) (cellScale * 2.0F) - 2;
		// segment starts as the arm and is overridden below; tailSegment and headSegment track the
		// last segment seen on arms 16 and 8.
		int segment = arm;
		int tailSegment = 16;
		int lowerStraight = 0;
		int tailSecond = 0;
		int headStraight = 0;
		int tailStraight = 0;
		int headFourth = 0;
		int tailFourth = 0;
		int upperStraight = 0;
		int upperSecond = 0;
		int tailThird = 0;
		int headSecond = 0;
		int headThird = 0;
		int angle = 0;
		int upperStarted = 0;
		int lowerStarted = 0;
		int tailCornerDouble = 0;
		int tailFourthDouble = 0;
		int lowerSecond = 0;
		int headCornerDouble = 0;
		int tailThirdDouble = 0;
		int headFourthDouble = 0;
		int headThirdDouble = 0;
		int tailTurnDouble = 0;
		int headTurnDouble = 0;
		int headSegment = 8;
		float horizontalOffset = 0.0F;
		float verticalOffset = 0.0F;
		// The counters are rebuilt from scratch on every call by walking the whole chain in play
		// order. Only the newest stone, the last entry just appended by moveCard or by measure
		// mode, is placed, using the counters left by the stones before it.
		for (int index = 0; index < chainTiles.size(); index++) {
			StoneActor chainTile = chainTiles.get(index);
			float tileAngle = chainTile.getAngle();
			if (index == chainTiles.size() - 1) {
				int shiftLeft;
				int shiftRight;
				int shiftUp;
				int shiftDown;
				shiftsReady: {
					angleReady: {
						keepAngle: {
							noShift: {
								armDone: {
									// Arm 16 is handled in the else branch much further down; arms
									// 2 and 4 inside the next block, and arm 8 after that block.
									if (arm != 16) {
										clearDown: {
											clearLeftAndDown: {
												if (arm != 8) {
													angleMinus90: {
														angle90: {
															angle0: {
																// Arm 2 (ALL_FIVE only) goes one stone up from the
																// first stone (segment 2), then left (8), turns down
																// (4) once upperStraight would pass halfEdge / 2 +
																// 2, and turns right (16) once upperSecond would
																// pass halfEdge / 2 + 11.
																if (arm == 2) {
																	upperAngle0: {
																		upperAngle180: {
																			if (previous.getSegment() != 1) {
																				upperAngle90: {
																					if (previous.getSegment() != 2) {
																						if (previous.getSegment() != 8) {
																							if (previous.getSegment() != 4) {
																								if (previous.getSegment() == 16) {
																									// Every leg sets the angle by the same rule: a
																									// double gets one fixed angle, and a non-double gets
																									// one of two opposite angles depending on whether
																									// its tileY or its tileX equals a value of previous,
																									// so the joining half faces the joint; matching
																									// neither leaves angle at 0.
																									int newHead = tile.tileY;
																									int newTail = tile.tileX;
																									if (newHead == newTail) {
																										shiftDown = 0;
																										segment = 16;
																										break angle0;
																									}
																									int prevHead = previous.tileY;
																									if (prevHead != newHead) {
																										int prevTail = previous.tileX;
																										if (prevTail != newHead) {
																											if (prevHead != newTail && prevTail != newTail) {
																												shiftDown = 0;
																												segment = 16;
																												break keepAngle;
																											}
																											shiftDown = 0;
																											segment = 16;
																											break angleMinus90;
																										}
																									}
																									shiftDown = 0;
																									segment = 16;
																									break angle90;
																								}
																								break noShift;
																							}
																							int newHead = tile.tileY;
																							int newTail = tile.tileX;
																							// Upper arm, down leg: stays segment 4 while
																							// upperSecond plus this stone stays within halfEdge
																							// / 2 + 11, otherwise turns right to 16.
																							if (!((newHead == newTail ? 2 : 4) + upperSecond
																									<= halfEdge / 2.0F + 11.0F)) {
																								if (newHead == newTail) {
																									shiftDown = 0;
																									segment = 16;
																									break angle0;
																								}
																								int prevHead = previous.tileY;
																								if (prevHead != newHead) {
																									int prevTail = previous.tileX;
																									if (prevTail != newHead) {
																										if (prevHead != newTail && prevTail != newTail) {
																											shiftDown = 0;
																											segment = 16;
																											break keepAngle;
																										}
																										shiftDown = 0;
																										segment = 16;
																										break angleMinus90;
																									}
																								}
																								shiftDown = 0;
																								segment = 16;
																								break angle90;
																							}
																							upperSecond += newHead == newTail ? 2 : 4;
																							if (newHead == newTail) {
																								segment = 4;
																								break upperAngle90;
																							}
																							int prevHead = previous.tileY;
																							int prevTail;
																							if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																								if (prevHead != newTail && prevTail != newTail) {
																									segment = 4;
																									shiftRight = 0;
																									shiftUp = 0;
																									break clearLeftAndDown;
																								}
																								segment = 4;
																								break upperAngle180;
																							}
																							segment = 4;
																							break upperAngle0;
																						}
																						int newHead = tile.tileY;
																						int newTail = tile.tileX;
																						// Upper arm, left leg: turns down to 4 once
																						// upperStraight plus this stone would pass halfEdge
																						// / 2 + 2.
																						if ((newHead == newTail ? 2 : 4) + upperStraight > halfEdge / 2 + 2) {
																							if (newHead == newTail) {
																								segment = 4;
																								break upperAngle90;
																							}
																							int prevHead = previous.tileY;
																							int prevTail;
																							if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																								if (prevHead != newTail && prevTail != newTail) {
																									segment = 4;
																									shiftRight = 0;
																									shiftUp = 0;
																									break clearLeftAndDown;
																								}
																								segment = 4;
																								break upperAngle180;
																							}
																							segment = 4;
																							break upperAngle0;
																						}
																						upperStraight += newHead == newTail ? 2 : 4;
																						if (newHead == newTail) {
																							segment = 8;
																							break upperAngle0;
																						}
																						int prevHead = previous.tileY;
																						int prevTail;
																						if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																							if (prevHead != newTail && prevTail != newTail) {
																								segment = 8;
																								shiftRight = 0;
																								shiftUp = 0;
																								break clearLeftAndDown;
																							}
																							segment = 8;
																							break upperAngle90;
																						}
																					} else {
																						// The stone after the first upward one always turns
																						// left to segment 8.
																						int newHead = tile.tileY;
																						int newTail = tile.tileX;
																						if (newHead == newTail) {
																							segment = 8;
																							break upperAngle0;
																						}
																						int prevHead = previous.tileY;
																						int prevTail;
																						if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																							if (prevHead != newTail && prevTail != newTail) {
																								segment = 8;
																								shiftRight = 0;
																								shiftUp = 0;
																								break clearLeftAndDown;
																							}
																							segment = 8;
																							break upperAngle90;
																						}
																					}
																					segment = 8;
																					shiftRight = 0;
																					shiftUp = 0;
																					shiftLeft = 0;
																					angle = -90;
																					break clearDown;
																				}
																				shiftRight = 0;
																				shiftUp = 0;
																				shiftLeft = 0;
																				angle = 90;
																				break clearDown;
																			}
																			int prevHead = previous.tileY;
																			int newHead = tile.tileY;
																			int prevTail;
																			if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																				int newTail = tile.tileX;
																				if (prevHead == newTail || prevTail == newTail) {
																					segment = 2;
																					break upperAngle0;
																				}
																				segment = 2;
																				shiftRight = 0;
																				shiftUp = 0;
																				break clearLeftAndDown;
																			}
																			segment = 2;
																		}
																		shiftRight = 0;
																		shiftUp = 0;
																		shiftLeft = 0;
																		angle = 180;
																		break clearDown;
																	}
																	shiftRight = 0;
																	shiftUp = 0;
																	shiftLeft = 0;
																	angle = 0;
																	break clearDown;
																}
																// Arm 4 mirrors arm 2: one stone down (4), then
																// right (16), up (2) once lowerStraight would pass
																// halfEdge / 2 + 2, and left (8) once lowerSecond
																// would pass halfEdge / 2 + 11.
																if (arm == 4) {
																	if (previous.getSegment() == 1) {
																		int prevHead = previous.tileY;
																		int newHead = tile.tileY;
																		int prevTail;
																		if (prevHead == newHead || (prevTail = previous.tileX) == newHead) {
																			shiftDown = 0;
																			segment = 4;
																			break angle0;
																		}
																		int newTail = tile.tileX;
																		if (prevHead != newTail && prevTail != newTail) {
																			shiftDown = 0;
																			segment = 4;
																			break keepAngle;
																		}
																		shiftDown = 0;
																		segment = 4;
																	} else {
																		// The stone after the first downward one always
																		// turns right to 16.
																		if (previous.getSegment() == 4) {
																			int newHead = tile.tileY;
																			int newTail = tile.tileX;
																			if (newHead == newTail) {
																				shiftDown = 0;
																				segment = 16;
																				break angle0;
																			}
																			int prevHead = previous.tileY;
																			if (prevHead != newHead) {
																				int prevTail = previous.tileX;
																				if (prevTail != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 16;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 16;
																					break angleMinus90;
																				}
																			}
																			shiftDown = 0;
																			segment = 16;
																			break angle90;
																		}
																		if (previous.getSegment() != 16) {
																			if (previous.getSegment() != 2) {
																				if (previous.getSegment() != 8) {
																					break noShift;
																				}
																				int newHead = tile.tileY;
																				int newTail = tile.tileX;
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 8;
																					break angle0;
																				}
																				int prevHead = previous.tileY;
																				int prevTail;
																				if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 8;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 8;
																					break angle90;
																				}
																				shiftDown = 0;
																				segment = 8;
																				break angleMinus90;
																			}
																			int newHead = tile.tileY;
																			int newTail = tile.tileX;
																			float halfLimit = halfEdge / 2.0F;
																			if (!(lowerSecond + (newHead == newTail ? 2 : 4) <= halfLimit + 11.0F)) {
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 8;
																					break angle0;
																				}
																				int prevHead = previous.tileY;
																				int prevTail;
																				if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																					if (prevHead != newTail && prevTail != newTail) {
																						shiftDown = 0;
																						segment = 8;
																						break keepAngle;
																					}
																					shiftDown = 0;
																					segment = 8;
																					break angle90;
																				}
																				shiftDown = 0;
																				segment = 8;
																				break angleMinus90;
																			}
																			lowerSecond += newHead == newTail ? 2 : 4;
																			// On the lower arm's up leg the stone may also shift
																			// down: reach is lowerSecond − 4, and while
																			// tailSecond is below it the shift is their
																			// difference capped at the stone's own 2 or 4,
																			// dropped to 0 if it would take the reach past
																			// halfEdge / 2.
																			int reach = lowerSecond - 4;
																			if (tailSecond < reach) {
																				shiftDown = Math.min(reach - tailSecond, newHead == newTail ? 2 : 4);
																			} else {
																				shiftDown = 0;
																			}
																			if (!(reach + shiftDown <= halfLimit)) {
																				shiftDown = 0;
																			}
																			int head = tile.tileY;
																			int tail = tile.tileX;
																			if (head == tail) {
																				segment = 2;
																				break angle90;
																			}
																			int prevHead = previous.tileY;
																			int prevTail;
																			if (prevHead != head && (prevTail = previous.tileX) != head) {
																				if (prevHead != tail && prevTail != tail) {
																					segment = 2;
																					break keepAngle;
																				}
																				segment = 2;
																				break angle0;
																			}
																		} else {
																			int newHead = tile.tileY;
																			int newTail = tile.tileX;
																			// Lower arm, right leg: turns up to 2 once
																			// lowerStraight plus this stone would pass halfEdge
																			// / 2 + 2.
																			if (lowerStraight + (newHead == newTail ? 2 : 4)
																					<= halfEdge / 2.0F + 2.0F) {
																				lowerStraight += newHead == newTail ? 2 : 4;
																				if (newHead == newTail) {
																					shiftDown = 0;
																					segment = 16;
																					shiftRight = 0;
																					shiftUp = 0;
																					shiftLeft = 0;
																					angle = 0;
																					break shiftsReady;
																				}
																				int prevHead = previous.tileY;
																				if (prevHead != newHead) {
																					int prevTail = previous.tileX;
																					if (prevTail != newHead) {
																						if (prevHead != newTail && prevTail != newTail) {
																							shiftDown = 0;
																							segment = 16;
																							break keepAngle;
																						}
																						shiftDown = 0;
																						segment = 16;
																						break angleMinus90;
																					}
																				}
																				shiftDown = 0;
																				segment = 16;
																				break angle90;
																			}
																			if (newHead == newTail) {
																				shiftDown = 0;
																				segment = 2;
																				break angle90;
																			}
																			int prevHead = previous.tileY;
																			int prevTail;
																			if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																				if (prevHead != newTail && prevTail != newTail) {
																					shiftDown = 0;
																					segment = 2;
																					break keepAngle;
																				}
																				shiftDown = 0;
																				segment = 2;
																				break angle0;
																			}
																			shiftDown = 0;
																		}
																		segment = 2;
																	}
																	shiftRight = 0;
																	shiftUp = 0;
																	shiftLeft = 0;
																	angle = 180;
																	break angleReady;
																}
																break noShift;
															}
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = 0;
															break angleReady;
														}
														shiftRight = 0;
														shiftUp = 0;
														shiftLeft = 0;
														angle = 90;
														break angleReady;
													}
													shiftRight = 0;
													shiftUp = 0;
													shiftLeft = 0;
													angle = -90;
													break angleReady;
												}
												// Arm 8 (head) runs left (8), turns down (4), right
												// (16), up (2) and finally left again (10), moving
												// to the next leg when the current leg's counter
												// would pass its limit.
												if (previous.getSegment() != 1 && headSegment != 8) {
													if (headSegment == 4) {
														// Before the down leg is measured, tailSecond is
														// raised to at least 9.
														tailSecond = Math.max(tailSecond, 9);
														int newHead = tile.tileY;
														int newTail = tile.tileX;
														if (newHead == newTail) {
															shiftUp = 2;
														} else {
															shiftUp = 4;
														}
														int total = headSecond + shiftUp;
														if (total <= halfEdge / 2.0F) {
															// The first double on this leg also adds one unit to
															// headStraight and shifts the stone right by a
															// quarter stone; headCornerDouble remembers that
															// this happened.
															if (headCornerDouble == 0 && newHead == newTail) {
																headStraight++;
																shiftRight = 1;
																headCornerDouble = 1;
															} else {
																shiftRight = 0;
															}
															if (newHead == newTail) {
																segment = 4;
																angle = 90;
															} else {
																int prevHead = previous.tileY;
																if (prevHead != newHead) {
																	int prevTail = previous.tileX;
																	if (prevTail != newHead) {
																		if (prevHead != newTail && prevTail != newTail) {
																			segment = 4;
																		} else {
																			segment = 4;
																			angle = 180;
																		}
																	} else {
																		segment = 4;
																		angle = 0;
																	}
																} else {
																	segment = 4;
																	angle = 0;
																}
															}
														} else {
															headThird += newHead == newTail ? 2 : 4;
															if (headThirdDouble == 0 && newHead == newTail) {
																headSecond++;
																shiftUp = 1;
																headThirdDouble = 1;
															} else {
																shiftUp = 0;
															}
															if (newHead == newTail) {
																total = headSecond;
																segment = 16;
																shiftRight = 0;
																angle = 0;
															} else {
																int prevHead = previous.tileY;
																int prevTail;
																if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																	if (prevHead != newTail && prevTail != newTail) {
																		total = headSecond;
																		segment = 16;
																		shiftRight = 0;
																	} else {
																		total = headSecond;
																		segment = 16;
																		shiftRight = 0;
																		angle = -90;
																	}
																} else {
																	total = headSecond;
																	segment = 16;
																	shiftRight = 0;
																	angle = 90;
																}
															}
														}
														if (tailSecond + total + shiftUp < tailFourth) {
															headSecond = total;
															shiftUp = 0;
														} else {
															headSecond = total;
														}
														shiftLeft = 0;
														shiftDown = 0;
														break armDone;
													}
													// Head arm, right leg: stays 16 while headThird plus
													// this stone stays within halfEdge + 7, otherwise
													// turns up to 2 and the stone's units go to
													// headFourth.
													if (headSegment == 16) {
														tailSecond = Math.max(tailSecond, 9);
														int newHead = tile.tileY;
														int newTail = tile.tileX;
														if (newHead == newTail) {
															shiftLeft = 2;
														} else {
															shiftLeft = 4;
														}
														int total = headThird + shiftLeft;
														if (total <= halfEdge + 7) {
															if (headThirdDouble == 0 && newHead == newTail) {
																headSecond++;
																headThirdDouble = 1;
																shiftUp = 1;
															} else {
																shiftUp = 0;
															}
															int limit = headStraight + tailStraight;
															// Only the part of this leg beyond headStraight +
															// tailStraight shifts the stone: with that sum 10,
															// headThird 8 and total 12, shiftLeft becomes 2.
															if (headThird <= limit) {
																if (total > limit) {
																	shiftLeft = total - limit;
																} else {
																	shiftLeft = 0;
																}
															}
															if (newHead == newTail) {
																segment = 16;
																angle = 0;
															} else {
																int prevHead = previous.tileY;
																if (prevHead != newHead) {
																	int prevTail = previous.tileX;
																	if (prevTail != newHead) {
																		if (prevHead != newTail && prevTail != newTail) {
																			segment = 16;
																		} else {
																			segment = 16;
																			angle = -90;
																		}
																	} else {
																		segment = 16;
																		angle = 90;
																	}
																} else {
																	segment = 16;
																	angle = 90;
																}
															}
														} else {
															headFourth += newHead == newTail ? 2 : 4;
															if (headThirdDouble == 0 && newHead == newTail) {
																headThird++;
																shiftLeft = 1;
																headThirdDouble = 1;
															} else {
																shiftLeft = 0;
															}
															if (newHead == newTail) {
																total = headThird;
																segment = 2;
																angle = 90;
																shiftUp = 0;
															} else {
																int prevHead = previous.tileY;
																int prevTail;
																if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
																	if (prevHead != newTail && prevTail != newTail) {
																		total = headThird;
																		segment = 2;
																	} else {
																		total = headThird;
																		segment = 2;
																		angle = 0;
																	}
																} else {
																	total = headThird;
																	segment = 2;
																	angle = 180;
																}
																shiftUp = 0;
															}
														}
														headThird = total;
														shiftRight = 0;
														shiftDown = 0;
														break angleReady;
													}
													// Head arm, up leg: the stone counts one unit more
													// when a double widened the right leg; at halfEdge +
													// 6 or more the chain turns left as segment 10 and
													// the units go to tailThird.
													if (headSegment == 2) {
														int newHead = tile.tileY;
														int newTail = tile.tileX;
														if (newHead == newTail) {
															shiftDown = 2;
														} else {
															shiftDown = 4;
														}
														if (headThirdDouble != 0) {
															shiftDown++;
														}
														int total = headFourth + shiftDown;
														if (total < halfEdge + 6) {
															if (headTurnDouble == 0 && newHead == newTail) {
																headThird++;
																headTurnDouble = 1;
																shiftLeft = 1;
															} else {
																shiftLeft = 0;
															}
															int limit = headSecond + tailSecond;
															if (headFourth <= limit) {
																if (total > limit) {
																	shiftDown = total - limit;
																} else {
																	shiftDown = 0;
																}
															}
															if (newHead == newTail) {
																angle = 90;
															} else {
																int prevHead = previous.tileY;
																if (prevHead != newHead) {
																	int prevTail = previous.tileX;
																	if (prevTail != newHead) {
																		if (prevHead == newTail || prevTail == newTail) {
																			angle = 0;
																		}
																	} else {
																		angle = 180;
																	}
																} else {
																	angle = 180;
																}
															}
															segment = 2;
														} else {
															total = headFourth;
															tailThird += newHead == newTail ? 2 : 4;
															if (headFourthDouble == 0 && newHead == newTail) {
																shiftDown = 1;
																headFourthDouble = 1;
															} else {
																shiftDown = 0;
															}
															if (newHead == newTail) {
																angle = 0;
																shiftLeft = 0;
																segment = 10;
															} else {
																int prevHead = previous.tileY;
																if (prevHead != newHead) {
																	int prevTail = previous.tileX;
																	if (prevTail != newHead) {
																		if (prevHead == newTail || prevTail == newTail) {
																			angle = 90;
																		}
																	} else {
																		angle = -90;
																	}
																} else {
																	angle = -90;
																}
																shiftLeft = 0;
																segment = 10;
															}
														}
														shiftRight = 0;
														shiftUp = 0;
														headFourth = total;
														break armDone;
													}
													// Segment 10 is the last head leg and never turns
													// again.
													if (headSegment == 10) {
														if (headFourthDouble == 0 && tile.tileY == tile.tileX) {
															shiftDown = 1;
															headFourthDouble = 1;
														} else {
															shiftDown = 0;
														}
														int newHead = tile.tileY;
														int newTail = tile.tileX;
														if (newHead == newTail) {
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = 0;
															segment = 10;
															break angleReady;
														}
														int prevHead = previous.tileY;
														int prevTail;
														if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
															if (prevHead != newTail && prevTail != newTail) {
																segment = 10;
																shiftRight = 0;
																shiftUp = 0;
																shiftLeft = 0;
															} else {
																segment = 10;
																shiftRight = 0;
																shiftUp = 0;
																shiftLeft = 0;
																angle = 90;
															}
														} else {
															segment = 10;
															shiftRight = 0;
															shiftUp = 0;
															shiftLeft = 0;
															angle = -90;
														}
														break armDone;
													}
													break noShift;
												}
												int newHead = tile.tileY;
												int newTail = tile.tileX;
												if (newHead == newTail) {
													shiftRight = 2;
												} else {
													shiftRight = 4;
												}
												int total = headStraight + shiftRight;
												float totalLength = total;
												// First head leg: a stone continues left while
												// headStraight stays within the limit (9 in
												// ALL_FIVE, halfEdge / 2 otherwise); past it the
												// chain turns down and the stone's 2 or 4 units go
												// to headSecond.
												if (totalLength <= (gameMode == GameModes.GameMode.ALL_FIVE ? 9.0F : halfEdge / 2.0F)) {
													if (newHead == newTail) {
														headStraight = total;
														segment = 8;
														shiftUp = 0;
														angle = 0;
													} else {
														int prevHead = previous.tileY;
														int prevTail;
														if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
															if (prevHead != newTail && prevTail != newTail) {
																headStraight = total;
																segment = 8;
																shiftUp = 0;
															} else {
																headStraight = total;
																segment = 8;
																shiftUp = 0;
																angle = 90;
															}
														} else {
															headStraight = total;
															segment = 8;
															shiftUp = 0;
															angle = -90;
														}
													}
												} else {
													if (newHead == newTail) {
														shiftUp = 2;
													} else {
														shiftUp = 4;
													}
													headSecond += shiftUp;
													if (headCornerDouble == 0 && newHead == newTail) {
														headStraight++;
														shiftRight = 1;
														headCornerDouble = 1;
													} else {
														shiftRight = 0;
													}
													if (newHead != newTail) {
														int prevHead = previous.tileY;
														if (prevHead != newHead) {
															int prevTail = previous.tileX;
															if (prevTail != newHead) {
																if (prevHead != newTail && prevTail != newTail) {
																	segment = 4;
																} else {
																	segment = 4;
																	angle = 180;
																}
															} else {
																segment = 4;
																angle = 0;
															}
														} else {
															segment = 4;
															angle = 0;
														}
													} else {
														segment = 4;
														angle = 90;
													}
												}
												if (Math.max(tailStraight, 9) + headStraight + shiftRight >= tailThird) {
													shiftLeft = 0;
													shiftDown = 0;
													break angleReady;
												}
												shiftRight = 0;
											}
											shiftLeft = 0;
										}
										shiftDown = 0;
									} else if (previous.getSegment() != 1 && previous.getSegment() != 16) {
										// Tail arm, up leg: stays 2 while tailSecond stays within
										// halfEdge / 2, otherwise turns left to 8 and the units go
										// to tailThird.
										if (tailSegment == 2) {
											if (tile.tileY == tile.tileX) {
												shiftDown = 2;
											} else {
												shiftDown = 4;
											}
											headSecond = Math.max(headSecond, 9);
											int total = tailSecond + shiftDown;
											if (total <= halfEdge / 2.0F) {
												int lowerReach = lowerSecond - 4;
												if (total <= lowerReach) {
													shiftDown = 0;
												} else if (gameMode == GameModes.GameMode.ALL_FIVE) {
													shiftDown = Math.min(total - lowerReach, shiftDown);
												}
												if (tailCornerDouble == 0 && tile.tileY == tile.tileX) {
													tailStraight++;
													shiftLeft = 1;
													tailCornerDouble = 1;
												} else {
													shiftLeft = 0;
												}
												int head = tile.tileY;
												int tail = tile.tileX;
												if (head == tail) {
													tailSecond = total;
													segment = 2;
													angle = 90;
												} else {
													int prevHead = previous.tileY;
													int prevTail;
													if (prevHead != head && (prevTail = previous.tileX) != head) {
														if (prevHead != tail && prevTail != tail) {
															tailSecond = total;
															segment = 2;
														} else {
															tailSecond = total;
															segment = 2;
															angle = 0;
														}
													} else {
														tailSecond = total;
														segment = 2;
														angle = 180;
													}
												}
											} else {
												int head = tile.tileY;
												int tail = tile.tileX;
												tailThird += head == tail ? 2 : 4;
												if (tailThirdDouble == 0 && head == tail) {
													tailSecond++;
													shiftDown = 1;
													tailThirdDouble = 1;
												} else {
													shiftDown = 0;
												}
												if (head == tail) {
													segment = 8;
													angle = 0;
												} else {
													int prevHead = previous.tileY;
													if (prevHead != head) {
														int prevTail = previous.tileX;
														if (prevTail != head) {
															if (prevHead != tail && prevTail != tail) {
																segment = 8;
															} else {
																segment = 8;
																angle = 90;
															}
														} else {
															segment = 8;
															angle = -90;
														}
													} else {
														segment = 8;
														angle = -90;
													}
												}
												shiftLeft = 0;
											}
											if (tailSecond + headSecond + shiftDown < headFourth) {
												shiftRight = 0;
												shiftDown = 0;
											} else {
												shiftRight = 0;
											}
											shiftUp = 0;
										} else if (tailSegment != 8) {
											// Tail arm, down leg: mirror of the head's up leg;
											// past halfEdge + 6 it turns right as segment 20 and
											// the units go to headThird.
											if (tailSegment == 4) {
												int newHead = tile.tileY;
												int newTail = tile.tileX;
												if (newHead == newTail) {
													shiftUp = 2;
												} else {
													shiftUp = 4;
												}
												if (tailThirdDouble != 0) {
													shiftUp++;
												}
												int total = tailFourth + shiftUp;
												if (total <= halfEdge + 6) {
													if (tailTurnDouble == 0 && newHead == newTail) {
														tailThird++;
														tailTurnDouble = 1;
														shiftRight = 1;
													} else {
														shiftRight = 0;
													}
													int limit = headStraight + tailStraight;
													if (tailFourth <= limit) {
														shiftUp = total > limit ? total - limit : 0;
													}
													if (newHead == newTail) {
														angle = 90;
													} else {
														int prevHead = previous.tileY;
														if (prevHead != newHead) {
															int prevTail = previous.tileX;
															if (prevTail != newHead) {
																if (prevHead == newTail || prevTail == newTail) {
																	angle = 180;
																}
															} else {
																angle = 0;
															}
														} else {
															angle = 0;
														}
													}
													segment = 4;
												} else {
													headThird += newHead == newTail ? 2 : 4;
													if (tailFourthDouble == 0 && newHead == newTail) {
														shiftUp = 1;
														tailFourthDouble = 1;
													} else {
														shiftUp = 0;
													}
													if (newHead == newTail) {
														total = tailFourth;
														angle = 0;
													} else {
														int prevHead = previous.tileY;
														if (prevHead != newHead) {
															int prevTail = previous.tileX;
															if (prevTail != newHead) {
																if (prevHead != newTail && prevTail != newTail) {
																	total = tailFourth;
																} else {
																	total = tailFourth;
																	angle = -90;
																}
															} else {
																total = tailFourth;
																angle = 90;
															}
														} else {
															total = tailFourth;
															angle = 90;
														}
													}
													shiftRight = 0;
													segment = 20;
												}
												shiftLeft = 0;
												tailFourth = total;
												shiftDown = 0;
											} else {
												// Segment 20 is the last tail leg and never turns
												// again.
												if (tailSegment != 20) {
													break noShift;
												}
												if (tailFourthDouble == 0 && tile.tileY == tile.tileX) {
													shiftUp = 1;
													tailFourthDouble = 1;
												} else {
													shiftUp = 0;
												}
												int newHead = tile.tileY;
												int newTail = tile.tileX;
												if (newHead == newTail) {
													segment = 20;
													shiftLeft = 0;
													angle = 0;
													shiftDown = 0;
													shiftRight = 0;
												} else {
													int prevHead = previous.tileY;
													int prevTail;
													if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
														if (prevHead != newTail && prevTail != newTail) {
															segment = 20;
															shiftRight = 0;
															shiftLeft = 0;
														} else {
															segment = 20;
															shiftRight = 0;
															shiftLeft = 0;
															angle = -90;
														}
													} else {
														segment = 20;
														shiftRight = 0;
														shiftLeft = 0;
														angle = 90;
													}
													shiftDown = 0;
												}
											}
										} else {
											// Tail arm, left leg: stays 8 while tailThird plus
											// this stone stays within halfEdge + 7, otherwise
											// turns down to 4.
											if (tile.tileY == tile.tileX) {
												shiftRight = 2;
											} else {
												shiftRight = 4;
											}
											headSecond = Math.max(headSecond, 9);
											int total = tailThird + shiftRight;
											if (total <= halfEdge + 7) {
												if (tailThirdDouble == 0 && tile.tileY == tile.tileX) {
													tailSecond++;
													shiftDown = 1;
													tailThirdDouble = 1;
												} else {
													shiftDown = 0;
												}
												int limit = headStraight + tailStraight;
												if (tailThird <= limit) {
													shiftRight = total > limit ? total - limit : 0;
												}
												int head = tile.tileY;
												int tail = tile.tileX;
												if (head == tail) {
													segment = 8;
													angle = 0;
												} else {
													int prevHead = previous.tileY;
													if (prevHead != head) {
														int prevTail = previous.tileX;
														if (prevTail != head) {
															if (prevHead != tail && prevTail != tail) {
																segment = 8;
															} else {
																segment = 8;
																angle = 90;
															}
														} else {
															segment = 8;
															angle = -90;
														}
													} else {
														segment = 8;
														angle = -90;
													}
												}
											} else {
												headSecond += 0;
												if (tailThirdDouble == 0 && tile.tileY == tile.tileX) {
													tailSecond++;
													shiftRight = 1;
													tailThirdDouble = 1;
												} else {
													shiftRight = 0;
												}
												int head = tile.tileY;
												int tail = tile.tileX;
												if (head == tail) {
													total = tailThird;
													segment = 4;
													angle = 90;
												} else {
													int prevHead = previous.tileY;
													int prevTail;
													if (prevHead != head && (prevTail = previous.tileX) != head) {
														if (prevHead != tail && prevTail != tail) {
															total = tailThird;
															segment = 4;
														} else {
															total = tailThird;
															segment = 4;
															angle = 180;
														}
													} else {
														total = tailThird;
														segment = 4;
														angle = 0;
													}
												}
												shiftDown = 0;
											}
											tailThird = total;
											shiftLeft = 0;
											shiftUp = 0;
										}
									} else {
										int newHead = tile.tileY;
										int newTail = tile.tileX;
										if (newHead == newTail) {
											shiftLeft = 2;
										} else {
											shiftLeft = 4;
										}
										int total = tailStraight + shiftLeft;
										// First tail leg: continues right within the same limit as
										// the head's first leg; past it the chain turns up and the
										// units go to tailSecond.
										if (total <= (gameMode == GameModes.GameMode.ALL_FIVE ? 9.0F : halfEdge / 2.0F)) {
											if (newHead == newTail) {
												tailStraight = total;
												segment = 16;
												shiftDown = 0;
												angle = 0;
											} else {
												int prevHead = previous.tileY;
												int prevTail;
												if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
													if (prevHead != newTail && prevTail != newTail) {
														tailStraight = total;
														segment = 16;
														shiftDown = 0;
													} else {
														tailStraight = total;
														segment = 16;
														shiftDown = 0;
														angle = -90;
													}
												} else {
													tailStraight = total;
													segment = 16;
													shiftDown = 0;
													angle = 90;
												}
											}
										} else {
											if (newHead == newTail) {
												shiftDown = 2;
											} else {
												shiftDown = 4;
											}
											tailSecond += shiftDown;
											if (tailCornerDouble == 0 && newHead == newTail) {
												tailStraight++;
												shiftLeft = 1;
												tailCornerDouble = 1;
											} else {
												shiftLeft = 0;
											}
											if (newHead != newTail) {
												int prevHead = previous.tileY;
												int prevTail;
												if (prevHead != newHead && (prevTail = previous.tileX) != newHead) {
													if (prevHead != newTail && prevTail != newTail) {
														segment = 2;
													} else {
														segment = 2;
														angle = 0;
													}
												} else {
													segment = 2;
													angle = 180;
												}
											} else {
												segment = 2;
												angle = 90;
											}
										}
										if (tailStraight + headStraight + shiftLeft < headThird) {
											shiftRight = 0;
											shiftLeft = 0;
										} else {
											shiftRight = 0;
										}
										shiftUp = 0;
									}
								}
								break angleReady;
							}
							shiftDown = 0;
						}
						shiftRight = 0;
						shiftUp = 0;
						shiftLeft = 0;
					}
				}
				// Counter shifts become pixel offsets in quarter stone widths: with tileSize 40, a
				// shift of 4 moves 40 and a shift of 2 moves 20.
				if (shiftLeft > 0) {
					horizontalOffset = tileSize * shiftLeft / 4.0F * -1.0F;
				} else if (shiftRight > 0) {
					horizontalOffset = tileSize * shiftRight / 4.0F;
				}
				if (shiftDown > 0) {
					verticalOffset = tileSize * shiftDown / 4.0F * -1.0F;
				} else if (shiftUp > 0) {
					verticalOffset = tileSize * shiftUp / 4.0F;
				}
			} else if (chainTile.getArm() == 1) {
				if (tileAngle == 0.0F) {
					tailSecond = 2;
					headStraight = 1;
					tailStraight = 1;
					headSecond = 2;
				} else {
					tailSecond = 1;
					headStraight = 2;
					tailStraight = 2;
					headSecond = 1;
				}
			} else if (chainTile.getArm() == 16) {
				if (chainTile.getSegment() == 16) {
					if (tileAngle == 0.0F) {
						tailStraight += 2;
						if (tailSecond == 1) {
							tailSecond = 2;
						}
						if (headSecond == 1) {
							headSecond = 2;
						}
					} else {
						tailStraight += 4;
					}
				} else if (chainTile.getSegment() == 2) {
					if (tailSegment == 16) {
						if (tileAngle == 0.0F || tileAngle == 180.0F) {
							if (tailSecond < 5) {
								tailSecond = 5;
							}
							if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
								tailSecond++;
							}
						} else {
							if (tailSecond < 3) {
								tailSecond = 3;
							}
							if (tailCornerDouble == 0) {
								tailStraight++;
								tailCornerDouble = 1;
							}
						}
					} else if (tileAngle == 0.0F || tileAngle == 180.0F) {
						tailSecond += 4;
					} else {
						tailSecond += 2;
						if (tailCornerDouble == 0) {
							tailStraight++;
							tailCornerDouble = 1;
						}
					}
				} else if (chainTile.getSegment() == 8) {
					if (tailSegment == 2) {
						int length;
						if (tileAngle != 90.0F && tileAngle != -90.0F) {
							if (tailThirdDouble == 0) {
								tailSecond++;
								length = 2;
								tailThirdDouble = 1;
							} else {
								length = 2;
							}
						} else {
							length = 4;
						}
						if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
							tailThird = length + 4;
						} else {
							tailThird = length + 2;
							if (tailCornerDouble != 0) {
								tailThird++;
							}
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F) {
						tailThird += 2;
						if (tailThirdDouble == 0) {
							tailSecond++;
							tailThirdDouble = 1;
						}
					} else {
						tailThird += 4;
					}
				} else if (chainTile.getSegment() == 4) {
					if (tailSegment == 8) {
						if (tileAngle != 0.0F && tileAngle != 180.0F) {
							if (headCornerDouble == 0) {
								tailThird++;
								tailFourth = 2;
								headCornerDouble = 1;
							} else {
								tailFourth = 2;
							}
						} else {
							tailFourth = 4;
						}
						if (tailThirdDouble != 0) {
							tailFourth++;
						}
						if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
							tailFourth += 4;
						} else {
							tailFourth += 2;
							if (headCornerDouble != 0) {
								tailFourth++;
							}
						}
					} else if (tileAngle != 0.0F && tileAngle != 180.0F) {
						tailFourth += 2;
						if (headCornerDouble == 0) {
							tailThird++;
							headCornerDouble = 1;
						}
					} else {
						tailFourth += 4;
					}
				} else if (chainTile.getSegment() == 20) {
					if (tailSegment == 4) {
						if (tileAngle != 90.0F && tileAngle != -90.0F && tailFourthDouble == 0) {
							tailFourth++;
							tailFourthDouble = 1;
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F && tailFourthDouble == 0) {
						tailFourth++;
						tailFourthDouble = 1;
					}
				}
				// tailSegment always ends as the segment of the last tail stone seen.
				tailSegment = chainTile.getSegment();
			} else if (chainTile.getArm() == 8) {
				if (chainTile.getSegment() == 8) {
					if (tileAngle == 0.0F) {
						headStraight += 2;
						if (chainTile.tileY == chainTile.tileX) {
							if (tailSecond == 1) {
								tailSecond = 2;
							}
							if (headSecond == 1) {
								headSecond = 2;
							}
						}
					} else {
						headStraight += 4;
					}
				} else if (chainTile.getSegment() == 4) {
					if (headSegment == 8) {
						if (tileAngle == 0.0F || chainTile.getRotation() == 180.0F) {
							if (headSecond < 5) {
								headSecond = 5;
							}
							if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
								headSecond++;
							}
						} else {
							if (headSecond < 3) {
								headSecond = 3;
							}
							if (headCornerDouble == 0) {
								headStraight++;
								headCornerDouble = 1;
							}
						}
					} else if (tileAngle == 0.0F || tileAngle == 180.0F) {
						headSecond += 4;
					} else {
						headSecond += 2;
						if (headCornerDouble == 0) {
							headStraight++;
							headCornerDouble = 1;
						}
					}
				} else if (chainTile.getSegment() == 16) {
					if (headSegment == 4) {
						if (tileAngle != 90.0F && tileAngle != -90.0F) {
							if (headThirdDouble == 0) {
								headSecond++;
								headThird = 2;
								headThirdDouble = 1;
							} else {
								headThird = 2;
							}
						} else {
							headThird = 4;
						}
						if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
							headThird += 4;
						} else {
							headThird += 2;
							if (headCornerDouble != 0) {
								headThird++;
							}
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F) {
						headThird += 2;
						if (headThirdDouble == 0) {
							headSecond++;
							headThirdDouble = 1;
						}
					} else {
						headThird += 4;
					}
				} else if (chainTile.getSegment() == 2) {
					if (headSegment == 16) {
						if (tileAngle != 0.0F && tileAngle != 180.0F) {
							if (tailCornerDouble == 0) {
								headThird++;
								headFourth = 2;
								tailCornerDouble = 1;
							} else {
								headFourth = 2;
							}
						} else {
							headFourth = 4;
						}
						if (headThirdDouble != 0) {
							headFourth++;
						}
						if (hasMisplacedStone(chainTile.getParentName(), chainTile.getSegment())) {
							headFourth += 4;
						} else {
							headFourth += 2;
							if (tailCornerDouble != 0) {
								headFourth++;
							}
						}
					} else if (tileAngle != 0.0F && tileAngle != 180.0F) {
						headFourth += 2;
						if (tailCornerDouble == 0) {
							headThird++;
							tailCornerDouble = 1;
						}
					} else {
						headFourth += 4;
					}
				} else if (chainTile.getSegment() == 10) {
					if (tailSegment == 2) {
						if (tileAngle != 90.0F && tileAngle != -90.0F && headFourthDouble == 0) {
							headFourth++;
							headFourthDouble = 1;
						}
					} else if (tileAngle != 90.0F && tileAngle != -90.0F && headFourthDouble == 0) {
						headFourth++;
						headFourthDouble = 1;
					}
				}
				headSegment = chainTile.getSegment();
			} else {
				// Arms 2 and 4 keep separate upper and lower counters; stones on any other arm are
				// skipped.
				if (chainTile.getArm() == 2) {
					if (chainTile.getSegment() == 2 && upperStarted == 0) {
						upperStraight = 1;
						upperStarted = 1;
					} else if (chainTile.getSegment() == 8) {
						if (tileAngle == 0.0F) {
							upperStraight += 2;
						} else {
							upperStraight += 4;
						}
					} else if (chainTile.getSegment() == 4) {
						upperSecond = tileAngle == 90.0F ? upperSecond + 2 : upperSecond + 4;
					}
				} else {
					if (chainTile.getArm() != 4) {
						continue;
					}
					if (chainTile.getSegment() == 4 && lowerStarted == 0) {
						lowerStraight = 1;
						lowerStarted = 1;
					} else if (chainTile.getSegment() == 16) {
						lowerStraight = tileAngle == 0.0F ? lowerStraight + 2 : lowerStraight + 4;
					} else if (chainTile.getSegment() == 2) {
						if (tileAngle == 90.0F) {
							lowerSecond += 2;
						} else {
							lowerSecond += 4;
						}
					}
				}
				chainTile.getSegment();
			}
		}
		// Measure mode stops here and returns the segment the stone would take; nothing has moved
		// and no free-end flag has changed.
		if (measureOnly) {
			chainTiles.remove(tile);
			return segment;
		}
		// In compact mode the four markers show the live counters.
		if (compact) {
			rightMarker.setText("-> " + tailStraight + ", rtlb: " + headFourth + "\nBOTTOM: " + lowerStraight);
			leftMarker.setText(tailFourth + ", " + headStraight + " <-\nTOP: " + upperStraight + "\nTOP-B: " + upperSecond);
			topMarker.setText(tailSecond + ", TopLeft: " + tailThird);
			bottomMarker.setText(headSecond + ", Botrigh: " + headThird);
		}
		// offset is a stone's length, twice its width.
		float offset = tileSize * 2.0F;
		if (previous != null) {
			// The parent name lets hasMisplacedStone find the stone this one was laid against.
			tile.setParentName(previous.getName());
		}
		tile.setArm(arm);
		tile.setSegment(segment);
		tile.setAngle(angle);
		StoneActor anchor;
		float anchorX;
		float anchorY;
		// The first stone is centred on the board: a double lies at angle 0 (and sets rowCount to
		// 2 if it was 0), any other stone at 90. The stone's width and length are passed so
		// placeTile can centre it.
		if (previous == null) {
			if (tile.tileY == tile.tileX) {
				if (rowCount == 0) {
					rowCount = 2;
				}
				angle = 0;
			} else {
				angle = 90;
			}
			tile.setAngle(angle);
			anchorX = tileSize;
			anchor = previous;
			anchorY = offset;
		} else if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1) {
			anchor = new StoneActor(previous.tileX, previous.tileY);
			anchor.setSize(placementCache.get(previous.getName())[2], placementCache.get(previous.getName())[3]);
			anchor.setPosition(placementCache.get(previous.getName())[0], placementCache.get(previous.getName())[1]);
			if (placementCache.get(previous.getName())[4] == 0.0F) {
				anchor.setRotation(0.0F);
			} else if (placementCache.get(previous.getName())[4] == 180.0F) {
				anchor.setRotation(180.0F);
			} else if (placementCache.get(previous.getName())[4] == 90.0F) {
				anchor.setRotation(90.0F);
			} else if (placementCache.get(previous.getName())[4] == -90.0F) {
				anchor.setRotation(-90.0F);
			}
			anchorX = 0.0F;
			anchorY = 0.0F;
		} else {
			anchorX = 0.0F;
			anchorY = 0.0F;
			anchor = previous;
		}
		Vector2 location = placeTile(anchor, tile, segment, angle, anchorX, anchorY);
		float minX = 0.0F;
		float maxY = 0.0F;
		float minY = 0.0F;
		float maxX = 0.0F;
		// Bounding box of every chain stone except the new last one. Each stone is treated as
		// turned about its own x, y: at 0 it covers x to x + tileSize and y to y + offset, at 90 x
		// − offset to x and y to y + tileSize, at 180 x − tileSize to x and y − offset to y, at
		// −90 x to x + offset and y − tileSize to y.
		for (int index = 0; index < chainTiles.size() - 1; index++) {
			Actor chainTile = chainTiles.get(index);
			float left = chainTile.getX() + (chainTile.getRotation() != 0.0F && chainTile.getRotation() != -90.0F ? chainTile.getRotation() == 90.0F ? -offset : -tileSize : 0.0F);
			float right = chainTile.getX() + (chainTile.getRotation() != 90.0F && chainTile.getRotation() != 180.0F ? chainTile.getRotation() == -90.0F ? offset : tileSize : 0.0F);
			float bottom = chainTile.getY() + (chainTile.getRotation() != 0.0F && chainTile.getRotation() != 90.0F ? chainTile.getRotation() == 180.0F ? -offset : -tileSize : 0.0F);
			float top = chainTile.getY() + (chainTile.getRotation() != -90.0F && chainTile.getRotation() != 180.0F ? chainTile.getRotation() == 0.0F ? offset : tileSize : 0.0F);
			if (index == 0) {
				maxY = top;
				minY = bottom;
				maxX = right;
				minX = left;
			} else {
				minX = Math.min(minX, left);
				minY = Math.min(minY, bottom);
				maxX = Math.max(maxX, right);
				maxY = Math.max(maxY, top);
			}
		}
		// The new stone's left and bottom edges are compared, or its right and top edges when its
		// position lies past the middle of the board.
		float placedX = location.x;
		float edgeX = (angle != 0 && angle != -90 ? angle == 90 ? -offset : -tileSize : 0.0F) + placedX;
		float placedY = location.y;
		float edgeY = (angle != 0 && angle != 90 ? angle == 180 ? -offset : -tileSize : 0.0F) + placedY;
		float viewWidth = boardWidth;
		if (placedX > viewWidth / 2.0F) {
			edgeX = placedX + (angle != 90 && angle != 180 ? angle == -90 ? offset : tileSize : 0.0F);
		}
		if (placedY > boardHeight / 2.0F) {
			edgeY = placedY + (angle != -90 && angle != 180 ? angle == 0 ? offset : tileSize : 0.0F);
		}
		// When the new edge lies outside the current box, the offset centres the combined span on
		// the board. Example: board 800 wide, box 100 to 500 and edgeX 760 give (800 − 660) / 2 −
		// 100 = −30, so every stone moves 30 left and the span 100–760 becomes 70–730. An edge
		// inside the box or on its border gives 0.
		if (minX != 0.0F || maxX != 0.0F) {
			if (edgeX != minX && edgeX != maxX) {
				if (edgeX > maxX) {
					horizontalOffset = (viewWidth - (edgeX - minX)) / 2.0F - minX;
					minX += horizontalOffset;
					maxX = edgeX + horizontalOffset;
				} else if (edgeX < minX) {
					horizontalOffset = Math.abs(edgeX - (viewWidth - (maxX - edgeX)) / 2.0F);
					maxX += horizontalOffset;
					minX = edgeX + horizontalOffset;
				} else {
					horizontalOffset = 0.0F;
				}
			} else {
				horizontalOffset = 0.0F;
			}
			// Vertically, an edge level with the top or bottom of the box still recentres the
			// span; an edge strictly inside gives 0.
			if (edgeY == minY || edgeY == maxY) {
				if (edgeY == maxY) {
					verticalOffset = (boardHeight - (edgeY - minY)) / 2.0F - minY;
				} else if (edgeY != minY) {
					verticalOffset = 0.0F;
				} else {
					verticalOffset = (boardHeight - (maxY - edgeY)) / 2.0F - edgeY;
				}
			} else if (edgeY > maxY) {
				verticalOffset = (boardHeight - (edgeY - minY)) / 2.0F - minY;
				minY += verticalOffset;
				maxY = edgeY + verticalOffset;
			} else if (edgeY < minY) {
				verticalOffset = (boardHeight - (maxY - edgeY)) / 2.0F - edgeY;
				maxY += verticalOffset;
				minY = edgeY + verticalOffset;
			} else {
				verticalOffset = 0.0F;
			}
		}
		float shiftedMinX = minX + horizontalOffset;
		float interpolatedScale;
		if (shiftedMinX < 0.0F) {
			interpolatedScale = Math.abs(shiftedMinX * 2.0F);
		} else {
			interpolatedScale = 0.0F;
		}
		float shiftedMaxX = maxX + horizontalOffset;
		float screenWidth = boardWidth;
		if (shiftedMaxX > screenWidth) {
			interpolatedScale = Math.max(interpolatedScale, Math.abs((shiftedMaxX - screenWidth) * 2.0F));
		}
		float shiftedMinY = minY + verticalOffset;
		if (shiftedMinY < 0.0F) {
			interpolatedScale = Math.max(interpolatedScale, Math.abs(shiftedMinY * 2.0F));
		}
		float shiftedMaxY = maxY + verticalOffset;
		float screenHeight = boardHeight;
		if (shiftedMaxY > screenHeight) {
			Math.max(interpolatedScale, Math.abs((shiftedMaxY - screenHeight) * 2.0F));
		}
		float currentWidth = maxX - minX;
		float scaledWidth = boardLayer.getScaleX() * currentWidth;
		float availableWidth = boardWidth;
		float scale;
		// Only shrinks, and only when the extent multiplied by boardLayer.getScaleX() exceeds the board. For
		// example, a span of 1000 on a board 800 wide gives 0.8. The height check can only lower
		// it further.
		if (scaledWidth > availableWidth && 1.0F > availableWidth / currentWidth) {
			scale = availableWidth / currentWidth;
		} else {
			scale = 1.0F;
		}
		float currentHeight = maxY - minY;
		float scaledHeight = boardLayer.getScaleY() * currentHeight;
		float availableHeight = boardHeight;
		if (scaledHeight > availableHeight && scale > availableHeight / currentHeight) {
			scale = availableHeight / currentHeight;
		}
		// At a scale of exactly 1, no action is created for board or backgroundImage.
		if (scale != 1.0F) {
			ParallelAction cameraZoomAction = new ParallelAction();
			cameraZoomAction.addAction(Actions.scaleTo(scale, scale, 0.65F));
			boardLayer.addAction(cameraZoomAction);
			ParallelAction boardZoomAction = new ParallelAction();
			boardZoomAction.addAction(Actions.scaleTo(scale, scale, 0.65F));
			backgroundImage.addAction(boardZoomAction);
		}
		float[] delay = {0.65F};
		// Stones are visited newest first; only the new stone gets the fly-in, the others slide by
		// the offsets.
		for (int index = chainTiles.size() - 1; index >= 0; index--) {
			ParallelAction tidyAction = new ParallelAction();
			// Declared as ParallelAction but built as a SequenceAction, which extends it, so its
			// parts run one after another: delay, optional lift, drop, tidy and finally the board
			// check.
			ParallelAction parallelAction = new SequenceAction();
			StoneActor current = chainTiles.get(index);
			if (current == tile) {
				current.clearActions();
				float centerScreenX = boardWidth / 2.0F;
				float centerScreenY = boardHeight / 2.0F;
				NumberFormat format;
				double worldX;
				// The stone's place in the board's frame is estimated from the strip it came from:
				// home stones through homeTileArea and bottomBar, rival stones through rivalBar
				// and homeTileArea.
				if (activeBoard == homePile) {
					format = scoreFormat;
					worldX = homeTileArea.getX() + current.getX() - boardLayer.getX();
				} else {
					format = scoreFormat;
					worldX = rivalBar.getX() + homeTileArea.getX() + current.getX() - boardLayer.getX();
				}
				// Rounds the value through scoreFormat and back. Its output must be a number
				// Float.parseFloat accepts, or this throws.
				float tileWorldX = Float.parseFloat(format.format(worldX));
				float tileWorldY;
				if (activeBoard == homePile) {
					tileWorldY = Float.parseFloat(scoreFormat.format(-bottomBar.getHeight() + homeTileArea.getHeight() + current.getY())) - (boardLayer.getY() - homeTileArea.getY() - homeTileArea.getHeight());
				} else {
					tileWorldY = Float.parseFloat(scoreFormat.format(opponentTileArea.getY() - boardLayer.getY() + current.getY()));
				}
				// The screen point is read before remove() and converted into boardLayer's frame
				// after, so the stone does not jump when reparented.
				Vector2 viewportPoint = current.localToScreenCoordinates(new Vector2());
				current.remove();
				float originalWidth = current.getWidth();
				float originalHeight = current.getHeight();
				float zoomedWidth = boardLayer.getScaleX() * originalWidth;
				float zoomedHeight = boardLayer.getScaleY() * originalHeight;
				// Widens by the part lost to boardLayer.getScaleX(), measured back in unscaled units. For
				// example, width 100 with getScaleX() 0.8 gives 80, and 100 + 20 / 0.8 = 125.
				float newWidth = originalWidth + (originalWidth - zoomedWidth) / boardLayer.getScaleX();
				float newHeight = originalHeight + (originalHeight - zoomedHeight) / boardLayer.getScaleY();
				boardLayer.getScaleX();
				boardLayer.getScaleY();
				int compareX = centerScreenX > tileWorldX ? 1 : centerScreenX == tileWorldX ? 0 : -1;
				int compareY = centerScreenY > tileWorldY ? 1 : centerScreenY == tileWorldY ? 0 : -1;
				Vector2 local = boardLayer.screenToLocalCoordinates(viewportPoint);
				current.setPosition(local.x, local.y);
				boardLayer.addActor(current);
				current.setWidth(newWidth);
				current.setHeight(newHeight);
				int signX;
				int signY;
				// Nudge direction by segment: 2, 8 and 10 give (+1, −1), 16 and 20 give (+1, +1),
				// anything else (−1, −1). With tileSize 40 the insets are 2 and 4, so the nudge is
				// 1 and 2 units.
				if (segment != 2 && segment != 8 && segment != 10) {
					if (segment == 16 || segment == 20) {
						signX = 1;
						signY = 1;
					} else {
						signX = -1;
						signY = -1;
					}
				} else {
					signX = 1;
					signY = -1;
				}
				float size = tileSize;
				// The stone drops in 5% smaller and slightly off its spot, then tidyAction grows
				// it to full size at the exact spot within a twentieth of the drop time.
				float widthInset = 0.05F * size;
				float heightInset = size * 2.0F * 0.05F;
				float nudgeX = 0.5F * widthInset * signX;
				float nudgeY = 0.5F * heightInset * signY;
				Vector2 destination = new Vector2(location.x + horizontalOffset, location.y + verticalOffset);
				double distance = Vector2.dst(local.x, local.y, destination.x, destination.y);
				double reference = Gdx.graphics.getHeight() / 1.1F;
				// Drop time scales with travel distance over screen height / 1.1, clamped to
				// 0.6–0.65 s and multiplied by 0.85, so it always ends between 0.51 and about 0.55
				// s.
				delay[0] = Math.min(0.65F, Math.max(0.6F, (float) (distance * 0.65F / reference))) * 0.85F;
				ParallelAction liftAction = new ParallelAction();
				double lift = delay[0];
				Interpolation interpolation = Interpolation.smoother;
				// Lift, used only when a hand is empty: the stone doubles in size and rises to the
				// screen's horizontal centre, at 65% of the height for home and 20% for the rival,
				// over 2.4 minus the drop time, e.g. 1.89 s; the drop then brings the scale back
				// to 1.
				liftAction.addAction(Actions.scaleTo(2.0F, 2.0F, (float) (2.4 - lift), interpolation));
				Vector2 liftTarget = boardLayer.screenToLocalCoordinates(new Vector2(Gdx.graphics.getWidth() / 2.0F, Gdx.graphics.getHeight() * (activeBoard == homePile ? 0.65F : 0.2F)));
				float liftX = liftTarget.x;
				float liftY = liftTarget.y;
				liftAction.addAction(Actions.moveTo(liftX, liftY, (float) (2.4 - lift), interpolation));
				ParallelAction dropAction = new ParallelAction();
				if (opponentTiles.size() == 0 || firstSeries.size() == 0) {
					dropAction.addAction(Actions.scaleTo(1.0F, 1.0F, delay[0], interpolation));
				}
				// The drop resizes the stone to 5% under a full stone, moves it to the nudged spot
				// and turns it to its angle, all over the drop time.
				dropAction.addAction(Actions.sizeTo(tileSize - widthInset, tileSize * 2.0F - heightInset, delay[0], interpolation));
				dropAction.addAction(Actions.moveTo(location.x + horizontalOffset + nudgeX, location.y + verticalOffset + nudgeY, delay[0], interpolation));
				float rotation = angle;
				dropAction.addAction(Actions.rotateTo(rotation, delay[0], interpolation));
				tidyAction.addAction(Actions.sizeTo(tileSize, tileSize * 2.0F, delay[0] * 0.05F, interpolation));
				tidyAction.addAction(Actions.moveTo(location.x + horizontalOffset, location.y + verticalOffset, delay[0] * 0.05F, interpolation));
				if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1) {
					// Cache layout: x, y, tileSize, offset and rotation, keyed by tile.getName(). The
					// anchor rebuild above reads slots 2 and 3 first and then 0 and 1.
					placementCache.put(tile.getName(), new float[]{location.x + horizontalOffset, location.y + verticalOffset, tileSize, offset, rotation});
				}
				parallelAction.addAction(Actions.delay(0.0F));
				if (opponentTiles.size() == 0 || firstSeries.size() == 0) {
					parallelAction.addAction(liftAction);
				}
				parallelAction.addAction(dropAction);
				parallelAction.addAction(tidyAction);
				if (opponentTiles.size() == 0 || firstSeries.size() == 0) {
					// The last-stone sound plays as soon as the actions are built, not when the
					// stone lands.
					playSound("sound/last_tile1.mp3", soundVolume);
				}
				// The board check runs last, after the stone has settled, with the stone, its arm
				// and callbackValue.
				parallelAction.addAction(Actions.run(new BoardCheckTask(this, tile, arm, callbackValue, current)));
			} else {
				// In ALL_FIVE with rowCount 1 and no reset, older stones only have their cached
				// position shifted; no action is attached to them, since the final check below
				// skips them.
				if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1 && !reset) {
					placementCache.get(current.getName())[0] = placementCache.get(current.getName())[0] + horizontalOffset;
					placementCache.get(current.getName())[1] = placementCache.get(current.getName())[1] + verticalOffset;
				} else {
					TemporalAction step;
					if (gameMode == GameModes.GameMode.ALL_FIVE && rowCount == 1 && reset) {
						// With reset set, cached stones animate to their cached spot plus the
						// offsets and to their cached rotation.
						float cachedX = placementCache.get(current.getName())[0] + horizontalOffset;
						float cachedY = placementCache.get(current.getName())[1] + verticalOffset;
						float moveDuration = delay[0];
						Interpolation interpolation = Interpolation.smoother;
						tidyAction.addAction(Actions.moveTo(cachedX, cachedY, moveDuration, interpolation));
						step = Actions.rotateTo(placementCache.get(current.getName())[4], delay[0], interpolation);
					} else {
						// Older stones slide by the same offsets over the drop time and are
						// restored to full stone size.
						step = Actions.moveTo(current.getX() + horizontalOffset, current.getY() + verticalOffset, delay[0], Interpolation.smoother);
					}
					tidyAction.addAction(step);
					tidyAction.addAction(Actions.sizeTo(tileSize, tileSize * 2.0F, delay[0], Interpolation.smoother));
					parallelAction.addAction(Actions.delay(0.0F));
					parallelAction.addAction(tidyAction);
					parallelAction.addAction(Actions.run(new Runnable() {
						@Override
						public void run() {
						}
					}));
				}
			}
			if (gameMode != GameModes.GameMode.ALL_FIVE || rowCount != 1 || reset) {
				current.addAction(parallelAction);
			}
		}
		// A real placement always returns -1; only measure mode returns a segment.
		return -1;
	}

  /**
   * Shows whose turn it is: the active side's name turns gold and its strip highlight fades in
   * over 0.5 s, while the other side's name turns white and its highlight fades out over 0.2 s.
   */
  private void flipTurnIndicator()
  {
    (this.activeBoard == this.homePile ? this.homeNameLabel : this.rivalNameLabel).setColor(Color.GOLD);
    (this.activeBoard == this.homePile ? this.homeIndicator : this.rivalIndicator).addAction(Actions.alpha(1, 0.5F));
    (this.activeBoard == this.homePile ? this.rivalNameLabel : this.homeNameLabel).setColor(Color.WHITE);
    (this.activeBoard == this.homePile ? this.rivalIndicator : this.homeIndicator).addAction(Actions.alpha(0, 0.2F));
  }

  /**
   * arrangeTiles passes the parent name of a stone that starts a new leg together with that
   * stone's segment, so the lookup inspects the stone it was laid against.
   */
  private boolean hasMisplacedStone(String name, int value)
  {
    int i = 0;

    for(StoneActor actor : this.chainTiles)
    {
      if(actor.getName().equals(name))
      {
        // Only the first actor whose getName() equals name is checked; it counts when it is a double
        // (tileY equals tileX) and its segment differs from value. No match gives false.
        if( (actor.tileY == actor.tileX && actor.getSegment() != value))
        {
          i = 1;
        }

        return i!=0;
      }
    }

    return i!=0;
  }

  /**
   * Auto-play step for the home side, run a second after nextTurn schedules it.
   */
  private void scheduleAutoMove()
  {
    if(this.autoPlayEnabled)
    {
      // The state is saved on every auto-play step, before the move is chosen.
      saveState();
      // After a second, plays the first playable player stone that fits a stone of the chain.
      new Timer().schedule(new TimerTask()
      {
        // Runs on the Timer's own thread; only the first playable player stone that finds a match
        // is played, then the task returns.
        public void run()
        {
          for(int playerIndex = 0 ; playerIndex < BarChartPanel.this.firstSeries.size() ; ++playerIndex)
          {
            StoneActor playerStone = BarChartPanel.this.firstSeries.get(playerIndex);

            if(playerStone.isPlayable())
            {
              for(int chainIndex = 0 ; chainIndex < BarChartPanel.this.chainTiles.size() ; ++chainIndex)
              {
                StoneActor chainStone = BarChartPanel.this.chainTiles.get(chainIndex);

                // Each chain stone is tried head first, then solid end; a stone with neither free
                // is passed over.
                if(chainStone.isHeadOpen())
                {
                  if(chainStone.tileY == playerStone.tileY || chainStone.tileY == playerStone.tileX)
                  {
                    BarChartPanel.this.moveCard(playerStone, chainStone, -1, 0);
                    return;
                  }
                }

                if(!chainStone.isSolid())
                {
                  continue;
                }

                if(chainStone.tileX == playerStone.tileY || chainStone.tileX == playerStone.tileX)
                {
                  BarChartPanel.this.moveCard(playerStone, chainStone, -1, 0);
                  return;
                }
              }
            }
          }

        }
      }, 1000);
    }
  }

  /**
   * Sets text and then scales the label's font so the text fits both dimensions with some padding,
   * 8 when wide and 2 otherwise.
   */
  public void fitLabelText(Label label, String text, boolean wide)
  {
    float width = label.getWidth();
    float height = label.getHeight();
    int padding = (wide) ? 8 : 2;

    label.setText(text);

    GlyphLayout layout = Pools.obtain(GlyphLayout.class);

    layout.setText(label.getStyle().font, label.getText());

    float textWidth = layout.width;
    float textHeight = layout.height;

    // If fitting the width would make the text taller than the label, the height decides instead.
    // Label 100 × 40, text 50 × 20, padding 8: 100 / 58 × 20 ≈ 34.5 fits, so the scale is 100 / 58
    // ≈ 1.72; a label only 30 high would get 30 / 28 ≈ 1.07.
    if(width / (textWidth+padding) * textHeight > height)
    {
      label.setFontScale(height / (textHeight+padding));
    }
    else
    {
      label.setFontScale(width / (textWidth+padding));
    }

    // Fields width and height are read before the layout is passed to Pools.free.
    Pools.free(layout);
  }

  /**
   * firstSeries is saved as player stones, opponentTiles as rival stones and chainTiles as desk
   * stones, along with boardLayer's scale and position.
   */
  public void saveState()
  {
    List  playerRecords = new ArrayList();
    List  chainRecords = new ArrayList();
    List  rivalRecords = new ArrayList();

    for(int i = 0 ; i < this.firstSeries.size() ; ++i)
    {
      StoneActor stoneActor = this.firstSeries.get(i);
      // The three loops write the same fields; createTile reads them back with the same mapping.
      StoneRecord record = new StoneRecord();

      record.tileY = stoneActor.tileY;
      record.tileX = stoneActor.tileX;
      record.visible = stoneActor.isHeadOpen();
      record.solid = stoneActor.isSolid();
      record.locked = stoneActor.isLocked();
      record.cracked = stoneActor.isCracked();
      record.skinName = stoneActor.getParentName();
      record.offsetX = stoneActor.getArm();
      record.offsetY = stoneActor.getSegment();
      record.x = stoneActor.getX();
      record.y = stoneActor.getY();
      record.width = stoneActor.getWidth();
      record.height = stoneActor.getHeight();
      record.rotation = stoneActor.getRotation();
      playerRecords.add(record);
    }

    for(int i = 0 ; i < this.opponentTiles.size() ; ++i)
    {
      StoneActor stoneActor = this.opponentTiles.get(i);
      StoneRecord record = new StoneRecord();

      record.tileY = stoneActor.tileY;
      record.tileX = stoneActor.tileX;
      record.visible = stoneActor.isHeadOpen();
      record.solid = stoneActor.isSolid();
      record.locked = stoneActor.isLocked();
      record.cracked = stoneActor.isCracked();
      record.skinName = stoneActor.getParentName();
      record.offsetX = stoneActor.getArm();
      record.offsetY = stoneActor.getSegment();
      record.x = stoneActor.getX();
      record.y = stoneActor.getY();
      record.width = stoneActor.getWidth();
      record.height = stoneActor.getHeight();
      record.rotation = stoneActor.getRotation();
      rivalRecords.add(record);
    }

    for(int i = 0 ; i < this.chainTiles.size() ; ++i)
    {
      StoneActor chainStone = this.chainTiles.get(i);
      StoneRecord chainRecord = new StoneRecord();
      chainRecord.tileY = chainStone.tileY;
      chainRecord.tileX = chainStone.tileX;
      chainRecord.visible = chainStone.isHeadOpen();
      chainRecord.solid = chainStone.isSolid();
      chainRecord.locked = chainStone.isLocked();
      chainRecord.cracked = chainStone.isCracked();
      chainRecord.skinName = chainStone.getParentName();
      chainRecord.offsetX = chainStone.getArm();
      chainRecord.offsetY = chainStone.getSegment();
      chainRecord.x = chainStone.getX();
      chainRecord.y = chainStone.getY();
      chainRecord.width = chainStone.getWidth();
      chainRecord.height = chainStone.getHeight();
      chainRecord.rotation = chainStone.getRotation();
      chainRecords.add(chainRecord);
    }

    Json json = new Json();
    String playerText = json.toJson(playerRecords);
    String chainText = json.toJson(chainRecords);
    String rivalText = json.toJson(rivalRecords);

    System.out.println("saveTextPlayerStones: " + playerText);
    System.out.println("saveTextDeskStones: " + chainText);
    System.out.println("saveTextRivalStones: " + rivalText);

    SavedGame.setPlayerStones(playerText);
    SavedGame.setRivalStones(rivalText);
    SavedGame.setDeskStones(chainText);
    // Only scaleX is stored; start() applies it to both axes of the board and the background.
    SavedGame.setBoardScale(this.boardLayer.getScaleX());
    SavedGame.setTurn((this.activeBoard == this.homePile) ? "player" : "rival");
    SavedGame.setRowCount((int)this.rowCount);
    SavedGame.setBoardX(this.boardLayer.getX());
    SavedGame.setBoardY(this.boardLayer.getY());
  }

  /** The player leaves the app: the match is saved, for the next board to resume if it is closed. */
  @Override
  public void pause()
  {
    super.pause();
    saveState();
  }

  /** The player is back in the match: the save is no longer needed. */
  @Override
  public void resume()
  {
    super.resume();
    SavedGame.reset();
  }

  /**
   * Adds a drawn stone to the home hand and flies it to the slot reserved for it. On landing it
   * joins homeTileArea face up, with its touch listener pointed at this screen but touch still
   * off, and nextTurn re-evaluates the turn, which makes it touchable if it is playable.
   */
  public void addPlayerStone(final StoneActor stone)
  {
    MainApp.drawLabelScaled(this.boneyardLabel,String.valueOf(this.boneyard.size()),"100");

    this.firstSeries.add(stone);
    // With lastOnly set, the other stones are spread again and the last slot, the new stone's, is
    // returned instead of animated.
    final float[] slot = this.layoutRivalStones(true, null);
    ParallelAction moveAction = new ParallelAction();
    // The flight target adds homeTileArea's position and bottomBar's y to the slot, while the
    // callback sets the slot unchanged after homeTileArea.addActor takes the stone.
    moveAction.addAction(Actions.moveTo(this.homeTileArea.getX() + slot[0], slot[1] + this.bottomBar.getY() + this.homeTileArea.getY(), 0.30952382F));
    moveAction.addAction(Actions.sizeTo(slot[2], slot[3], 0.30952382F));
    ParallelAction sequence = new SequenceAction();
    sequence.addAction(moveAction);
    sequence.addAction(Actions.run(new Runnable() {
      public void run() {
        BarChartPanel.this.playSound(SOUND_PLACE, BarChartPanel.this.handSoundVolume);
        stone.remove();
        BarChartPanel.this.homeTileArea.addActor(stone);
        stone.setTouchable(Touchable.disabled);
        stone.setFaceUp(true);
        stone.getTileListener().setEnabled(true);
        stone.getTileListener().setListener(BarChartPanel.this);
        stone.setPosition(slot[0], slot[1]);
        stone.setSize(slot[2], slot[3]);
        BarChartPanel.this.nextTurn();
      }
    }));
    stone.addAction(sequence);
  }

  /**
   * Spreads opponentTiles across opponentTileArea, turned 180 degrees, and calls onFinished once
   * every stone's move has ended. With lastOnly, the last stone is not moved and its slot is
   * returned in stage coordinates for a stone still flying in.
   */
  public float[] layoutPlayerStones(boolean lastOnly, final Runnable onFinished)
  {
    int count = this.opponentTiles.size();

    // Sizes assume at least seven stones, so a short hand keeps full-size stones and is centred.
    if(count < 7)
    {
      count = 7;
    }

    float areaWidth = this.opponentTileArea.getWidth();
    int stoneWidth = (int)Math.floor(areaWidth / (count + 1));
    int gap = (int)Math.floor( ((this.opponentTileArea.getWidth() / (count + 1) / (count - 1))));
    // Example: area 700 wide with 5 stones: count 7, stoneWidth floor(700 / 8) = 87, gap floor(700
    // / 8 / 6) = 14, start (700 − 87 × 6) / 2 + 14 = 103, and the first stone sits at x = 103 + 87
    // = 190.
    float start = ((this.opponentTileArea.getWidth() - stoneWidth * (this.opponentTiles.size() + 1)) / 2.0F + gap);
    float x = start + stoneWidth;
    float stoneHeight = stoneWidth * 2;
    // y is at least one stone length.
    float y = Math.max(stoneHeight, this.opponentTileArea.getY() + this.opponentTileArea.getHeight() * 1.2F);
    // Counts down as moves finish; with an empty hand no action is queued and onFinished is never
    // called.
    final int[] remaining = new int[]{this.opponentTiles.size()};
    int startIndex = 0;

    for(int index = startIndex ; index < this.opponentTiles.size() ; ++index)
    {
      StoneActor stone = this.opponentTiles.get(index);

      if(lastOnly && index == this.opponentTiles.size() - 1)
      {
        Vector2 origin = this.opponentTileArea.localToStageCoordinates(new Vector2());

        return new float[]{origin.x + x, origin.y + y, stoneWidth, stoneWidth * 2};
      }

      ParallelAction parallel = new ParallelAction();
      parallel.addAction(Actions.sizeTo(stoneWidth, stoneWidth * 2, 0.325F));

      parallel.addAction(Actions.moveTo(x, y, 0.325F));

      parallel.addAction(Actions.rotateTo(180.0F, 0.325F));

      ParallelAction sequence = new SequenceAction();
      sequence.addAction(parallel);

      Action doneAction = Actions.run(new Runnable() {
        public void run()
        {
          remaining[0]--;
          if(remaining[0] == 0 && onFinished != null)
          {
            onFinished.run();
          }

        }
      });

      sequence.addAction(doneAction);
      stone.addAction(sequence);
      x += stoneWidth + gap;
    }

    return null;
  }

  @Override
  public void update(float delta)
  {
    super.update(delta);

    // Checked every frame; the background moves only while the backdrop stage reports a pan.
    if(this.backdrop.isPanning())
    {
      Vector2 point = this.backdrop.getPanDelta();

      // The node moves by the raw delta; the delta is scaled by the node's getScaleX() and getScaleY() only
      // afterwards.
      this.backgroundImage.setPosition(this.backgroundImage.getX() + point.x, this.backgroundImage.getY() + point.y);

      point.x *= this.backgroundImage.getScaleX();
      point.y *= this.backgroundImage.getScaleY();
    }
  }

  /**
   * Shows a word popup for textKey beside rivalPortrait and passes onDone to it; nextTurn uses
   * this when firstZone is blocked.
   */
  public void showPlayerMessage(String message, TextLookup.TextKey textKey, Runnable onDone)
  {
    WordPopup popup = new WordPopup(this, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 16, 1);
    stage.addActor(popup);

    if(popup.isActive())
    {
      popup.startAnimation();
    }

    Vector2 position = new Vector2();
    this.rivalPortrait.localToStageCoordinates(position);
    float left = position.x;

    // Anchored at the right edge of rivalPortrait, halfway up; the rival popup uses the top edge of
    // homePortrait.
    popup.showMessage(null, textKey, null, left + this.rivalPortrait.getWidth(), position.y + (this.rivalPortrait.getHeight() / 2.0F), 16, true, false, onDone);
  }

  /**
   * Same popup, anchored at the top right corner of homePortrait; nextTurn uses this when homePile
   * is blocked.
   */
  public void showRivalMessage(String message, TextLookup.TextKey textKey, Runnable onDone)
  {
    WordPopup popup = new WordPopup(this, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 16, 1);
    stage.addActor(popup);

    if(popup.isActive())
    {
      popup.startAnimation();
    }

    Vector2 position = new Vector2();
    this.homePortrait.localToStageCoordinates(position);
    float left = position.x;

    popup.showMessage(null, textKey, null, left + this.homePortrait.getWidth(), position.y + this.homePortrait.getHeight(), 16, true, false, onDone);
  }

  /**
   * Opens the boneyard for a side with no playable stone. The first call builds the BoneyardScreen
   * and slides it in; if the rival is to move, a random boneyard stone goes to placeTileOnBoard
   * once the slide ends. nextTurn calls this only with a non-empty boneyard, which random.nextInt
   * needs.
   */
  public void playOpponentTurn()
  {
    if(this.boneyardDialog == null)
    {
      this.boneyardDialog = new BoneyardScreen(this, this.boneyard);
      stage.addActor(boneyardDialog);

      boneyardDialog.showSlide(16, new Runnable(){
        public void run()
        {
          if(BarChartPanel.this.activeBoard == BarChartPanel.this.firstZone)
          {
            BarChartPanel.this.boneyardDialog.placeTileOnBoard(boneyard.get(random.nextInt(boneyard.size())));
          }
        }
      }, null);
    }
    else
    {
      // Later calls reuse the open dialog: on the home turn every boneyard stone becomes touchable
      // for the player to pick, on the rival's turn one is again taken at random.
      if(this.activeBoard == this.homePile)
      {
        for(int index = 0 ; index < boneyard.size() ; ++index)
        {
          boneyard.get(index).setTouchable(Touchable.enabled);
        }
      }
      else if(this.activeBoard == this.firstZone)
      {
        this.boneyardDialog.placeTileOnBoard(boneyard.get(random.nextInt(boneyard.size())));
      }
    }
  }

  /**
   * Removes and returns the boneyard stone with these two values, or null. Returning right after
   * remove keeps the for-each loop from touching the changed list again.
   */
  private StoneActor takeStoneAt(int tileY, int tileX)
  {

    for(StoneActor stone : boneyard)
    {
      if(stone.tileY == tileY && stone.tileX == tileX)
      {
        boneyard.remove(stone);

        return stone;
      }
    }

    return null;
  }

  /**
   * Spreads firstSeries along the bottom of homeTileArea, at least seven slots wide, with a gap of
   * at least one unit; onFinished runs after the last move ends. With lastOnly, the last stone's
   * slot is returned in homeTileArea coordinates without moving it. Example: area 800 with 4
   * stones: stoneWidth 100, gap 16, first x (800 − 500) / 2 = 150.
   */
  public float[] layoutRivalStones(boolean lastOnly, final Runnable onFinished)
  {
    int count = this.firstSeries.size();

    if(count<7)
    {
      count = 7;
    }

    float areaWidth = homeTileArea.getWidth();
    int stoneWidth = (int)Math.floor(areaWidth / (count + 1));
    int gap = Math.max(1,(int)Math.floor( ((this.homeTileArea.getWidth() / (count + 1) / (count-1) ))));
    float x = (homeTileArea.getWidth() - stoneWidth * (this.firstSeries.size() + 1)) / 2.0F;
    final int[] remaining = new int[]{this.firstSeries.size()};

    if(lastOnly && count==0)
    {
      return new float[]{x, 0.0F, stoneWidth, stoneWidth * 2};
    }

    for(int index=0 ; index < this.firstSeries.size() ; ++index)
    {
      StoneActor stone = firstSeries.get(index);

      if(lastOnly && index == this.firstSeries.size() - 1)
      {
        return new float[]{x, 0.0F, stoneWidth, stoneWidth * 2};
      }

      ParallelAction parallel = new ParallelAction();
      parallel.addAction(Actions.sizeTo(stoneWidth, stoneWidth * 2, 0.325F));

      parallel.addAction(Actions.moveTo(x, 0.0F, 0.325F));

      ParallelAction sequence = new SequenceAction();
      sequence.addAction(parallel);

      Action doneAction = Actions.run(new Runnable() {
        public void run()
        {
          remaining[0]--;
          if(remaining[0] == 0 && onFinished != null)
          {
            onFinished.run();
          }

        }
      });

      sequence.addAction(doneAction);
      stone.addAction(sequence);

      x += stoneWidth + gap;
    }

    return null;
  }

  /**
   * Fixed seven-slot version of the rival row used for the opening deal, returning {x, y, width,
   * height} in opponentTileArea, or null for a slot past 6. With the area 800 wide: stoneWidth
   * 100, gap 16, and slot 0 at x = 0 + 16 + 100 = 116.
   */
  private float[] slotBounds(int slot)
  {
    float areaWidth = this.opponentTileArea.getWidth();

    int stoneWidth = (int)Math.floor(areaWidth / 8);
    int gap = (int)Math.floor( (this.opponentTileArea.getWidth() / 8 / 6));

    float x = (this.opponentTileArea.getWidth() - stoneWidth * 8) / 2.0F + gap;
    x += stoneWidth;

    float stoneHeight = stoneWidth * 2;
    float y = Math.max(stoneHeight, this.opponentTileArea.getY() + this.opponentTileArea.getHeight() * 1.2F);

    for(int index = 0 ; index < 7 ; ++index)
    {
      if(index == slot)
      {
        return new float[]{x, y, stoneWidth, stoneWidth * 2};
      }

      x += stoneWidth + gap;
    }

    return null;
  }

  /**
   * Stage position of actor's corner, moved by a rotation-dependent amount of its width: up half a
   * width at 0, left one and a half widths at 90, left one width and down one and a half at 180,
   * right half a width and down one width at −90. With width 40 at rotation 0 the point rises by
   * 20.
   */
  final Vector2 computeActorOrigin(Actor actor)
  {
    Vector2 origin = new Vector2();
    actor.localToStageCoordinates(origin);

    if(actor.getRotation() == 0.0F)
    {
      origin.y += actor.getWidth() / 2.0F;
    }
    else if(actor.getRotation() == 90.0F)
    {
      origin.x -= (actor.getWidth() / 2.0F) * 3.0F;
    }

    if(actor.getRotation() == 180.0F)
    {
      origin.x -= actor.getWidth();
      origin.y -= (actor.getWidth() / 2.0F) * 3.0F;
    }

    if(actor.getRotation() == -90.0F)
    {
      origin.x += actor.getWidth() / 2.0F;
      origin.y -= actor.getWidth();
    }

    return origin;
  }

	/**
	 * Returns true only when the card's centre has not passed the top edge of homeTileArea. Every
	 * other path, both preview and commit, returns false.
	 */
	@Override
	public boolean onStoneTouch(StoneActor movedCard, boolean isDrag1, float offsetX,float offsetY) {
		// The middle term is always zero, so this is homeTileArea.getX() + offsetX plus half the
		// card width.
		float centerX = homeTileArea.getX() + offsetX + (movedCard.getWidth()- movedCard.getWidth())/ 2.0f + movedCard.getWidth() / 2.0f;
                float centerY = homeTileArea.getY() + offsetY + (movedCard.getHeight()- movedCard.getHeight())/ 2.0f + movedCard.getHeight() / 2.0f;
                
            
            
        
            // While the card is not dragged above homeTileArea, all previews are cleared: the
            // caption, dropOverlay, highlights and animators.
            if(!(centerY>homeTileArea.getY()+homeTileArea.getHeight())){
                captionText="";
                dropOverlay.setVisible(false);
                
                for(int i=0;i<chainTiles.size();i++){
                            StoneActor chainTile= chainTiles.get(i);                            
                            chainTile.setTint(0);                                              
                        }
                        
                 for(Actor stoneAnim: animators){
                                 
                                    Gdx.app.postRunnable(new Runnable() {
                                        public void run() {
                                            stoneAnim.remove();
                                    }
                            });
                          }        
                
                return true;               
            }
                
                double dist=0;
            
                StoneActor closeSeg=null;
                // Tints every chain stone: a matching end nearer than the current best takes 1 and
                // demotes the previous best to 2, a farther or equally near match gets 2, and a
                // stone with no matching end 0.
                for(int i=0;i<chainTiles.size();i++){
                    StoneActor chainTile= chainTiles.get(i);
                    // The match rule: a free head or a free solid end equal to either value of the
                    // card, or in ALL_FIVE a first double with both regular ends closed, a cracked
                    // or locked end free and a value equal to the card's.
                    if((chainTile.isHeadOpen() && (chainTile.tileY==movedCard.tileY || chainTile.tileY==movedCard.tileX))                            
                            || (chainTile.isSolid() && (chainTile.tileX==movedCard.tileY || chainTile.tileX==movedCard.tileX))
                            || (gameMode==GameModes.GameMode.ALL_FIVE && chainTile.getArm()==1 && chainTile.tileY==chainTile.tileX && !chainTile.isHeadOpen() && !chainTile.isSolid() && ((chainTile.isCracked() || chainTile.isLocked()) && (chainTile.tileY==movedCard.tileY || chainTile.tileY==movedCard.tileX)))){
                                Vector2 p0= movedCard.getRotatedOrigin();
                                Vector2 p1= chainTile.getRotatedOrigin();
                                
                                // Distance is measured between the rotated origins of the dragged
                                // card and the chain stone.
                                double laydist= Vector2.dst(p0.x, p0.y, p1.x, p1.y);
                                
                                if(closeSeg==null){
                                    dist=laydist;
                                    closeSeg=chainTile;
                                    chainTile.setTint(1);
                                }else if(dist> laydist){
                                    dist=laydist;
                                    closeSeg.setTint(2);
                                    closeSeg=chainTile;
                                    chainTile.setTint(1);
                                    
                                    if(gameMode==GameModes.GameMode.ALL_FIVE){
                                        chainTile.getArm();
                                    }
                                }else{
                                    chainTile.setTint(2);
                                }
                            }else{
                                chainTile.setTint(0);
                            }  
                 
                }
                
                // useSide forces an arm only for an ALL_FIVE first double whose regular ends are
                // closed: with both cracked and locked free, 4 when the card's centre is at or
                // below the stone's middle and 2 otherwise; with one free, that one (4 for locked,
                // 2 for cracked). Every other case is -1, no forced side.
                int useSide=2;
            
                if(gameMode==GameModes.GameMode.ALL_FIVE && closeSeg!=null && closeSeg.tileY==closeSeg.tileX && closeSeg.getArm()==1 && !closeSeg.isHeadOpen() && !closeSeg.isSolid()){
                    if((closeSeg.isCracked() && closeSeg.isLocked())){

                        if(centerY<=closeSeg.localToStageCoordinates(new Vector2()).y+ closeSeg.getHeight()/2.0f){
                            useSide=4;
                        }

                    }else if((closeSeg.isCracked() || closeSeg.isLocked())){
                        useSide= closeSeg.isLocked()?4:2;
                    }else{
                        useSide=-1;
                    }
                }else{
                    useSide=-1;
                }

                // A lone double on the chain splits the screen in two: a card left of the screen
                // centre previews side 8 and one to the right side 16, each time drawing badges
                // for both ends.
                if(chainTiles.size()==1 && chainTiles.get(0).tileY==chainTiles.get(0).tileX){  

                            if(centerX<=Gdx.graphics.getWidth()/2.0f){
                                    findFiveMatch ( movedCard, 8,  8,true );
                                    findFiveMatch ( movedCard, 16,  -1,true );
                                    useSide=8;

                            }else{
                                     findFiveMatch ( movedCard, 8,  -1,true );
                                    findFiveMatch ( movedCard, 16,  16,true );
                                    useSide=16;
                            }

                    }else if(!captionText.equals(""+movedCard.tileY+movedCard.tileX+useSide)){
                        captionText=""+movedCard.tileY+movedCard.tileX+useSide;

                        for(Actor stoneAnim: animators){
                                 
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									stoneAnim.remove();
                                 }
                         });
                       }

                        findFiveMatch(movedCard, useSide, -1,true);

                }
                
               if(gameMode==GameModes.GameMode.ALL_FIVE && closeSeg!=null && closeSeg.getArm()==1 && !closeSeg.isHeadOpen() && !closeSeg.isSolid() && !closeSeg.isCracked()){
                   closeSeg.isLocked();
               }
               
            // The green overlay is shown for every drag above the hand, preview or release.
            dropOverlay.setVisible(true);
                
                
                
                
                // isDrag1 marks the release: the preview is cleared and the move is committed.
                if(isDrag1){
                    captionText="";
                    int fiveVal=0;

                    movedCard.setTouchable(Touchable.disabled);

                    // fiveVal goes to moveCard as extra. In ALL_FIVE on the home turn it is the
                    // nearest end's stored sum when that is a positive multiple of five, or, with
                    // no matching end, the card's own pip sum when that is, e.g. 10 for 5|5;
                    // otherwise 0.
                    if(gameMode ==GameModes.GameMode.ALL_FIVE && activeBoard==homePile && closeSeg!=null && closeSeg.getEndSum()>0 && closeSeg.getEndSum()%5==0){


                        fiveVal=closeSeg.getEndSum();
                    }else if(gameMode==GameModes.GameMode.ALL_FIVE && activeBoard==homePile && closeSeg==null && movedCard.tileY+movedCard.tileX>0 && (movedCard.tileY+movedCard.tileX)%5==0){
                        fiveVal=movedCard.tileY+movedCard.tileX;
                    }
                    
                   
                  // All preview state on the chain is reset: tints to 0, badge directions to -1
                  // and stored end sums to 0.
                  for(StoneActor chainTile: chainTiles){
                            chainTile.setTint(0);
                             chainTile.setDirection(-1);
                             chainTile.setEndSum(0);
                        }
                   
                  // Every home stone is marked playable but made untouchable, so no new drag can
                  // start while this move animates.
                  for(StoneActor seg: firstSeries){
                                seg.setPlayable(true, true);
                                seg.setTouchable(Touchable.disabled);

                        }

                        for(Actor stoneAnim: animators){
                            
                            Gdx.app.postRunnable(new Runnable() {
								public void run() {
									stoneAnim.remove();
                                }
                        });

                     }
                    
                   
                            
                        
                    // useSide -1 lets arrangeTiles pick a side itself where one is needed.
                    moveCard(movedCard, closeSeg, useSide, fiveVal);
                }else{
                    return  false;
                    
                } 
                
                return false;
	}
        
        
      /**
       * Chooses and plays the rival's stone. Unless forced, ALL_FIVE first tries to score;
       * otherwise a general rule picks a stone by how many other hand stones share its playable
       * value, and the chosen stone is lifted by its height before moveCard plays it.
       */
      public void autoMoveCards(boolean forced){
          
          
            if(!forced){      
                          /*  *************   choose 5 if able ***********************/


                        if(gameMode ==GameModes.GameMode.ALL_FIVE ){



                            // Empty chain: the stone whose pip sum is the largest positive
                            // multiple of five opens, with that sum passed as extra; with 3|2 and
                            // 6|4 in hand, 6|4 (10) opens, and equal sums keep the first found.
                            if(chainTiles.size()==0){

                                 int val=-1;
                                int maxFive=0;

                                 for(int i=0;i<opponentTiles.size();i++){
                                    StoneActor stone=opponentTiles.get(i);

                                    int sum=stone.tileY+stone.tileX;



                                    if(sum>0 && sum%5==0){
                                        if(sum>maxFive){
                                            val=i;
                                            maxFive=sum;
                                        }
                                    }
                                }

                                   if(val!=-1){
                                    moveCard(opponentTiles.get(val), null, -1, maxFive);
                                    return;
                                    }

                            }else{                
                                // Non-empty chain: each playable stone's best scoring end is found
                                // with findFiveMatch; the stone with the highest sum is played
                                // onto that end, and on equal sums the first entry in the map's
                                // iteration order stays.
                                HashMap<Integer, int[]> fiveids=new HashMap();

                                for(int i=0;i<opponentTiles.size();i++){
                                    StoneActor stone=opponentTiles.get(i);

                                    if(!stone.isPlayable()){
                                        continue;
                                    }

                                    int[] side=findFiveMatch(stone, -1, -1,false);

                                    if(!(side[1]>0)){
                                        continue;
                                    }
                                    fiveids.put(i, side );
                                   
                                }

                                if(fiveids.size()>0){
                                    int[] maxval={0,0};
                                    int fiveval=-1;
                                    for(Map.Entry<Integer, int[]> result : fiveids.entrySet()){
                                        if(result.getValue()[1]>maxval[1]){
                                            maxval[0]=result.getValue()[0];
                                            maxval[1]=result.getValue()[1];
                                            fiveval=result.getKey();
                                        }
                                    }

                                    moveCard(opponentTiles.get(fiveval),chainTiles.get(maxval[0]), -1, maxval[1]);
                                    return;
                                }
                            }   

                        }    
            }


   /*  *************  for the already set end to end ******************/
   HashMap<Integer, int[]> compTiles=new HashMap();

   // General rule: each playable stone is keyed by its playable value (tileX when that half is
   // playable, else tileY) and scored by how many other hand stones show that value; only the
   // first stone per value is kept in compTiles.
   for(int a=0;a<opponentTiles.size();a++){
       StoneActor secStone=opponentTiles.get(a);

       if(!secStone.isPlayable()){
           continue;
       }

       boolean onlydouble=secStone.isTileXPlayable();
       boolean onlysingle=!onlydouble && secStone.isTileYPlayable();

       int scoreVal=0;

       for(int b=0;b<opponentTiles.size();b++){
           if(a==b){
               continue;
           }

           StoneActor b8Stone=opponentTiles.get(b);
           if((onlydouble && (secStone.tileX==b8Stone.tileY || secStone.tileX==b8Stone.tileX)) ||
                   (onlysingle && (secStone.tileY==b8Stone.tileY || secStone.tileY==b8Stone.tileX))  ){
               scoreVal+=1;
           }
       }


       if(onlydouble){
           if(compTiles.get(secStone.tileX)==null){
               compTiles.put(secStone.tileX, new int[]{a,scoreVal});
           }
       }else if(onlysingle){
           if(compTiles.get(secStone.tileY)==null){
               compTiles.put(secStone.tileY, new int[]{a,scoreVal});
           }
       }
   }

   if(compTiles.size()>0){
       for(Map.Entry<Integer, int[]> lenVals:compTiles.entrySet()){
       }
   }

   int maxlen=0;
   int miniidx=-1;

   boolean madexists=false;
   int doubleidx=-1;
   boolean dbloexits=false;

   // Values marked true in blockedValues come first: among their stones with a score above 0 the
   // highest score wins. The scan also remembers, as doubleidx, the last playable stone whose
   // playable tileX equals any such value.
   for(Map.Entry<Integer, Boolean> blocked: blockedValues.entrySet()){
       if(blocked.getValue() && compTiles.get(blocked.getKey())!=null){
           if(compTiles.get(blocked.getKey())[1]>0){
               if(maxlen< compTiles.get(blocked.getKey())[1]){
                   maxlen=compTiles.get(blocked.getKey())[1];
                   miniidx=compTiles.get(blocked.getKey())[0];
               }
               madexists=true;
           }
       }

       for(int a=0;a<opponentTiles.size();a++){
           StoneActor secStone=opponentTiles.get(a);
           if(secStone.isPlayable() && secStone.isTileXPlayable() ){
               if(blocked.getValue() && secStone.tileX==blocked.getKey()){
                   doubleidx=a;
                   dbloexits=true;
               }
           }
       }
   }

   // Without such a stone: the best-scoring key in compTiles, any score counting since maxlen
   // starts at -1; if compTiles is empty and no doubleidx exists, the first playable stone, or -1
   // when none is; otherwise doubleidx.
   if(!madexists){
       if(compTiles.size()>0){
           maxlen=-1;
           for(int a: compTiles.keySet()){
               if(maxlen<compTiles.get(a)[1] ){
                   maxlen=compTiles.get(a)[1];
                   miniidx=compTiles.get(a)[0];
               }
           }
       }else if(!dbloexits){
           miniidx=0;
           for(; miniidx<opponentTiles.size() ;miniidx++ ){
               StoneActor stone=opponentTiles.get(miniidx);
               if(stone.isPlayable()){
                   break;
               }
           }
           if(miniidx==opponentTiles.size()){
               miniidx=-1;
           }
       }else{
           miniidx=doubleidx;
       }
   }

   int chainidx=-1;

   // The target is the first chain stone with a free end matching either value of the chosen
   // stone.
   if(miniidx>=0){
       for(int a=0;a<chainTiles.size();a++){
           StoneActor stone=chainTiles.get(a);

           // This clause, unlike onStoneTouch, does not require the double's first and second ends to
           // be closed.
           if((stone.isHeadOpen() && (stone.tileY==opponentTiles.get(miniidx).tileY || stone.tileY==opponentTiles.get(miniidx).tileX))
                   || ( stone.isSolid() && (stone.tileX==opponentTiles.get(miniidx).tileY || stone.tileX==opponentTiles.get(miniidx).tileX))
                   || ((gameMode ==GameModes.GameMode.ALL_FIVE  && stone.getArm()==1 && stone.tileY==stone.tileX && (stone.isLocked() || stone.isCracked()) && (stone.tileY==opponentTiles.get(miniidx).tileY || stone.tileY==opponentTiles.get(miniidx).tileX)))){
               chainidx=a;
               break;
           }
       }
   }

   // Empty chain: the first stone sharing any value with another hand stone is chosen; if a choice
   // already exists, only stone 0 is tested and may replace it.
   if(chainTiles.size()==0){

       for(int a=0;a<opponentTiles.size();a++){
           StoneActor stone=opponentTiles.get(a); 

           for(int b=0;b<opponentTiles.size(); b++){
               if(b==a){
                   continue;
               }

               if(stone.tileY==opponentTiles.get(b).tileY || stone.tileY==opponentTiles.get(b).tileX
                       || stone.tileX==opponentTiles.get(b).tileY || stone.tileX==opponentTiles.get(b).tileX){

                   miniidx=a;
                   break;
               }
           }

           if(miniidx>-1){
               break;
           }
       }
   }


   // No shared values at all: a random stone opens.
   if(chainTiles.size()==0 && miniidx==-1){
       miniidx=random.nextInt(opponentTiles.size());
   }


   if(miniidx>-1 ){
       
       
       final StoneActor stone=opponentTiles.get(miniidx);


       SequenceAction moveCard =new SequenceAction();
       // The stone rises by its own height over 0.3 s; only after that does moveCard run, with no
       // target when no chain stone matched.
       moveCard.addAction(Actions.moveTo( stone.getX() ,stone.getY() + stone.getHeight(),0.3f, Interpolation.smooth ));
       final int blockIndex=chainidx;
       moveCard.addAction(Actions.run(new Runnable() {
							public void run() {
                                                            
                                                            moveCard(stone,  blockIndex==-1?null:chainTiles.get(blockIndex), -1, 0);
							}
						}));
       stone.addAction(moveCard);   
       
       }
    }


    /**
     * Builds the whole layout from scratch. gameMode, drawsLeft, bestScore, cellScale, compact
     * and autoPlayEnabled are read here, so they must hold their final values before the screen is
     * shown.
     */
    @Override
    public void show() {
        super.show();
        // A new backdrop stage and a new Random are made on every show().
        backdrop = new Stage();
        this.random = new Random();

        DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
        dfs.setDecimalSeparator('.');
        //保留小数点后最多两位
        scoreFormat = new DecimalFormat("###.##");
        scoreFormat.setDecimalFormatSymbols(dfs);
        // homePile comes from the settings, while firstZone is built afresh below.
        this.homePile = Settings.player;

        this.firstZone = new Pile();
        Rival rival = Rival.values()[random.nextInt(Rival.values().length)];
        this.firstZone.setName(rival.name());
        this.firstZone.setLabel(LocaleManager.getText(TextLookup.TextKey.valueOf(rival.name())));

        this.headerBar = new Group();
        // Header height follows the 1440 × 193 art at full screen width, capped at 8% of the
        // screen height, in which case the width shrinks to keep the ratio. On 1080 × 1920: 1080 /
        // 1440 × 193 = 144.75, below the cap of 153.6, so the header is 1080 × 144.75.
        float height = Gdx.graphics.getWidth() / 1440f * 193f;
        float expectHeight = Gdx.graphics.getHeight() * 0.08f;
        if (height > expectHeight) {
            float width = Gdx.graphics.getHeight() * 0.08f / 193f * 1440f;
            height = expectHeight;
            this.headerBar.setSize(width, height);
        } else {
            this.headerBar.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getWidth() / 1440f * 193f);
        }
        this.headerBar.setPosition((Gdx.graphics.getWidth() - headerBar.getWidth()) / 2, Gdx.graphics.getHeight() - this.headerBar.getHeight());
        Image typeIcon = new Image(GameDrawables.gameType);
        typeIcon.setHeight(this.headerBar.getHeight() * 0.8f);
        // The mode badge keeps the 639 × 153 art ratio at 80% of the header height and hangs 70%
        // of its height below the header.
        typeIcon.setWidth(typeIcon.getHeight() / 153f * 639f);
        typeIcon.setPosition((this.headerBar.getWidth() - typeIcon.getWidth()) / 2, -typeIcon.getHeight() * 0.7f);
        this.headerBar.addActor(typeIcon);
        // padding converts 26 units of the 153-high badge art into screen units.
        float padding = typeIcon.getHeight() / 153f * 26f;
        this.modeLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        this.modeLabel.setSize(typeIcon.getWidth() - padding * 4, typeIcon.getHeight() * 0.7f - padding);
        this.modeLabel.setAlignment(Align.center);
        this.modeLabel.setPosition(typeIcon.getX() + padding * 2, typeIcon.getY() + typeIcon.getHeight() / 153f * 26f);
        this.headerBar.addActor(this.modeLabel);
        MainApp.drawStatPair(this.modeLabel, this.gameMode == GameMode.CLASSIC ? TextLookup.TextKey.classic : this.gameMode == GameMode.ALL_FIVE ? TextLookup.TextKey.all_five : TextLookup.TextKey.block, TextLookup.TextKey.all_five);


        Image statImg = new Image(GameDrawables.gameTopBar);
        statImg.setSize(headerBar.getWidth(), headerBar.getHeight());
        statImg.setOrigin(Align.center);
        this.headerBar.addActor(statImg);

        float heightRatio = this.headerBar.getHeight() / 193f;
        float marginTop = 30 * heightRatio;
        float marginLeft = 22 * heightRatio;

        Group con = new Group();
        // The content area leaves 22 art units on the left, 30 below, 19 on the right and 13 on
        // top, all scaled by heightRatio.
        con.setSize(this.headerBar.getWidth() - 19 * heightRatio - marginLeft, this.headerBar.getHeight() - 13 * heightRatio - marginTop);
        con.setPosition(marginLeft, marginTop);
        this.headerBar.addActor(con);

        Image closeIcon = new Image(GameDrawables.close);
        closeIcon.setSize(con.getHeight() * 0.66f, con.getHeight() * 0.66f);
        closeIcon.setOrigin(Align.center);
        // The close icon is 66% of the content height, centred in a square of that height at the
        // left.
        closeIcon.setPosition((con.getHeight() - closeIcon.getWidth()) / 2, (con.getHeight() - closeIcon.getHeight()) / 2);
        con.addActor(closeIcon);
        // The click posts its work through Gdx.app.postRunnable.
        closeIcon.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The exit confirmation is built once and reused
                        if (exitConfirm == null) {
                            exitConfirm = new ConfirmScreen(BarChartPanel.this,
                                    LocaleManager.getText(TextLookup.TextKey.exit_game),
                                    LocaleManager.getText(TextLookup.TextKey.exit_game_info),
                                    LocaleManager.getText(TextLookup.TextKey.cancel),
                                    LocaleManager.getText(TextLookup.TextKey.exit),
                                    new ConfirmScreen.ChoiceListener() {
                                        @Override
                                        public void onChoice(ConfirmScreen.Choice choice) {
                                            // Only the NO choice leaves, replacing this screen
                                            // with a new MenuScreen; YES takes no action in this
                                            // listener.
                                            if (choice == ConfirmScreen.Choice.YES) {
                                            } else if (choice == ConfirmScreen.Choice.NO) {
                                                game.setScreen(new MenuScreen(game));
                                            }
                                        }
                                    });
                        }
                        stage.addActor(exitConfirm);
                        exitConfirm.show();
                    }
                });
            }
        });

        // The space right of the close icon is split into four equal columns: drawsLeft,
        // bestScore, the round number and the boneyard count.
        float width = (con.getWidth() - closeIcon.getX() - closeIcon.getWidth()) / 4;
        Group rounds = new Group();
        rounds.setSize(width, con.getHeight());
        rounds.setX(closeIcon.getX() + closeIcon.getWidth());
        con.addActor(rounds);

        Image roundsIcon = new Image(GameDrawables.gameEntrySelected);
        roundsIcon.setSize(rounds.getHeight() / 2, rounds.getHeight() / 2);
        roundsIcon.setOrigin(Align.center);
        roundsIcon.setY((rounds.getHeight() - roundsIcon.getHeight()) / 2);
        roundsIcon.setX(roundsIcon.getWidth() / 2);
        rounds.addActor(roundsIcon);

        Label roundsCount = new Label("", new Label.LabelStyle(LocaleManager.font, Color.YELLOW));
        roundsCount.setSize(rounds.getWidth() - roundsIcon.getHeight() * 2, rounds.getHeight() * 0.5f);
        roundsCount.setY((rounds.getHeight() - roundsCount.getHeight()) / 2);
        roundsCount.setX(roundsIcon.getX() + roundsIcon.getWidth());
        roundsCount.setAlignment(Align.center);
        rounds.addActor(roundsCount);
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

        Label bestHighlight = new Label("", new Label.LabelStyle(LocaleManager.font, Color.YELLOW));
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

        this.roundLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.YELLOW));
        this.roundLabel.setSize(score.getWidth() - targetIcon.getWidth() * 2, rounds.getHeight() * 0.5f);
        this.roundLabel.setY((score.getHeight() - this.roundLabel.getHeight()) / 2);
        this.roundLabel.setX(targetIcon.getX() + targetIcon.getWidth());
        this.roundLabel.setAlignment(Align.center);
        score.addActor(this.roundLabel);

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
        // In BLOCK mode the boneyard icon is darkened 35% toward black and its count drawn in dark
        // grey.
        if (this.gameMode == GameMode.BLOCK) {
            megaphone.setColor(Color.WHITE.cpy().lerp(Color.BLACK, 0.35f));
        }

        this.boneyardLabel = new Label("", new Label.LabelStyle(LocaleManager.font, gameMode == GameMode.BLOCK ? Color.DARK_GRAY : Color.YELLOW));
        this.boneyardLabel.setSize(levelRegion.getWidth() - targetIcon.getWidth() * 2, rounds.getHeight() * 0.5f);
        this.boneyardLabel.setY((levelRegion.getHeight() - this.boneyardLabel.getHeight()) / 2);
        this.boneyardLabel.setX(targetIcon.getX() + targetIcon.getWidth());
        this.boneyardLabel.setAlignment(Align.center);
        levelRegion.addActor(this.boneyardLabel);

        MainApp.drawLabelScaled(this.boneyardLabel, "0", "100");


        // Width is an int, so width / 12 is integer division. On 1080 wide, 108 beats 90 and gives
        // decorationsHeight 108, topPadding 13.5 and a rivalBar height of 243.
        float decorationsHeight = Gdx.graphics.getWidth() * 0.1f > Gdx.graphics.getWidth() / 12 ? Gdx.graphics.getWidth() * 0.1f : Gdx.graphics.getWidth() / 12;

        this.topPadding = decorationsHeight / 8;
        this.rivalBar = new Group();
        // The rival strip is two decoration heights plus two paddings tall and sits right under
        // the header.
        this.rivalBar.setSize(Gdx.graphics.getWidth(), decorationsHeight * 2 + this.topPadding * 2);
        this.rivalBar.setPosition(0, this.headerBar.getY() - this.rivalBar.getHeight());

        // Highlight behind the rival strip, turned 180 and fully transparent until
        // flipTurnIndicator fades it in.
        this.rivalIndicator = new Image(OvalDrawables.squareBlueBg);
        this.rivalIndicator.setSize(this.rivalBar.getWidth(), this.rivalBar.getHeight());
        this.rivalIndicator.setOrigin(Align.center);
        this.rivalIndicator.setColor(Styles.barColor);
        this.rivalIndicator.setRotation(180);
        this.rivalIndicator.getColor().a = 0;
        this.rivalBar.addActor(this.rivalIndicator);

        this.bestBox = new Group();
        this.bestBox.setHeight(this.rivalBar.getHeight() / 3);
        // Art aspect is 412:144. For opponentTileArea below it is 403:74. Both are one third of the strip
        // height and centred at its bottom.
        this.bestBox.setWidth(this.bestBox.getHeight() / 144 * 412);
        this.bestBox.setPosition((this.rivalBar.getWidth() - this.bestBox.getWidth()) / 2, 0);

        this.opponentTileArea = new Group();
        this.opponentTileArea.setHeight(this.rivalBar.getHeight() / 3);
        this.opponentTileArea.setWidth(this.opponentTileArea.getHeight() / 74 * 403);
        this.opponentTileArea.setPosition((this.rivalBar.getWidth() - this.opponentTileArea.getWidth()) / 2, 0);
        this.rivalBar.addActor(opponentTileArea);

        this.rivalScoreBox = new Group();
        this.rivalScoreBox.setSize(this.opponentTileArea.getHeight(), this.opponentTileArea.getHeight());
        // Placed right of opponentTileArea with a gap of 10% of its own width. Transform is on so scaling
        // or rotating the box applies to its counter around the centre.
        this.rivalScoreBox.setPosition(this.opponentTileArea.getX() + this.opponentTileArea.getWidth() + this.rivalScoreBox.getWidth() * 0.1f, 0);
        this.rivalScoreBox.setTransform(true);
        this.rivalScoreBox.setOrigin(Align.center);
        this.rivalBar.addActor(this.rivalScoreBox);

        this.rivalScoreLabel = new Label("0", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        this.rivalScoreLabel.setSize(this.rivalScoreBox.getWidth(), this.rivalScoreBox.getHeight());
        this.rivalScoreLabel.setAlignment(Align.center);
        this.rivalScoreBox.addActor(this.rivalScoreLabel);
        // Fits the initial "0" into the score box with the wide padding.
        fitLabelText(this.rivalScoreLabel, this.rivalScoreLabel.getText().toString(), true);

        this.rivalScoreCaption = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        this.rivalScoreCaption.setSize(this.rivalScoreBox.getWidth(), this.rivalScoreBox.getWidth() * 0.4f);
        this.rivalScoreCaption.setAlignment(Align.center);
        this.rivalScoreCaption.setPosition(this.rivalScoreBox.getX(), this.rivalScoreBox.getY() + this.rivalScoreBox.getHeight());
        // The caption sits right above the score box at a quarter font scale, on a sparkle
        // background.
        this.rivalScoreCaption.setFontScale(0.25f);
        this.rivalScoreCaption.getStyle().background = new TextureRegionDrawable(GameDrawables.sparkle);
        this.rivalBar.addActor(this.rivalScoreCaption);
        MainApp.drawStat(rivalScoreCaption, TextLookup.TextKey.score);

        this.firstWinsLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.ORANGE));
        // The win counter is a square 1.5 times the caption's height, centred above it.
        this.firstWinsLabel.setSize(this.rivalScoreCaption.getHeight() * 1.5f, this.rivalScoreCaption.getHeight() * 1.5f);
        this.firstWinsLabel.setAlignment(Align.center);
        this.firstWinsLabel.setPosition(this.rivalScoreCaption.getX() + (this.rivalScoreCaption.getWidth() - this.firstWinsLabel.getWidth()) / 2, this.rivalScoreCaption.getY() + this.rivalScoreCaption.getHeight());
        this.rivalBar.addActor(this.firstWinsLabel);
        this.firstWinsLabel.getStyle().background = new TextureRegionDrawable(GameDrawables.sparkle);
        MainApp.drawLabel(this.firstWinsLabel, String.valueOf(this.firstWins));

        Image scoreHeader = new Image(OvalDrawables.bubbleBody);
        scoreHeader.setSize(this.bestBox.getWidth(), this.bestBox.getHeight());
        this.bestBox.addActor(scoreHeader);

        Image selectorFrame = new Image(OvalDrawables.selectedPlayer);
        selectorFrame.setBounds(this.opponentTileArea.getX(), this.opponentTileArea.getY(), this.opponentTileArea.getWidth(), this.opponentTileArea.getHeight());
        this.rivalBar.addActor(selectorFrame);

        this.rivalPortrait = new Image();

        // loadImage fills the portrait from the rival's image path.
        game.loadImage(rivalPortrait, this.firstZone.getImagePath());
        // The portrait art is 200x224 and half the strip height tall. It sits left of opponentTileArea
        // with a 5% gap and is raised 30% of its height. The name label below is exactly that 30%
        // tall at y = 0, so it fills the space under the portrait.
        this.rivalPortrait.setSize(this.rivalBar.getHeight() / 2, this.rivalBar.getHeight() / 2 / 200 * 224);
        this.rivalPortrait.setPosition(this.opponentTileArea.getX() - this.rivalPortrait.getWidth() - this.rivalPortrait.getWidth() * 0.05f, this.rivalPortrait.getHeight() * 0.3f);
        this.rivalBar.addActor(this.rivalPortrait);

        this.rivalNameLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        this.rivalNameLabel.setSize(this.rivalPortrait.getWidth(), this.rivalPortrait.getHeight() * 0.3f);
        this.rivalNameLabel.setAlignment(Align.center);
        this.rivalNameLabel.setPosition(this.rivalPortrait.getX(), 0);
        this.rivalBar.addActor(this.rivalNameLabel);
        fitLabelText(this.rivalNameLabel, this.firstZone.getLabel(), false);


        // w / 8 is integer division. On 1080 wide, 135 beats 108, giving bottomPadding 16.875 and
        // a bottomBar height of 303.75.
        float paddingHeight = Gdx.graphics.getWidth() * 0.1f > Gdx.graphics.getWidth() / 8 ? Gdx.graphics.getWidth() * 0.1f : Gdx.graphics.getWidth() / 8;
        this.bottomPadding = paddingHeight / 8;
        this.bottomBar = new Group();
        this.bottomBar.setSize(Gdx.graphics.getWidth(), paddingHeight * 2 + this.bottomPadding * 2);
        // The home strip stands 8% of the screen height above the bottom.
        this.bottomBar.setPosition(0, Gdx.graphics.getHeight() * 0.08f);
        this.homeIndicator = new Image(OvalDrawables.squareBlueBg);
        this.homeIndicator.setSize(this.bottomBar.getWidth(), this.bottomBar.getHeight());
        this.homeIndicator.setOrigin(Align.center);
        this.homeIndicator.setColor(Styles.barColor);
        this.homeIndicator.getColor().a = 0;
        this.bottomBar.addActor(this.homeIndicator);
        Image handFrame = new Image(GameDrawables.settings);
        handFrame.setHeight(this.bottomBar.getHeight() * 0.8f);
        // The hand frame keeps the 987 × 260 art ratio at 80% of the strip height; homeTileArea is
        // the 878 × 143 window inside it, offset by 55 and 103 art units.
        handFrame.setWidth(handFrame.getHeight() / 260 * 987);
        handFrame.setPosition((Gdx.graphics.getWidth() - handFrame.getWidth()) / 2, 0);
        this.bottomBar.addActor(handFrame);
        this.homeTileArea = new Group();
        this.homeTileArea.setHeight(handFrame.getHeight() / 260 * 143);
        this.homeTileArea.setWidth(handFrame.getHeight() / 260 * 878);
        this.homeTileArea.setPosition(handFrame.getX() + this.homeTileArea.getWidth() / 878 * 55, handFrame.getY() + this.homeTileArea.getHeight() / 143 * 103);
        // Grows the height by whatever gap remains, so the group's top edge lands exactly on the
        // top of bottomBar.
        this.homeTileArea.setHeight(this.homeTileArea.getHeight() + this.bottomBar.getHeight() - this.homeTileArea.getY() - this.homeTileArea.getHeight());
        this.bottomBar.addActor(this.homeTileArea);
        this.homeNameLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        // The side column is 90% of half the width not covered by homeTileArea. Its height repeats
        // the top portrait formula times 0.3, so both name labels match.
        this.homeNameLabel.setSize((Gdx.graphics.getWidth() - this.homeTileArea.getWidth()) / 2 * 0.9f, this.rivalBar.getHeight() / 2 / 200 * 224 * 0.3f);
        this.homeNameLabel.setAlignment(Align.center);
        this.homeNameLabel.setX(this.homeNameLabel.getWidth() * 0.05f);
        this.homeNameLabel.setY(this.homeTileArea.getY());
        this.bottomBar.addActor(this.homeNameLabel);
        fitLabelText(this.homeNameLabel, this.homePile.getLabel(), false);

        this.homePortrait = new Image();

        game.loadImage(homePortrait, this.homePile.getImagePath());
        this.homePortrait.setSize((Gdx.graphics.getWidth() - this.homeTileArea.getWidth()) / 2 * 0.9f, this.rivalBar.getHeight() / 2 / 200 * 224);
        // The home portrait stands on top of the name label, like the rival's.
        this.homePortrait.setPosition(this.homePortrait.getWidth() * 0.05f, this.homeNameLabel.getY() + this.homeNameLabel.getHeight());
        this.bottomBar.addActor(this.homePortrait);
        this.homeScoreBox = new Group();
        // The home score box is a square twice the name label's height.
        this.homeScoreBox.setSize(this.homeNameLabel.getHeight() * 2, this.homeNameLabel.getHeight() * 2);
        // Centred horizontally in the space right of homeTileArea, at the same height as the name
        // label.
        this.homeScoreBox.setPosition(this.homeTileArea.getX() + this.homeTileArea.getWidth() + (Gdx.graphics.getWidth() - this.homeTileArea.getX() - this.homeTileArea.getWidth() - this.homeScoreBox.getWidth()) / 2, this.homeTileArea.getY());
        this.homeScoreBox.setTransform(true);
        this.homeScoreBox.setOrigin(Align.center);
        this.bottomBar.addActor(this.homeScoreBox);

        this.homeScoreCaption = new Label("", new Label.LabelStyle(LocaleManager.font, Color.WHITE));
        this.homeScoreCaption.setSize(this.homeScoreBox.getWidth(), this.homeScoreBox.getHeight() * 0.5f);
        this.homeScoreCaption.setAlignment(Align.center);
        this.homeScoreCaption.setPosition(this.homeScoreBox.getX(), this.homeScoreBox.getY() + this.homeScoreBox.getHeight());
        this.homeScoreCaption.setFontScale(0.25f);
        this.homeScoreCaption.getStyle().background = new TextureRegionDrawable(GameDrawables.sparkle);
        MainApp.drawStat(this.homeScoreCaption, TextLookup.TextKey.score);
        this.bottomBar.addActor(this.homeScoreCaption);

        this.homeWinsLabel = new Label("", new Label.LabelStyle(LocaleManager.font, Color.ORANGE));
        this.homeWinsLabel.setSize(this.homeScoreCaption.getHeight() * 1.5f, this.homeScoreCaption.getHeight() * 1.5f);
        this.homeWinsLabel.setAlignment(Align.center);
        this.homeWinsLabel.setPosition(this.homeScoreCaption.getX() + (this.homeScoreCaption.getWidth() - this.homeWinsLabel.getWidth()) / 2, this.homeScoreCaption.getY() + this.homeScoreCaption.getHeight());
        this.bottomBar.addActor(this.homeWinsLabel);
        this.homeWinsLabel.getStyle().background = new TextureRegionDrawable(GameDrawables.sparkle);
        MainApp.drawLabel(this.homeWinsLabel, String.valueOf(this.homeWins));

        // The home score uses the outlined font, unlike the rival's.
        this.homeScoreLabel = new Label("0", new Label.LabelStyle(LocaleManager.outlinedFont, Color.WHITE));
        this.homeScoreLabel.setSize(this.homeScoreBox.getWidth(), this.homeScoreBox.getHeight());
        this.homeScoreLabel.setAlignment(Align.center);
        this.homeScoreBox.addActor(this.homeScoreLabel);
        fitLabelText(this.homeScoreLabel, this.homeScoreLabel.getText().toString(), true);

        this.dominoImage = new Image(GameDrawables.domino);
        this.dominoImage.setSize(this.bottomBar.getWidth(), this.bottomBar.getHeight());
        this.dominoImage.setOrigin(Align.center);

        float allocatedHeight;
        // The expression reduces to rivalBar.getY() minus the top of bottomBar, which is the
        // free height between the strips. The board is square, so it takes the smaller of that
        // height and the screen width.
        if (Gdx.graphics.getWidth() >= Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() - rivalBar.getY()) - this.bottomBar.getY() - this.bottomBar.getHeight()) {
            allocatedHeight = Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() - rivalBar.getY()) - this.bottomBar.getY() - this.bottomBar.getHeight();
        } else {
            allocatedHeight = Gdx.graphics.getWidth();
        }
        this.boardSize = allocatedHeight;

        // Round the board down to a whole multiple of eight cells
        this.gridCells = (float) Math.floor(this.boardSize / (this.cellScale * 8f)) * 8f;
        // With 900 units free and cellScale 14: gridCells = floor(900 / 112) × 8 = 64, boardSize =
        // 64 × 14 = 896, and tileSize 64.
        this.boardSize = this.gridCells * this.cellScale;
        // A stone is one cell wide and two cells tall.
        this.tileSize = this.gridCells;
        this.boardWidth = this.boardSize;
        this.boardHeight = this.boardSize;
        this.boardX = (Gdx.graphics.getWidth() - this.boardWidth) / 2;
        // The board is centred horizontally and vertically in the gap between the two strips.
        this.boardY = this.bottomBar.getY() + this.bottomBar.getHeight() + ((Gdx.graphics.getHeight() - this.bottomBar.getY() - this.bottomBar.getHeight()) - (Gdx.graphics.getHeight() - this.rivalBar.getY()) - this.boardHeight) / 2;

        this.boardLayer = new Group();
        this.boardLayer.setSize(this.boardWidth, this.boardHeight);
        this.boardLayer.setOrigin(Align.center);
        this.boardLayer.setPosition(this.boardX, this.boardY);
        this.boardLayer.setOrigin(Align.center);
        // Transform is on so the scaleTo actions of arrangeTiles and resetGame scale the chain
        // around the board's centre.
        this.boardLayer.setTransform(true);
        this.badgeLayer = new Group();
        this.badgeLayer.setSize(this.boardWidth, this.boardHeight);
        this.badgeLayer.setPosition(this.boardX, this.boardY);
        this.badgeLayer.setOrigin(Align.center);
        this.badgeLayer.setTransform(true);
        // The texture is loaded with mipmaps; iOS uses linear filtering and every other platform
        // mipmap filtering.
        Texture texture1 = new Texture(Gdx.files.internal("image/game_bg/0.jpg"), true);
        Texture.TextureFilter filter = Gdx.app.getType() == Application.ApplicationType.iOS ? Texture.TextureFilter.Linear : Texture.TextureFilter.MipMap;
        texture1.setFilter(filter, filter);
        // The background is 1.5 times the board width scaled by 1440 / 970, keeps the 1440 × 2560
        // art ratio and is centred on the board.
        float width1 = this.boardWidth * 1440f / 970f * 1.5f;
        Gdx.graphics.getWidth();
        this.backgroundImage = new Image(texture1);
        this.backgroundImage.setSize(width1, 2560f * width1 / 1440f);
        this.backgroundImage.setOrigin(Align.center);
        this.backgroundImage.setPosition((boardLayer.getWidth() - this.backgroundImage.getWidth()) / 2 + boardLayer.getX(), (boardLayer.getHeight() - this.backgroundImage.getHeight()) / 2 + boardLayer.getY());
        // Actors are added back to front: background, backdrop, rival strip, board, badges, home
        // strip and header, each later one drawn over the earlier ones.
        this.stage.addActor(this.backgroundImage);
        // Drags that reach no widget pan the backdrop image (update).
        this.stage.addActor(this.backdrop);
        this.stage.addActor(this.rivalBar);
        this.stage.addActor(this.boardLayer);
        this.stage.addActor(this.badgeLayer);
        this.stage.addActor(this.bottomBar);
        this.stage.addActor(this.headerBar);
        this.dropOverlay = new Image(OvalDrawables.rect);
        this.dropOverlay.setSize(this.boardLayer.getWidth(), this.boardLayer.getHeight());
        this.dropOverlay.setColor(Color.GREEN);
        // A 10% alpha overlay the size of the board. It starts hidden; onStoneTouch shows it over
        // the board (badgeLayer) while a stone is dragged above the hand.
        this.dropOverlay.getColor().a = 0.1f;
        this.dropOverlay.setVisible(false);
        this.badgeLayer.addActor(this.dropOverlay);
        // No art or listener belongs to a pass button: a side that cannot play passes by itself
        // (switchTurn). It stays an empty image off the stage, which moveCard hides.
        this.passButton = new Image();
        // Compact mode adds four red marker labels around the board for arrangeTiles' counters.
        if (compact) {
            float markerWidth = (Gdx.graphics.getWidth() - this.boardX - this.boardWidth) / 2;
            float markerHeight = markerWidth / 2;
            this.rightMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.SCARLET));
            this.rightMarker.setSize(markerWidth, markerHeight);
            this.rightMarker.setAlignment(Align.center);
            this.rightMarker.setOrigin(Align.center);
            this.rightMarker.setPosition(this.boardX + this.boardWidth, this.boardY + this.boardHeight / 2 - markerHeight / 2);
            this.rightMarker.setFontScale(1.5f);
            this.rightMarker.debug();
            this.stage.addActor(this.rightMarker);
            this.leftMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.SCARLET));
            this.leftMarker.setSize(markerWidth, markerHeight);
            this.leftMarker.setAlignment(Align.center);
            this.leftMarker.setOrigin(Align.center);
            this.leftMarker.setPosition(this.boardX - markerWidth, this.boardY + this.boardHeight / 2 - markerHeight / 2);
            this.leftMarker.setFontScale(1.5f);
            this.leftMarker.debug();
            this.stage.addActor(this.leftMarker);
            this.topMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.SCARLET));
            this.topMarker.setSize(markerWidth, markerHeight);
            this.topMarker.setAlignment(Align.center);
            this.topMarker.setOrigin(Align.center);
            this.topMarker.setPosition(this.boardX + (this.boardWidth - markerWidth) / 2, this.boardY + this.boardHeight);
            this.topMarker.setFontScale(1.5f);
            this.topMarker.debug();
            this.stage.addActor(this.topMarker);
            this.bottomMarker = new Label("-", new Label.LabelStyle(defaultFont, Color.SCARLET));
            this.bottomMarker.setSize(markerWidth, markerHeight);
            this.bottomMarker.setAlignment(Align.center);
            this.bottomMarker.setOrigin(Align.center);
            this.bottomMarker.setPosition(this.boardX + (this.boardWidth - markerWidth) / 2, this.boardY);
            this.bottomMarker.setFontScale(1.5f);
            this.bottomMarker.debug();
            this.stage.addActor(this.bottomMarker);
        }

        // The SAVE and CLEAR labels hang just under the header, left and right of its centre, and
        // are added only in compact mode.
        Label saveLayer = new Label("--SAVE--", new Label.LabelStyle(defaultFont, Color.DARK_GRAY));
        saveLayer.setSize(this.headerBar.getWidth() * 0.3f, this.headerBar.getHeight() * 0.8f);
        saveLayer.setAlignment(Align.center);
        saveLayer.setOrigin(Align.center);
        saveLayer.setPosition(this.headerBar.getWidth() / 2 - saveLayer.getWidth() * 1.5f, -saveLayer.getHeight());
        saveLayer.getStyle().background = new NinePatchDrawable(OvalDrawables.rect);
        if (compact) {
            this.headerBar.addActor(saveLayer);
        }
        // SAVE stores the current state at once.
        saveLayer.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                saveState();
            }
        });

        Label clearLayer = new Label("--CLEAR--", new Label.LabelStyle(defaultFont, Color.DARK_GRAY));
        clearLayer.setSize(this.headerBar.getWidth() * 0.3f, this.headerBar.getHeight() * 0.8f);
        clearLayer.setAlignment(Align.center);
        clearLayer.setOrigin(Align.center);
        clearLayer.setPosition(this.headerBar.getWidth() - (this.headerBar.getWidth() / 2 - clearLayer.getWidth()), -clearLayer.getHeight());
        clearLayer.getStyle().background = new NinePatchDrawable(OvalDrawables.rect);
        clearLayer.debug();
        if (compact)
            this.headerBar.addActor(clearLayer);
        // CLEAR first switches auto play off if it is on; otherwise it clears the save and stores
        // a board scale of 1.
        clearLayer.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent e) {
                super.clicked(e);
                if (autoPlayEnabled) {
                    autoPlayEnabled = false;
                    return;
                }
                SavedGame.reset();
                SavedGame.flush();
                SavedGame.flush();
                SavedGame.setBoardScale(1f);
                SavedGame.flush();
            }
        });
        // A saved game is resumed unless auto play is on; otherwise a new match is dealt, with the
        // coin charge of resetGame(true).
        if (SavedGame.getPlayerStones() != null && !autoPlayEnabled) {
            start(GameMode.CLASSIC);
        } else
            resetGame(true);
        // root is made visible two seconds later, on the render thread.
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                root.setVisible(true);
                            }
                        });
                    }
                }, 2000L
        );
    }


    /**
     * Resumes a saved match: the boneyard is refilled with all 28 stones, each saved stone is
     * taken back out of it through createTile, and the hands and chain are attached to their
     * groups; the save is cleared once read.
     */
    public void start(GameModes.GameMode gameMode) {
        pairSize[0] = MAX_TILES / 4;
        pairSize[1] = MAX_TILES / 4;

        for (int i = 0; i < allTileViews.size(); i++) {
            allTileViews.get(i).setVisible(true);
        }
        for (int i = 0; i < 7; i++) {
            blockedValues.put(i, false);
        }

        // The saved scale is applied at once, without animation.
        boardLayer.setScale(SavedGame.getBoardScale());
        backgroundImage.setScale(SavedGame.getBoardScale());
        // All 28 stones are created first, because createTile takes each saved stone out of this
        // list.
        for (int j = 0; j < 7; j++) {
            int i = j;
            for (int k = i; k < 7; k++) {
                StoneActor stoneActor = new StoneActor(i, k);
                boneyard.add(stoneActor);
            }

        }
        rowCount = SavedGame.getRowCount();
        // Anything other than "player" gives the rival the turn.
        activeBoard = SavedGame.getTurn().equals(MODE_PLAYER) ? homePile : firstZone;
        flipTurnIndicator();

        JsonReader jsonLoader = new JsonReader();

        // Home stones get their touch listener pointed at this screen; rival stones come back face
        // down and chain stones face up.
        for (JsonValue json : jsonLoader.parse(SavedGame.getPlayerStones()).iterator()) {
            StoneActor stoneActor = createTile(json.toJson(JsonWriter.OutputType.json), true);
            stoneActor.getTileListener().setEnabled(true);
            stoneActor.getTileListener().setListener(this);
            firstSeries.add(stoneActor);
        }
        for (JsonValue e : jsonLoader.parse(SavedGame.getRivalStones()).iterator()) {
            StoneActor stoneActor = createTile(e.toJson(JsonWriter.OutputType.json), false);
            opponentTiles.add(stoneActor);
        }
        for (JsonValue e : jsonLoader.parse(SavedGame.getDeskStones()).iterator()) {
            StoneActor stoneActor = createTile(e.toJson(JsonWriter.OutputType.json), true);
            chainTiles.add(stoneActor);
        }
        // Cleared right after reading, so a later resume needs a new saveState.
        SavedGame.reset();
        MainApp.drawLabelScaled(this.roundLabel, String.valueOf(this.roundNumber), "100");
        // What remains in the boneyard is what no saved list took; BLOCK mode shows 0.
        MainApp.drawLabelScaled(this.boneyardLabel, (this.gameMode == GameModes.GameMode.BLOCK) ? "0" : String.valueOf(this.boneyard.size()), "100");
        for (StoneActor tile : firstSeries) {
            homeTileArea.addActor(tile);
        }
        for (StoneActor tile : opponentTiles) {
            opponentTileArea.addActor(tile);
        }
        for (StoneActor tile : chainTiles) {
            boardLayer.addActor(tile);
        }

        // The first turn starts once both hands have been laid out.
        boolean[] opponentLayoutDone = { false };
        boolean[] playerLayoutDone = { false };
        // Each callback fires after its hand's last move ends; a hand restored empty queues no
        // move, so nextTurn is then not reached from here.
        layoutRivalStones(false, new Runnable() {
            @Override
            public void run() {
                opponentLayoutDone[0] = true;
                if (playerLayoutDone[0]) {
                    BarChartPanel.this.nextTurn();
                }
            }
        });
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
     * Evaluates the turn of activeBoard: gathers the values free on the chain, marks the matching
     * stones, and then waits for the player, schedules the rival's move a second later, opens the
     * boneyard or reports a block.
     */
    public void nextTurn() {
        List<StoneActor> leftTiles;
        // Only homePile and firstZone have hands; any other activeBoard ends the call.
        if (this.activeBoard != this.homePile) {
            if (this.activeBoard != this.firstZone) {
                return;
            }
            leftTiles = opponentTiles;
        } else {
            leftTiles = firstSeries;
        }

        // Home stones are all cleared to unplayable first; only the matches below become playable
        // and touchable again.
        if (activeBoard == homePile) {
            for (StoneActor tile : leftTiles) {
                tile.setPlayable(false, true);
            }
        }
        boolean hasMove = false;

        // Values that a tile must show to be playable.
        ArrayList arrayList = new ArrayList<Integer>();

        // An empty chain accepts every value 0 to 6, so every stone is playable.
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
            // getArm() is read as one of the flags 1, 2, 4, 8 or 16 naming a chain end. Any
            // other value is ignored, and if two tiles share a flag the later one in chainTiles
            // wins.
            for (int k = 0; k < chainTiles.size(); k++) {
                StoneActor pieceRef = chainTiles.get(k);
                switch (pieceRef.getArm()) {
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

            // Free values are gathered from the first stone, then the head and tail ends, then the
            // two ALL_FIVE extra ends; a value may appear more than once.
            if (pivotTile1 != null) {
                if (pivotTile1.isHeadOpen()) {
                    arrayList.add(pivotTile1.tileY);
                }
                if (pivotTile1.isSolid()) {
                    arrayList.add(pivotTile1.tileX);
                }
                // In ALL_FIVE a first double whose regular ends are closed still offers its value
                // while a cracked or locked end is free.
                if (gameMode == GameModes.GameMode.ALL_FIVE && pivotTile1.tileY == pivotTile1.tileX && !pivotTile1.isHeadOpen()
                        && !pivotTile1.isSolid() && (pivotTile1.isCracked() || pivotTile1.isLocked())) {
                    arrayList.add(pivotTile1.tileY);
                }
            }
            if (pivotTile3 != null) {
                if (pivotTile3.isHeadOpen()) {
                    arrayList.add(pivotTile3.tileY);
                }
                if (pivotTile3.isSolid()) {
                    arrayList.add(pivotTile3.tileX);
                }
            }
            if (pivotTile4 != null) {
                if (pivotTile4.isHeadOpen()) {
                    arrayList.add(pivotTile4.tileY);
                }
                if (pivotTile4.isSolid()) {
                    arrayList.add(pivotTile4.tileX);
                }
            }
            if (pivotTile2 != null) {
                if (pivotTile2.isHeadOpen()) {
                    arrayList.add(pivotTile2.tileY);
                }
                if (pivotTile2.isSolid()) {
                    arrayList.add(pivotTile2.tileX);
                }
            }
            if (pivotTile5 != null) {
                if (pivotTile5.isHeadOpen()) {
                    arrayList.add(pivotTile5.tileY);
                }
                if (pivotTile5.isSolid()) {
                    arrayList.add(pivotTile5.tileX);
                }
            }

        }

        // Each tile is tested against the open values in list order and stops at the first value
        // either half matches. Only the halves equal to that value are marked playable, even
        // if the other half matches a later value.
        for (int i = 0; i < leftTiles.size(); i++) {
            StoneActor tileRef = leftTiles.get(i);
            tileRef.setTileYPlayable(false);
            tileRef.setTileXPlayable(false);
            int tileIdx = 0;
            while (tileIdx < arrayList.size()) {
                if (tileRef.tileX != ((Integer) arrayList.get(tileIdx))
                        && tileRef.tileY != ((Integer) arrayList.get(tileIdx))) {
                    tileIdx++;
                } else {
                    if (tileRef.tileX == ((Integer) arrayList.get(tileIdx))) {
                        tileRef.setTileXPlayable(true);
                    }
                    if (tileRef.tileY == ((Integer) arrayList.get(tileIdx))) {
                        tileRef.setTileYPlayable(true);
                    }
                    // Only home stones found playable become touchable, so only they can be
                    // dragged.
                    tileRef.setPlayable(true, activeBoard == homePile);
                    if (activeBoard == homePile) {
                        tileRef.setTouchable(Touchable.enabled);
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

                // No playable stone: the side draws while the mode allows it and stones remain;
                // otherwise it is blocked. A blocked rival marks every currently free value true
                // in blockedValues, which autoMoveCards reads later.
                if (gameMode != GameModes.GameMode.BLOCK && boneyard.size() > 0) {
                    playOpponentTurn();
                } else {
                    // switchTurn ends the round once both piles carry this flag.
                    activeBoard.setBlocked(true);
                    if (this.activeBoard == this.firstZone) {
                        Iterator arrayList2Iterator = arrayList.iterator();
                        while (arrayList2Iterator.hasNext()) {
                            Integer intRef = (Integer) arrayList2Iterator.next();
                            blockedValues.put(intRef, true);
                        }
                        // Each message's callback passes the turn on with switchTurn.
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
                // A side that can play again is no longer blocked.
                activeBoard.setBlocked(false);

                // A pending boneyard dialog is closed once the side has a move.
                BoneyardScreen screenRef = boneyardDialog;
                if (screenRef != null) {
                    screenRef.dismiss();
                    boneyardDialog = null;
                }
                if (this.activeBoard != this.homePile) {
                    if (this.activeBoard == this.firstZone) {
                        // TimerTask runs on the Timer's own thread; the move itself is handed to
                        // Gdx.app.postRunnable rather than run there. The delay is one second.
                        Timer timerInstance = new Timer();

                        TimerTask taskInstance = new TimerTask() {
                            @Override
                            public void run() {
                                timerInstance.cancel();
                                Gdx.app.postRunnable(new Runnable() {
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
            // In auto play, scheduleAutoMove is called a second later from the timer thread,
            // whichever side is active.
            Timer steadyTimer = new Timer();

            TimerTask firingTask = new TimerTask() {
                @Override
                public void run() {
                    BarChartPanel.this.scheduleAutoMove();
                }
            };
            steadyTimer.schedule(firingTask, 1000L);
        }
    }

    /**
     * Starts a match (withAnimation) or the next round. A new match charges bestScore coins,
     * zeroes both score labels and totals and sets the round to 1; the next round only advances
     * roundNumber. Both then clear every list and group, rebuild the 28 stones off screen to the
     * right, and deal 7 to the rival (none in compact mode) and 7 to home (28 in compact mode).
     */
    public void resetGame(boolean withAnimation) {
        if (withAnimation) {
            // The coin balance drops by bestScore at the start of every new match, before any
            // stone is dealt.
            GameStats.setCoins(GameStats.getCoins() - bestScore);
            fitLabelText(this.homeScoreLabel, String.valueOf(0), true);
            fitLabelText(this.rivalScoreLabel, String.valueOf(0), true);
            roundNumber = 1;
            columnCount2 = 0;
            columnCount = 0;

        } else {
            roundNumber++;
        }

        MainApp.drawLabelScaled(this.roundLabel, String.valueOf(this.roundNumber), "100");

        // All round state is dropped before the new set is made; blockedValues is emptied and then
        // refilled with false below.
        chainTiles.clear();
        firstSeries.clear();
        opponentTiles.clear();
        boneyard.clear();
        blockedValues.clear();
        allTileViews.clear();
        rowCount = 0;
        // A new round starts with neither side blocked.
        homePile.setBlocked(false);
        firstZone.setBlocked(false);
        // boardLayer loses every child, including the previous chain stones, and eases back to
        // scale 1 together with the background.
        boardLayer.clear();
        boardLayer.addAction(Actions.scaleTo(1.0F, 1.0F, 0.65F));
        backgroundImage.addAction(Actions.scaleTo(1.0F, 1.0F, 0.65F));
        homeTileArea.clear();
        opponentTileArea.clear();
        animated = false;
        for (int i = 0; i < allTileViews.size(); i++) {
            allTileViews.get(i).setVisible(true);
        }
        for (int i = 0; i < 7; i++) {
            blockedValues.put(i, false);
        }
        // Rebuilds all 28 tiles. Each starts at x = Gdx.graphics.getWidth() + getWidth(), centred on boardLayer:
        // with boardLayer.getHeight() = 100 and a tile getHeight() of 60, y is boardLayer.getY() + 20.
        for (int i = 0; i < 7; i++) {
            for (int j = i; j < 7; j++) {
                StoneActor stoneActor = new StoneActor(i, j);
                stoneActor.setTouchable(Touchable.disabled);
                stoneActor.getTileListener().setEnabled(false);
                stoneActor.setPosition(Gdx.graphics.getWidth() +
                        stoneActor.getWidth(), boardLayer.getY() + (boardLayer.getHeight() - stoneActor.getHeight()) / 2);
                boneyard.add(stoneActor);
            }

        }

        // Tiles still on their way to each hand; the first turn starts once both hands are dealt.
        int[] counts = new int[] { compact ? MAX_TILES : 7 };
        int[] counts2 = new int[] { 7 };
        float delay = 0;
        // Rival deal: face down, turned 180, growing from scale 0 while flying to slotBounds(i),
        // one stone every 0.1 s.
        for (int i = 0; i < (compact ? 0 : 7); i++) {

            delay += 0.1f;
            float[] sx = slotBounds(i);
            // Each dealt stone is a random pick from what remains and is removed from the boneyard
            // at once.
            StoneActor stoneActor = this.boneyard.get(this.random.nextInt(this.boneyard.size()));
            stoneActor.setFaceUp(false);
            stoneActor.setPosition(Gdx.graphics.getWidth() + stoneActor.getWidth(), boardLayer.getY() + (boardLayer.getHeight()
                    - stoneActor.getHeight()) / 2);
            stoneActor.setRotation(180);

            stoneActor.setScale(0);
            stage.addActor(stoneActor);
            boneyard.remove(stoneActor);
            opponentTiles.add(stoneActor);
            ParallelAction kp = new ParallelAction();
            // The target adds the getX()/getY() offsets of rivalBar and opponentTileArea to the slot.
            // After addActor reparents the tile, the slot is used as is.
            kp.addAction(Actions.moveTo(rivalBar.getX() + opponentTileArea.getX() + sx[0],
                    sx[1] + rivalBar.getY() + opponentTileArea.getY() + sx[3], 0.65F));
            kp.addAction(Actions.sizeTo(sx[2], sx[3], 0.65F));
            kp.addAction(Actions.scaleTo(1.0F, 1.0F, 0.65F));

            ParallelAction ksp = new SequenceAction();

            ksp.addAction(Actions.delay(delay));
            ksp.addAction(kp);
            ksp.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    stoneActor.remove();

                    opponentTileArea.addActor(stoneActor);
                    stoneActor.setTouchable(Touchable.disabled);
                    stoneActor.setSize(sx[2], sx[3]);
                    stoneActor.setPosition(sx[0], sx[1]+sx[3]);
                }
            }));
            // After landing one stone length above its slot, the stone slides down into place over
            // 0.1 s, then the draw sound plays and the countdown ticks.
            ksp.addAction(Actions.moveTo(sx[0], sx[1], 0.1F));
            ksp.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    playSound(SOUND_DRAW, tileSoundVolume);
                    int remaining = --counts2[0];
                    int pending = counts[0];
                    // Whichever countdown reaches 0 last starts the round: beginPlayerTurn picks
                    // the opener, then nextTurn evaluates it.
                    if (pending == 0 && pending == 0 && (remaining == 0 || compact)) {
                        BarChartPanel.this.beginPlayerTurn();
                        BarChartPanel.this.nextTurn();
                    }

                }
            }));
            stoneActor.addAction(ksp);
        }
        float handDelay = 0;
        for (int i = 0; i < (compact ? MAX_TILES : 7); i++) {
            handDelay += 0.1F;
            // Home deal: face up into slotRect(i) of homeTileArea; on landing the stone gets its
            // listener but stays untouchable until nextTurn enables it.
            float[] sx = slotRect(i);
            StoneActor stoneActor = this.boneyard.get(this.random.nextInt(this.boneyard.size()));
            stoneActor.setFaceUp(true);

            stoneActor.setSize(sx[2], sx[3]);
            stoneActor.setPosition(Gdx.graphics.getWidth() + stoneActor.getWidth(), boardLayer.getY() + (boardLayer.getHeight()
                    - stoneActor.getHeight()) / 2);
            stoneActor.setScale(0);
            stage.addActor(stoneActor);
            boneyard.remove(stoneActor);
            firstSeries.add(stoneActor);
            ParallelAction kp = new ParallelAction();

            kp.addAction(Actions.moveTo(bottomBar.getX() + homeTileArea.getX() + sx[0],
                    sx[1] + bottomBar.getY() + homeTileArea.getY(), 0.65F));
            kp.addAction(Actions.sizeTo(sx[2], sx[3], 0.65F));
            kp.addAction(Actions.scaleTo(1.0F, 1.0F, 0.65F));

            ParallelAction ksp = new SequenceAction();

            ksp.addAction(Actions.delay(handDelay));
            ksp.addAction(kp);

            ksp.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    stoneActor.remove();
                    playSound(SOUND_PLACE, tileSoundVolume);

                    homeTileArea.addActor(stoneActor);

                    stoneActor.setTouchable(Touchable.disabled);
                    stoneActor.getTileListener().setEnabled(true);
                    stoneActor.getTileListener().setListener(BarChartPanel.this);
                    stoneActor.setSize(sx[2], sx[3]);
                    stoneActor.setPosition(sx[0], sx[1]);
                    int left = --counts[0];
                    // In compact mode the rival deal never runs, so compact lets the home
                    // countdown alone start the round.
                    if (left == 0 && left == 0 && (counts2[0] == 0 || compact)) {
                        beginPlayerTurn();
                        nextTurn();
                    }

                }
            }));
            stoneActor.addAction(ksp);
        }

        // With 7 + 7 dealt from 28 the label shows 14, or 0 in BLOCK mode.
        MainApp.drawLabelScaled(this.boneyardLabel, (this.gameMode == GameModes.GameMode.BLOCK) ? "0" : String.valueOf(this.boneyard.size()), "100");
    }

    /**
     * Passes the turn after a side could not play. If both piles are now blocked, a game_blocked
     * message is shown and the round ends without the banner; otherwise the other side moves and
     * nextTurn evaluates it.
     */
    public void switchTurn() {
        if (this.homePile.isBlocked() && this.firstZone.isBlocked()) {
            showMessage(LocaleManager.getText(TextLookup.TextKey.game_blocked), new Runnable() {
                @Override
                public void run() {
                    // No banner after a blocked game: the end-of-round reveal starts at once.
                    BarChartPanel.this.finishRound(false);
                }
            });
        } else {
            Pile pile2 = this.activeBoard;
            Pile pile3 = this.homePile;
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
        // The boneyard count is refreshed before the stone joins the rival hand.
        MainApp.drawLabelScaled(boneyardLabel, String.valueOf(this.boneyard.size()), "100");
        opponentTiles.add(stoneActor);
        // layoutPlayerStones(true) spreads the current rival stones and returns the new stone's
        // slot in stage coordinates.
        final float[] sx = layoutPlayerStones(true, null);
        ParallelAction sequenceAction = new ParallelAction();
        // The stone flies toward the slot while resizing and turning to 180 like the rest of the
        // row, over the same duration as in addPlayerStone.
        sequenceAction.addAction(Actions.moveTo(sx[0], sx[1] + opponentTileArea.getY() + sx[3], 0.30952382F));
        sequenceAction.addAction(Actions.sizeTo(sx[2], sx[3], 0.30952382F));
        sequenceAction.addAction(Actions.rotateTo(180, 0.30952382F));
        ParallelAction sequenceWithCallback = new SequenceAction();
        sequenceWithCallback.addAction(sequenceAction);
        sequenceWithCallback.addAction(Actions.run(new Runnable() {

            @Override
            public void run() {
                playSound(SOUND_DRAW, tileSoundVolume);
                // The tile's position is taken in opponentTileArea coordinates before remove() and addActor
                // move it, so it stays where it landed.
                Vector2 point = opponentTileArea.screenToLocalCoordinates(stoneActor.localToScreenCoordinates(new Vector2()));
                stoneActor.remove();
                stoneActor.setFaceUp(false);
                opponentTileArea.addActor(stoneActor);

                stoneActor.setTouchable(Touchable.disabled);
                stoneActor.setPosition(point.x, point.y);
                stoneActor.setSize(sx[2], sx[3]);
                // It then slides down by one stone length over 0.1 s before nextTurn runs.
                stoneActor.addAction(new SequenceAction(
                        Actions.moveTo(point.x, point.y - sx[3], 0.1F),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // nextTurn checks the rival again; with still no match and stones
                                // left, it calls playOpponentTurn once more.
                                nextTurn();
                            }
                        })));
            }

        }));

        stoneActor.addAction(sequenceWithCallback);
    }


}
