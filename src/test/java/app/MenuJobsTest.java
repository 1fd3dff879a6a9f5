/*
 * Drives the launched game through its menu as a player does, using the LauncherTest helpers
 * start, stop, tap, waitFor, idle and onGl. Every stage lookup runs inside onGl, so the scene
 * graph is read on the GL thread. The private helpers find actors by label text, by dialog class
 * or by texture region identity. restart changes the JVM default Locale between a stop and a
 * start, so the next launch reads the new language. Static state such as Settings.soundOff and
 * GameStats coins is checked directly, alongside what the stage shows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.dialogs.GameMenuScreen;
import app.dialogs.NoMoneyDialog;
import app.stats.GameStats;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import config.Settings;
import game.drawables.GameDrawables;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.annotation.Config;
import testutil.LauncherTest;

/** The start's language, the menu's mode cards, and its sound button and links, as a player meets them. */
public class MenuJobsTest extends LauncherTest {

  /** Start: the menu's texts come in the device's language when the game has it, in English otherwise. */
  @Test
  @Config(qualifiers = "de")
  public void textsComeInTheDevicesLanguageElseEnglish() throws Exception {
    // The run uses the de qualifier, yet the cards show the English texts, so a device language
    // without a translation falls back to English.
    start();
    for (String mode : new String[] {"Classic", "All Fives", "Block"})
      assertEquals(1, labels(mode).size());
    // Only the JVM default Locale changes here, and the relaunch picks it up, so the same cards
    // now carry the Turkish texts.
    restart(new Locale("tr"));
    for (String mode : new String[] {"Klasik", "Beşli", "Blok"})
      assertEquals(1, labels(mode).size());
  }

  /** Menu: each card opens the game entry for its mode (the target shown is the mode's), or the no-money dialog under 200 coins. */
  @Test
  public void modeCardsOpenTheGameEntryOrTheNoMoneyDialog() throws Exception {
    start();
    // Each pair holds a card's label and the target label the entry screen must show for that
    // mode.
    String[][] cards = {{"Classic", "50"}, {"All Fives", "75"}, {"Block", "50"}};
    for (String[] card : cards) {
      // The label's parent is the card group that takes the tap, not the label itself.
      tap(labels(card[0]).get(0).getParent());
      waitFor(() -> shown(GameMenuScreen.class) != null);
      Group entry = shown(GameMenuScreen.class);
      assertEquals(card[0], 1, onGl(() -> find(entry, a -> a instanceof Label && ((Label) a).getText().toString().equals(card[1]))).size());
      // BACK closes the entry, and the wait for it to vanish keeps the next card's tap from
      // landing while it is still up.
      onGl(() -> stage().keyDown(Input.Keys.BACK));
      waitFor(() -> shown(GameMenuScreen.class) == null);
    }
    // 199 is one coin under the 200 named above, so the next card tap must open the no-money
    // dialog instead of the entry.
    onGl(() -> { GameStats.setCoins(199); return null; });
    tap(labels("Block").get(0).getParent());
    waitFor(() -> shown(NoMoneyDialog.class) != null);
    // The entry screen must stay hidden while the dialog is shown in its place.
    assertEquals(null, shown(GameMenuScreen.class));
  }

  /** The sound button silences the music, and the choice holds after a restart; the two links open the browser. */
  @Test
  public void soundChoiceOutlastsARestartAndTheLinksOpenTheBrowser() throws Exception {
    start();
    // The music comes from the same asset store the game loaded it into, so its playing state is
    // the game's own.
    Music music = app.imageStore.get("music/cheeky_monkey_fun.mp3", Music.class);
    assertTrue(onGl(music::isPlaying)); // once the menu's show has run
    tap(image(GameDrawables.sound));
    assertTrue(Settings.soundOff);
    assertFalse(music.isPlaying());

    // Restarting with the current locale keeps the language the same and only forces the sound
    // choice to be read again by a fresh launch.
    restart(Locale.getDefault());
    assertTrue(Settings.soundOff);
    Image sound = image(GameDrawables.sound);
    // A silenced button is tinted rather than white, and cpy takes the colour on the GL thread
    // before it is compared.
    assertNotEquals(Color.WHITE, onGl(() -> sound.getColor().cpy()));
    // The asset is fetched again after the restart instead of reusing the earlier Music reference.
    assertFalse(onGl(app.imageStore.get("music/cheeky_monkey_fun.mp3", Music.class)::isPlaying));

    // Each link tap must record exactly one browser start, and the two are read back in the order
    // they were tapped.
    tap(image(GameDrawables.privacy));
    assertBrowserOpened("https://privacy.studio.example/");
    tap(labels("Sound from Zapsplat.com").get(0));
    assertBrowserOpened("https://www.zapsplat.com/");
  }

  /** Showing the menu leaves no timer thread running behind it. */
  @Test
  public void theMenuLeavesNoTimerThreadRunning() throws Exception {
    // java.util.Timer names its threads Timer-N, and taking the set before start means threads
    // left by earlier tests are ignored.
    Set<Thread> before = timers();
    start();
    // A second of idle frames gives the menu time to schedule any delayed work.
    idle(1000);
    // containsAll rather than equals means threads that ended meanwhile still pass, and only a new
    // Timer thread fails the test.
    assertTrue(before.containsAll(timers()));
  }

  /**
   * Snapshot of the live threads whose name starts with the Timer- prefix.
   */
  private static Set<Thread> timers() {
    return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
  }

  /**
   * stop tears the game down first, so that start builds it again and reads the new default
   * Locale.
   */
  private void restart(Locale device) throws Exception {
    stop();
    Locale.setDefault(device);
    start();
  }

  /**
   * Every actor on the stage that is a Label whose text equals the given text exactly.
   */
  private java.util.List<Actor> labels(String text) throws Exception {
    return onGl(() -> find(stage().getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals(text)));
  }

  /**
   * Returns the first visible actor of the given dialog type, or null when none is up, so hidden
   * instances left in the tree don't count.
   */
  private Group shown(Class<?> dialog) throws Exception {
    return onGl(() -> find(stage().getRoot(), a -> dialog.isInstance(a) && a.isVisible()).stream().map(a -> (Group) a).findFirst().orElse(null));
  }

  /**
   * The region is matched by identity (==), so it must be the very GameDrawables instance, and
   * get(0) throws if no such image is on the stage.
   */
  private Image image(TextureRegion region) throws Exception {
    return (Image) onGl(() -> find(stage().getRoot(), a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
        && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region)).get(0);
  }

  /**
   * getNextStartedActivity takes the next recorded start from the launched activity's shadow, so
   * each call reads one start and two links need two calls.
   */
  private void assertBrowserOpened(String url) {
    Intent intent = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(url, intent.getDataString());
  }
}
