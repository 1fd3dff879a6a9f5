/*
 * Checks that coins, a saved match and per-mode results kept by GameStats and SavedGame read back
 * as written. Before each test, Gdx.app becomes a proxy whose getPreferences builds a new
 * HeadlessPreferences over a file of that name in the test's temporary folder, so every test
 * starts from empty preferences.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.stats.GameStats;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import config.Settings;
import game.stone.StoneRecord;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import save.SavedGame;

/** The game's one preferences store, read through a new Preferences instance on every call. */
public class GameDataTest {
  /**
   * JUnit gives each test a new folder and deletes it afterwards.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @Before
  public void freshStore() {
    // a[0] is the preferences name; any other Application method answers null.
    Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
        new Class<?>[] {Application.class}, (proxy, m, a) -> m.getName().equals("getPreferences")
            ? new HeadlessPreferences(new FileHandle(new File(dir.getRoot(), (String) a[0]))) : null);
  }

  @Test
  public void coinsWrittenOnceAreSeenByThePlayerAndAfterReload() {
    // On an empty store getCoins must give 1000 for this to reach the 1200 asserted below.
    GameStats.setCoins(GameStats.getCoins() + 200); // MainApp.addCoins
    assertEquals(1200, GameStats.getCoins());
    assertEquals(1200, Settings.player.getCoins()); // the header reads the current player
    // A separate instance reads the raw coins key, which holds only if the value reached the file.
    assertEquals(1200, Gdx.app.getPreferences("DominoOnline").getInteger("coins"));
  }

  @Test
  public void savedMatchReadsBackWhatWasWritten() {
    StoneRecord stone = new StoneRecord();
    stone.tileY = 2;
    stone.tileX = 5;
    stone.skinName = "stone34";
    stone.rotation = 90;
    List<StoneRecord> hand = new ArrayList<>();
    hand.add(stone);
    SavedGame.setPlayerStones(new Json().toJson(hand)); // BarChartPanel.saveState
    SavedGame.setRivalStones("[]");
    SavedGame.setDeskStones("[]");
    SavedGame.setBoardScale(0.75f);
    SavedGame.setTurn("rival");
    SavedGame.setRowCount(3);

    // The first element of the saved array is re-emitted as standard JSON and decoded into a
    // StoneRecord.
    JsonValue first = new JsonReader().parse(SavedGame.getPlayerStones()).child; // BarChartPanel.start
    StoneRecord back = new Json().fromJson(StoneRecord.class, first.toJson(JsonWriter.OutputType.json));
    assertEquals(2, back.tileY);
    assertEquals(5, back.tileX);
    assertEquals("stone34", back.skinName);
    // No tolerance: 90 is exact as a float, so any change on the way fails.
    assertEquals(90f, back.rotation, 0f);
    assertEquals("[]", SavedGame.getRivalStones());
    assertEquals("[]", SavedGame.getDeskStones());
    assertEquals(0.75f, SavedGame.getBoardScale(), 0f);
    assertEquals("rival", SavedGame.getTurn());
    assertEquals(3, SavedGame.getRowCount());

    SavedGame.reset();
    // After reset the hand reads as null, not as an empty array.
    assertNull(SavedGame.getPlayerStones());
  }

  /** The calls of ResultScreen for one finished game. */
  private static void record(boolean won, String mode) {
    GameStats.reset();
    if (won) GameStats.setWon(); else GameStats.setLost();
    GameStats.clearPending();
    // Any mode other than classic is recorded as block.
    if (mode.equals("classic")) {
      GameStats.setClassicMode();
      if (won) GameStats.addClassicWin(); else GameStats.addClassicLoss();
      GameStats.finishClassic();
    } else {
      GameStats.setBlockMode();
      if (won) GameStats.addBlockWin(); else GameStats.addBlockLoss();
      GameStats.finishBlock();
    }
  }

  @Test
  public void winsLossesAndWinRatesPerMode() {
    // With nothing stored the total rate is 0, not a division by zero.
    assertEquals(0, GameStats.getTotalWinRate());
    record(true, "classic");
    record(true, "classic");
    record(false, "classic");
    record(false, "block");

    assertEquals(3, GameStats.getClassicPlayed());
    assertEquals(2, GameStats.getClassicWon());
    assertEquals(1, GameStats.getClassicLost());
    // 2 wins of 3 is 66.67 percent; 66 means the rate is cut to a whole number, not rounded.
    assertEquals(66, GameStats.getClassicWinRate());
    assertEquals(1, GameStats.getBlockPlayed());
    assertEquals(0, GameStats.getBlockWinRate());
    assertEquals(0, GameStats.getAllFivePlayed());
    assertEquals(0, GameStats.getAllFiveWinRate());
    assertEquals(4, GameStats.getTotalPlayed());
    assertEquals(2, GameStats.getTotalLost());
    // Totals span all modes: 2 wins of 4 games give 50.
    assertEquals(50, GameStats.getTotalWinRate());
  }
}
