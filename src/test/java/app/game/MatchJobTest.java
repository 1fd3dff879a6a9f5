package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.dialogs.BoneyardScreen;
import app.dialogs.ResultScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.stats.GameStats;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import game.stone.StoneActor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import testutil.LauncherTest;

/**
 * A match on the board, entered as a player does (mode card, then Play). While the stones are dealt
 * each test gives the hands the stones it needs; every move is a drag on a stone, or the board's own
 * turn logic.
 */
public class MatchJobTest extends LauncherTest {

  /** The actor a player taps for the text: the nearest parent of its label that listens. */
  private Actor button(String text) throws Exception {
    return onGl(() -> {
      Actor a = find(stage().getRoot(), l -> l instanceof Label && ((Label) l).getText().toString().equals(text)).get(0);
      while (a.getListeners().isEmpty())
        a = a.getParent();
      return a;
    });
  }

  /** Mode card, then Play; in the same frame the hands get these stones (pairs such as "65"). */
  private BarChartPanel board(TextKey mode, String home, String rival) throws Exception {
    start();
    tap(button(LocaleManager.getText(mode)));
    Actor play = button(LocaleManager.getText(TextKey.play));
    return onGl(() -> {
      Stage menu = stage();
      Vector2 at = menu.stageToScreenCoordinates(play.localToStageCoordinates(new Vector2(play.getWidth() / 2, play.getHeight() / 2)));
      menu.touchDown((int) at.x, (int) at.y, 0, 0);
      menu.touchUp((int) at.x, (int) at.y, 0, 0);
      BarChartPanel b = (BarChartPanel) app.getScreen();
      assertEquals(7, b.firstSeries.size());
      assertEquals(7, b.opponentTiles.size());
      assertEquals(14, boneyard(b).size());
      give(b, b.firstSeries, home);
      give(b, b.opponentTiles, rival);
      return b;
    });
  }

