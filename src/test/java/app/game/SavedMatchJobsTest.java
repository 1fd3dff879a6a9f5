/*
 * Drives the whole app through the launcher base class, and every read of actors or board state is
 * wrapped in onGl. Taps and drags go to stage actors that are found by their label text or by
 * their drawable. The shared board helper walks from the menu to a classic match. When asked, it
 * also plays the draws until the player can move, so both tests start on the player's turn.
 * Snapshots made by standing compare a match before and after the app is closed, and before and
 * after a cancelled leave.
 */
package app.game;

import static org.junit.Assert.*;

import app.dialogs.ConfirmScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.drawables.GameDrawables;
import game.stone.StoneActor;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import testutil.LauncherTest;

/** Jobs 7 and 10 of issue 13: a saved match is resumed; leaving a match asks first. */
public class SavedMatchJobsTest extends LauncherTest {

  /** The actor a player taps for the text: the nearest parent of its label that listens. */
  private Actor button(Group in, String text) throws Exception {
    return onGl(() -> {
      // get(0) makes a missing label fail the test at once. The loop below assumes some ancestor
      // of the label has a listener, because otherwise the walk would run past the root.
      Actor a = find(in, l -> l instanceof Label && ((Label) l).getText().toString().equals(text)).get(0);
      while (a.getListeners().isEmpty())
        a = a.getParent();
      return a;
    });
  }

  /** From the menu to a classic board; a new match is dealt, opened by either side, and waits for the player. */
  private BarChartPanel board(boolean dealt) throws Exception {
    tap(button(stage().getRoot(), LocaleManager.getText(TextKey.classic)));
    tap(button(stage().getRoot(), LocaleManager.getText(TextKey.play)));
    waitFor(() -> app.getScreen() instanceof BarChartPanel);
    BarChartPanel board = (BarChartPanel) app.getScreen();
    if (dealt) {
      // Waits for the player's turn with seven stones in hand, and either a stone to open with or
      // a chain the rival has already opened.
      waitFor(() -> onGl(() -> board.activeBoard == board.homePile && board.firstSeries.size() == 7
          && (board.firstSeries.get(0).isPlayable() || !board.chainTiles.isEmpty())));
      idle(2000); // with no move the boneyard slides in over the board: the player draws until a stone fits
      // drawable returns null once nothing is left to draw, which ends the loop. Each tap gets two
      // seconds for the boneyard to move.
      for (Actor stone; (stone = onGl(() -> MatchJobTest.drawable(board))) != null; idle(2000))
        tap(stone);
    }
    return board;
  }

  /** The stones' values; "?" marks a stone on no group, "*" one face down. */
  private static String stones(List<StoneActor> tiles) {
    StringBuilder s = new StringBuilder();
    // For example, a stone with tileY 2 and tileX 5 that is on no group and face down adds "25?*
    // ".
    for (StoneActor t : tiles)
      s.append(t.tileY).append(t.tileX).append(t.getParent() == null ? "?" : "").append(t.isFaceUp() ? "" : "*").append(' ');
    return s.toString();
  }

  private static String text(BarChartPanel b, String label) throws ReflectiveOperationException {
    // The labels are private fields of BarChartPanel, so they are read by name. A renamed field
    // fails the test with NoSuchFieldException.
    Field field = BarChartPanel.class.getDeclaredField(label);
    field.setAccessible(true);
    return ((Label) field.get(b)).getText().toString();
  }

  /** The stones, and the header's round and boneyard counters. */
  private String standing(BarChartPanel b) throws Exception {
    return onGl(() -> "hand " + stones(b.firstSeries) + "rival " + stones(b.opponentTiles) + "board " + stones(b.chainTiles)
        + "round " + text(b, "roundLabel") + " boneyard " + text(b, "boneyardLabel"));
  }

  @Test
  public void aMatchLeftByClosingTheAppIsResumedWithItsStones() throws Exception {
    start();
    BarChartPanel first = board(true);
    // When the rival has opened, the chain already holds stones and the player's opening move is
    // skipped.
    if (onGl(() -> first.chainTiles.isEmpty())) { // the player opens
      StoneActor stone = onGl(() -> first.firstSeries.get(0));
      drag(stone, onGl(() -> stage().getWidth() / 2), onGl(() -> stage().getHeight() / 2));
      // Waits for the turn to come back with at least two stones on the chain, so the snapshot
      // also holds the rival's answer.
      waitFor(() -> onGl(() -> first.activeBoard == first.homePile && first.chainTiles.size() >= 2));
      assertTrue(onGl(() -> first.chainTiles.contains(stone)));
    }
    String played = standing(first);

    controller.get().finish(); // Android closes the app, which pauses the game first
    controller.pause().stop().destroy();
    start();
    // There is no dealing wait here, because the resumed board must come back in its saved state,
    // including faces and the header counters.
    BarChartPanel resumed = board(false);
    assertEquals(played, standing(resumed));
  }

  @Test
  public void leavingAMatchAsksAndGoesToTheMenuOnlyOnExit() throws Exception {
    start();
    BarChartPanel board = board(true);
    // The close control has no label, so it is found by the atlas region of its image.
    Actor close = onGl(() -> find(stage().getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
        && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == GameDrawables.close).get(0));
    String before = standing(board);

    tap(close);
    Group dialog = onGl(() -> (Group) find(stage().getRoot(), a -> a instanceof ConfirmScreen).get(0));
    tap(button(dialog, LocaleManager.getText(TextKey.cancel)));
    assertSame(board, app.getScreen());
    // The dialog must be gone before the snapshot, so the check proves the cancelled leave changed
    // nothing.
    waitFor(() -> onGl(() -> find(stage().getRoot(), a -> a instanceof ConfirmScreen).isEmpty()));
    assertEquals(before, standing(board));

    tap(close);
    // The dialog group found earlier is searched again, so this expects the same ConfirmScreen to
    // be shown on the second tap.
    tap(button(dialog, LocaleManager.getText(TextKey.exit)));
    waitFor(() -> app.getScreen() instanceof MenuScreen);
  }
}
