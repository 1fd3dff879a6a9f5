/*
 * End-to-end tests that start the Android launcher under Robolectric and drive the real scene
 * graph. Stage access goes through onGl so it runs on the GL thread, and waitFor polls until the
 * UI built there has appeared; dialog checks use Robolectric's shadow of the latest Android
 * dialog.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ads.LocalAdService;
import android.app.AlertDialog;
import android.widget.EditText;
import app.dialogs.HomeScreen;
import app.game.MenuScreen;
import app.game2.LocaleManager;
import app.game2.SharedState;
import app.game2.TextLookup.TextKey;
import app.stats.GameStats;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import testutil.LauncherTest;

/**
 * The start as Android runs it: the launcher under Robolectric with libGDX's real Android backend
 * (fake EGL and GL, testutil.fakegl), which renders on its own GL thread. Also the README's start
 * command: it prints the screen that is up after the loading screen.
 */
public class AndroidLauncherTest extends LauncherTest {

  @Test
  public void startsThroughLoadingIntoTheMenuWithItsThreeModeCards() throws Exception {
    // start comes from LauncherTest and returns once the launcher is running.
    start();
    assertTrue(SharedState.platform instanceof AndroidPlatform);
    assertTrue(app.adService instanceof LocalAdService);
    controller.pause(); // waits for the GL thread to pause, so the stage holds still
    System.out.println("screen after loading: " + app.getScreen().getClass().getName());

    assertTrue(app.getScreen() instanceof MenuScreen);
    // A progress of 1 means the image store has finished loading, so the loading screen is done.
    assertEquals(1f, app.imageStore.getProgress(), 0f);
    List<String> texts = new ArrayList<>();
    // Collects every label's text, so the assertion message shows what was on screen when a mode
    // card is missing.
    for (Actor label : find(stage().getRoot(), a -> a instanceof Label))
      texts.add(((Label) label).getText().toString());
    for (TextKey mode : new TextKey[] {TextKey.classic, TextKey.all_five, TextKey.block})
      assertTrue(mode + " card in " + texts, texts.contains(LocaleManager.getText(mode)));
  }

  /** Profile: tapping the name opens Android's dialog; OK keeps a name of at most 20 letters, not a blank one. */
  @Test
  public void changesTheNameInTheAndroidDialog() throws Exception {
    start();
    // Waits until exactly one actor with that listener exists, because the header is built
    // asynchronously on the GL thread.
    waitFor(() -> onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction"))).size() == 1);
    tap(onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction")).get(0))); // the header's portrait
    Label name = onGl(() -> {
      Group profile = (Group) find(stage().getRoot(), a -> a instanceof HomeScreen).get(0);
      // The label is found by its shown text "Player", the name at first start.
      return (Label) find(profile, a -> a instanceof Label && ((Label) a).getText().toString().equals("Player")).get(0);
    });
    tap(name);
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);

    // A blank name must leave the dialog open and the stored name unchanged.
    field.setText("   ");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Gives any wrongly accepted name time to take effect before the assertions check it.
    idle(500);
    assertTrue(dialog.isShowing());
    assertEquals("Player", GameStats.getName());

    // 27 characters are cut to the first 20, "Alexandra Konstantin", both in storage and on the
    // label.
    field.setText("Alexandra Konstantinopoulou");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> !dialog.isShowing());
    assertEquals("Alexandra Konstantin", GameStats.getName());
    // Read on the GL thread because the label is updated there.
    assertEquals("Alexandra Konstantin", onGl(() -> name.getText().toString()));
  }
}