  @SuppressWarnings("unchecked")
  private static List<StoneActor> boneyard(BarChartPanel b) {
    try {
      Field field = BarChartPanel.class.getDeclaredField("boneyard");
      field.setAccessible(true);
      return (List<StoneActor>) field.get(b);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Gives the hand's first stones these values, swapping values with the stones that held them. */
  private static void give(BarChartPanel b, List<StoneActor> hand, String stones) {
    List<StoneActor> all = new ArrayList<>(b.firstSeries);
    all.addAll(b.opponentTiles);
    all.addAll(boneyard(b));
    String[] pairs = stones.split(" ");
    for (int i = 0; i < pairs.length; i++) {
      int y = pairs[i].charAt(0) - '0', x = pairs[i].charAt(1) - '0';
      StoneActor to = hand.get(i);
      StoneActor from = all.stream().filter(s -> s.tileY == y && s.tileX == x || s.tileY == x && s.tileX == y).findFirst().get();
      from.tileY = to.tileY;
      from.tileX = to.tileX;
      to.tileY = y;
      to.tileX = x;
    }
  }

  private static StoneActor stone(List<StoneActor> tiles, int y, int x) {
    return tiles.stream().filter(s -> s.tileY == y && s.tileX == x).findFirst().get();
  }

  /** The values open at the chain's ends, sorted. */
  private static List<Integer> openEnds(BarChartPanel b) {
    List<Integer> ends = new ArrayList<>();
    for (StoneActor s : b.chainTiles) {
      if (s.isHeadOpen())
        ends.add(s.tileY);
      if (s.isSolid())
        ends.add(s.tileX);
    }
    Collections.sort(ends);
    return ends;
  }

  /** The player's turn with this stone playable, and no boneyard over the board. */
  private void waitForTurn(BarChartPanel b, StoneActor stone) throws Exception {
    waitFor(() -> onGl(() -> b.activeBoard == b.homePile && stone.isTouchable() && find(stage().getRoot(), a -> a instanceof BoneyardScreen).isEmpty()));
  }

  /** Waits for the player's turn with this stone playable, drags it to the stage point and lets it go there. */
  private Vector2 play(BarChartPanel b, StoneActor stone, Vector2 to) throws Exception {
    waitForTurn(b, stone);
    Vector2 from = onGl(() -> stone.localToStageCoordinates(new Vector2(stone.getWidth() / 2, stone.getHeight() / 2)));
    Vector2 let = onGl(() -> {
      Vector2 a = stage().stageToScreenCoordinates(from.cpy()), z = stage().stageToScreenCoordinates(to.cpy());
      stage().touchDown((int) a.x, (int) a.y, 0, 0);
      stage().touchDragged((int) z.x, (int) z.y, 0);
      stage().touchUp((int) z.x, (int) z.y, 0, 0);
      return stone.localToStageCoordinates(new Vector2(stone.getWidth() / 2, stone.getHeight() / 2)); // where it was let go
    });
    idle(1000);
    return let;
  }

  private static int score(BarChartPanel b, boolean home) throws Exception {
    return onGl(() -> home ? b.columnCount2 : b.columnCount);
  }

  /** 7 stones each; a stone let go on the hand goes back, one dragged to a matching end is played there; the opponent answers. */
  @Test
  public void playsAStoneDraggedToAMatchingEndAndTheOpponentAnswers() throws Exception {
    BarChartPanel b = board(TextKey.classic, "66 53 40 41 42 43 44", "65 10 11 20 21 22 00");
    StoneActor doubleSix = stone(b.firstSeries, 6, 6);
    waitForTurn(b, doubleSix);
    Vector2 home = onGl(() -> doubleSix.localToStageCoordinates(new Vector2()));
    play(b, doubleSix, home.cpy().add(doubleSix.getWidth() * 1.5f, doubleSix.getHeight() / 2)); // still over the hand
    assertEquals(home, onGl(() -> doubleSix.localToStageCoordinates(new Vector2())));
    assertTrue(b.firstSeries.contains(doubleSix));

    Vector2 centre = new Vector2(240, 400);
    assertTrue(play(b, doubleSix, centre).epsilonEquals(centre, 2)); // it leaves from where it was let go
    waitFor(() -> onGl(() -> b.chainTiles.size() == 2)); // the opponent's only 6, its 6|5
    assertEquals(6, b.firstSeries.size());
    assertEquals(6, b.opponentTiles.size());
    assertEquals(List.of(5, 6), onGl(() -> openEnds(b)));

    StoneActor fiveThree = stone(b.firstSeries, 5, 3);
    waitForTurn(b, fiveThree); // the 6|5 has landed
    play(b, fiveThree, onGl(() -> stone(b.chainTiles, 6, 5).getRotatedOrigin()));
    assertSame(fiveThree, b.chainTiles.get(2));
    assertSame(doubleSix.getParent(), fiveThree.getParent());
    assertEquals(List.of(3, 6), onGl(() -> openEnds(b)));
  }

  /** A player with no move gets the boneyard and draws a stone by tapping it; a drawn stone that fits is played like the others. */
  @Test
  public void drawsFromTheBoneyardWithNoMove() throws Exception {
    BarChartPanel b = board(TextKey.classic, "66 00 01 02 11 12 22", "65 33 34 35 44 45 55");
    play(b, stone(b.firstSeries, 6, 6), new Vector2(240, 400));
    waitFor(() -> onGl(() -> !find(stage().getRoot(), a -> a instanceof BoneyardScreen).isEmpty()));
    assertEquals(List.of(5, 6), onGl(() -> openEnds(b)));
    idle(2000); // the dialog slides in
    StoneActor drawn = onGl(() -> boneyard(b).stream().filter(s -> s.isTouchable() && (s.tileY == 5 || s.tileX == 5)).findFirst().get());
    tap(drawn);
    waitFor(() -> onGl(() -> b.firstSeries.contains(drawn)));
    assertEquals(13, boneyard(b).size());

    play(b, drawn, onGl(() -> stone(b.chainTiles, 6, 5).getRotatedOrigin()));
    waitFor(() -> onGl(() -> b.chainTiles.contains(drawn)));
    idle(1000);
    assertFalse(onGl(() -> b.firstSeries.contains(drawn))); // not taken from the boneyard a second time
  }

  /** In Block nobody draws: a side that cannot play passes; both blocked ends the round, the lower pip count (0|0 counts 20) wins the other's; the next round is dealt. */
  @Test
  public void inBlockTheBlockedSidesPassAndTheRoundGoesToTheLowerPipCount() throws Exception {
    BarChartPanel b = board(TextKey.block, "66 00 01 02 03 04 05", "11 12 13 14 15 22 23");
    play(b, stone(b.firstSeries, 6, 6), new Vector2(240, 400));
    waitFor(() -> onGl(() -> b.firstZone.isBlocked() && b.homePile.isBlocked()));
    assertEquals(14, boneyard(b).size());
    assertEquals(1, b.chainTiles.size());
    waitFor(() -> score(b, false) == 35); // 20 + 1 + 2 + 3 + 4 + 5 against the opponent's 29
    assertEquals(0, score(b, true));
    waitFor(() -> onGl(() -> b.chainTiles.isEmpty() && b.firstSeries.size() == 7 && b.opponentTiles.size() == 7 && !b.homePile.isBlocked()));
    assertEquals(35, score(b, false));
  }

  /** In Block, equal pip counts go to the side holding fewer stones: 35 in 6 stones against 35 in 7. */
  @Test
  public void inBlockEqualPipCountsGoToTheSideWithFewerStones() throws Exception {
    BarChartPanel b = board(TextKey.block, "66 00 01 02 03 04 05", "11 12 14 15 22 25 35");
    play(b, stone(b.firstSeries, 6, 6), new Vector2(240, 400));
    waitFor(() -> score(b, true) == 35);
    assertEquals(0, score(b, false));
  }

  /** All Fives: an open-end sum that is a multiple of 5 scores; the first double is a spinner that takes stones on its sides. */
  @Test
  public void allFivesScoresOpenEndSumsThatAreMultiplesOfFive() throws Exception {
    BarChartPanel b = board(TextKey.all_five, "55 53 52 33 34 44 13", "50 11 12 14 16 22 24");
    onGl(() -> boneyard(b).removeAll(new ArrayList<>(boneyard(b)))); // nothing to draw: the opponent passes
    StoneActor spinner = stone(b.firstSeries, 5, 5);
    play(b, spinner, new Vector2(240, 400));
    waitFor(() -> score(b, true) == 10);
    waitFor(() -> score(b, false) == 10); // its 5|0: 0 + 5 + 5
    Vector2 at = onGl(() -> spinner.getRotatedOrigin());
    play(b, stone(b.firstSeries, 5, 3), at); // 0 + 3 scores nothing
    waitFor(() -> onGl(() -> b.firstZone.isBlocked()));
    StoneActor side = stone(b.firstSeries, 5, 2);
    play(b, side, at); // on the spinner's side: 0 + 3 + 2
    waitFor(() -> score(b, true) == 15);
    assertSame(spinner, onGl(() -> b.chainTiles.get(0)));
    assertTrue(side.getOffsetX() == 2 || side.getOffsetX() == 4);
    assertEquals(10, score(b, false));
  }

  /** A hand played out ends the round: 10 for going out and the other hand's pips; reaching the target ends the match, and a win pays twice the stake. */
  @Test
  public void anEmptyHandEndsTheRoundAndTheTargetEndsTheMatch() throws Exception {
    BarChartPanel b = board(TextKey.classic, "66", "00 11 12 13 14 15 22");
    long coins = GameStats.getCoins();
    StoneActor doubleSix = stone(b.firstSeries, 6, 6);
    waitForTurn(b, doubleSix);
    onGl(() -> { // the player holds the 6|6 alone
      for (StoneActor s : new ArrayList<>(b.firstSeries.subList(1, 7))) {
        s.remove();
        b.firstSeries.remove(s);
        boneyard(b).add(s);
      }
      return null;
    });
    play(b, doubleSix, new Vector2(240, 400));
    waitFor(() -> onGl(() -> !find(stage().getRoot(), a -> a instanceof ResultScreen).isEmpty()));
    assertEquals(10 + 44, score(b, true));
    assertTrue(score(b, true) >= b.drawsLeft);
    assertTrue(b.bestScore > 0);
    assertEquals(coins + 2 * b.bestScore, GameStats.getCoins()); // the stake was taken at the deal
  }

  /** A boneyard stone the player can tap, if the boneyard is up. */
  static StoneActor drawable(BarChartPanel b) {
    return boneyard(b).stream().filter(s -> s.isTouchable() && s.getStage() != null).findFirst().orElse(null);
  }

  /** On the player's turn, with the hand settled and no boneyard over the board: a stone that fits and where to drop it. */
  private Object[] move(BarChartPanel b) {
    if (b.activeBoard != b.homePile || b.firstSeries.stream().anyMatch(Actor::hasActions)
        || !find(stage().getRoot(), a -> a instanceof BoneyardScreen).isEmpty())
      return null;
    for (StoneActor s : b.firstSeries) {
      if (!s.isTouchable())
        continue;
      if (b.chainTiles.isEmpty())
        return new Object[] {s, new Vector2(240, 400)};
      for (StoneActor c : b.chainTiles)
        if (c.isHeadOpen() && (c.tileY == s.tileY || c.tileY == s.tileX) || c.isSolid() && (c.tileX == s.tileY || c.tileX == s.tileX))
          return new Object[] {s, c.getRotatedOrigin()};
    }
    return null;
  }

  /** A whole match as a player plays it: a stone that fits dragged onto the chain end that takes it, a tap on the boneyard with no move, until the result. */
  @Test
  public void aWholeClassicMatchIsPlayedByDragsAndDrawsToTheResult() throws Exception {
    BarChartPanel b = board(TextKey.classic, "66 00 01 02 03 04 11", "65 12 13 14 22 23 24"); // after 6|6 and 6|5 the player draws
    onGl(() -> { // the same match on every run: one round, the opponent's 52 to 0, after 11 draws
      b.random = new Random(3);
      boneyard(b).sort(Comparator.comparingInt(s -> s.tileY * 7 + s.tileX));
      return null;
    });
    List<StoneActor> drawn = new ArrayList<>();
    int drawnPlayed = 0;
    while (onGl(() -> find(stage().getRoot(), a -> a instanceof ResultScreen).isEmpty())) {
      waitFor(() -> onGl(() -> !find(stage().getRoot(), a -> a instanceof ResultScreen).isEmpty() || drawable(b) != null || move(b) != null));
      StoneActor draw = onGl(() -> drawable(b));
      Object[] move = onGl(() -> move(b));
      if (draw != null) {
        drawn.add(draw);
        touch(draw, null);
      } else if (move != null) {
        touch((StoneActor) move[0], (Vector2) move[1]);
        drawnPlayed += drawn.contains(move[0]) ? 1 : 0;
      }
      idle(100);
    }
    assertTrue(drawnPlayed > 0);
  }
}
