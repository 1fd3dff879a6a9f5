package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dialogs.GameMenuScreen;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.stats.GameStats;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import config.Settings;
import game.drawables.GameDrawables;
import game.ui.bubble.PowerGauge;
import java.util.List;
import modes.GameModes.GameMode;
import org.junit.Test;
import testutil.LauncherTest;

/** Game entry, result and no-money dialog (issue 13, jobs 4, 6 and 8), from the menu's mode cards. */
public class EntryResultJobsTest extends LauncherTest {

  private List<Actor> labels(String text) throws Exception {
    return onGl(() -> find(stage().getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals(text)));
  }

  private boolean shows(String text) throws Exception {
    return !labels(text).isEmpty();
  }

  /** The actor a player taps to hit the text: the group around the label that shows it. */
  private Group button(String text) throws Exception {
    waitFor(() -> shows(text));
    return labels(text).get(0).getParent();
  }

  private GameMenuScreen entry() throws Exception {
    waitFor(() -> onGl(() -> find(stage().getRoot(), a -> a instanceof GameMenuScreen).size() == 1));
    idle(1000); // its slide-in
    return onGl(() -> (GameMenuScreen) find(stage().getRoot(), a -> a instanceof GameMenuScreen).get(0));
  }

  private Actor image(Group in, TextureRegion region) throws Exception {
    return onGl(() -> find(in, a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
        && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region).get(0));
  }

  /** Waits until the text is up and its dialog has slid in. */
  private void see(String text) throws Exception {
    waitFor(() -> shows(text));
    idle(1000);
  }

  @Test
  public void gameEntryOpensTheBoardWithTheChosenTargetAndStake() throws Exception {
    start();
    tap(button(LocaleManager.getText(TextKey.classic)));
    GameMenuScreen entry = entry();
    // 1000 coins: beginner and intermediate can be chosen, advanced and expert not
    assertEquals(Touchable.enabled, button(LocaleManager.getText(TextKey.intermediate)).getParent().getTouchable());
    assertEquals(Touchable.disabled, button(LocaleManager.getText(TextKey.advanced)).getParent().getTouchable());
    tap(button("50")); // the target: 50 -> 75
    tap(button(LocaleManager.getText(TextKey.intermediate)));
    assertTrue(shows(" 1000"));
    tap(button(LocaleManager.getText(TextKey.beginner)));
    // the handle dragged to 45% of the bar: 4 steps of 200
    Actor bar = onGl(() -> find(entry, a -> a instanceof PowerGauge).get(0));
    Vector2 to = onGl(() -> bar.localToStageCoordinates(new Vector2(bar.getWidth() * .45f, bar.getHeight() / 2)));
    drag(image(entry, GameDrawables.limitor), to.x, to.y);
    assertTrue(shows(" 800"));
    tap(button(LocaleManager.getText(TextKey.play)));

    waitFor(() -> app.getScreen() instanceof BarChartPanel);
    BarChartPanel board = (BarChartPanel) app.getScreen();
    assertEquals(GameMode.CLASSIC, board.gameMode);
    assertEquals(75, board.drawsLeft);
    assertEquals(800, board.bestScore);
    assertEquals(75, Settings.standardBet);
    waitFor(() -> GameStats.getCoins() == 200);
    assertTrue(shows(" 75"));
  }

  @Test
  public void resultPaysAndCountsTheMatchThenStartsANewOneOrGoesBackToTheMenu() throws Exception {
    start();
    tap(button(LocaleManager.getText(TextKey.classic)));
    entry();
    tap(button("50"));
    tap(button("75")); // target 100: reward factor 3
    tap(button(LocaleManager.getText(TextKey.intermediate))); // stake 1000, reward factor 10 * 3
    tap(button(LocaleManager.getText(TextKey.play)));
    waitFor(() -> app.getScreen() instanceof BarChartPanel && GameStats.getCoins() == 0);
    BarChartPanel board = (BarChartPanel) app.getScreen();
    idle(3000); // the deal

    // the player reaches the target: the board's own end of a round ends the match
    onGl(() -> { board.columnCount2 = board.drawsLeft; board.advanceTurn(); return null; });
    see(" 30 exp. ");
    assertTrue(shows(" 2000 "));
    assertEquals(2000, GameStats.getCoins());
    assertEquals(1, GameStats.getClassicWon());
    assertEquals(1, GameStats.getClassicPlayed());
    assertEquals(3, GameStats.getLevel()); // 30 points: level 3
    tap(button(LocaleManager.getText(TextKey.new_game)));
    waitFor(() -> GameStats.getCoins() == 1000); // the same stake again
    assertTrue(app.getScreen() == board);
    idle(3000);

    // the opponent reaches it: a loss pays no coins, and 5 exp
    onGl(() -> { board.columnCount2 = 0; board.columnCount = board.drawsLeft; board.advanceTurn(); return null; });
    see(LocaleManager.getText(TextKey.lost_game).toUpperCase(LocaleManager.locale));
    assertTrue(shows(" 5 exp. "));
    assertEquals(1000, GameStats.getCoins());
    assertEquals(1, GameStats.getClassicLost());
    assertEquals(2, GameStats.getClassicPlayed());
    tap(button(LocaleManager.getText(TextKey.exit)));
    waitFor(() -> app.getScreen() instanceof MenuScreen);
  }

  @Test
  public void noMoneyDialogGivesCoinsAndOpensTheGameEntry() throws Exception {
    start();
    onGl(() -> { GameStats.setCoins(100); return null; });
    tap(button(LocaleManager.getText(TextKey.block)));
    tap(button(LocaleManager.getText(TextKey.no_mony_200)));
    GameMenuScreen entry = entry();
    assertEquals(300, GameStats.getCoins());
    tap(image(entry, GameDrawables.close));
    waitFor(() -> onGl(() -> entry.getStage() == null));

    onGl(() -> { GameStats.setCoins(100); return null; });
    tap(button(LocaleManager.getText(TextKey.block)));
    tap(button(LocaleManager.getText(TextKey.no_mony_1000))); // the video, watched to its end
    entry();
    assertEquals(1100, GameStats.getCoins());
  }
}
