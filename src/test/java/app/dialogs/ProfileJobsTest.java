/*
 * Plays the profile flows on a launched game. Values are written to the DominoOnline preferences
 * before start, so the game reads them when it loads. The header portrait is found as the actor
 * carrying a RoundEndAction listener, and tapping it opens the HomeScreen. Lookups run through
 * onGl and match by actor name, visible label text or texture region. Each test checks GameStats
 * and Settings as well as what the header and dialogs show afterwards; the avatar test serves an
 * image from a loopback HTTP server and checks the region cut from it.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import app.game.MenuScreen;
import app.game2.AssetLoader;
import app.game2.LocaleManager;
import app.game2.TextLookup.TextKey;
import app.stats.GameStats;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.sun.net.httpserver.HttpServer;
import config.Settings;
import game.stone.StoneActor;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import testutil.LauncherTest;

/** The profile opened from the menu header's portrait, and an avatar downloaded from a URL. */
public class ProfileJobsTest extends LauncherTest {

  /**
   * Callers end the edit with commit, so the values are stored before start reads them.
   */
  private static SharedPreferences.Editor prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("DominoOnline", Context.MODE_PRIVATE).edit();
  }

  /**
   * Only visible labels count, so hidden pages of a dialog don't add their figures to the list.
   */
  private List<String> texts(Group group) throws Exception {
    return onGl(() -> {
      List<String> texts = new ArrayList<>();
      for (Actor label : find(group, a -> a instanceof Label && a.isVisible()))
        texts.add(((Label) label).getText().toString());
      return texts;
    });
  }

  /**
   * The first actor whose name equals the given one, since avatars and tile themes carry their
   * keys as actor names.
   */
  private Actor named(String name) throws Exception {
    return onGl(() -> find(stage().getRoot(), a -> name.equals(a.getName())).get(0));
  }

  /**
   * Matches the text the game shows for the key in its current language.
   */
  private Actor labelled(Group group, TextKey key) throws Exception {
    return onGl(() -> find(group, a -> a instanceof Label && ((Label) a).getText().toString().equals(LocaleManager.getText(key))).get(0));
  }

  private List<Group> confirms() throws Exception {
    // Collects every visible ConfirmScreen, and the purchase loop waits until there is exactly
    // one.
    return onGl(() -> { List<Group> shown = new ArrayList<>(); for (Actor a : find(stage().getRoot(), a -> a instanceof ConfirmScreen && a.isVisible())) shown.add((Group) a); return shown; });
  }

  private TextureRegion portrait() throws Exception {
    // The header portrait is the Image with a RoundEndAction listener, and its region shows which
    // avatar is drawn.
    return onGl(() -> ((TextureRegionDrawable) ((Image) find(stage().getRoot(), a -> hasListener(a, "RoundEndAction")).get(0)).getDrawable()).getRegion());
  }

  /** Starts the game and waits for the menu header. */
  private void begin() throws Exception {
    start();
    // Exactly one actor with that listener means the header has been built.
    waitFor(() -> onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction"))).size() == 1);
  }

  private HomeScreen openProfile() throws Exception {
    tap(onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction")).get(0)));
    return onGl(() -> (HomeScreen) find(stage().getRoot(), a -> a instanceof HomeScreen).get(0));
  }

  /** Header figures; an avatar chosen in the profile shows in the header once it closes; the stats page. */
  @Test
  public void headerShowsThePlayerAndTheProfileChoosesAnAvatarAndShowsTheStats() throws Exception {
    // Written before start, so the stats page should show level 4, 3 won, 1 lost and 7 block
    // games.
    prefs().putString("name", "Ayla").putInt("level", 4).putInt("coins", 1234)
        .putInt("won", 3).putInt("lost", 1).putInt("block_played", 7).commit();
    begin();
    List<String> header = texts(((MenuScreen) app.getScreen()).header);
    // The whole text list is the failure message, so a missing figure shows what was there
    // instead.
    assertTrue(header.toString(), header.contains("Ayla") && header.contains("4") && header.contains("1234"));

    HomeScreen profile = openProfile();
    tap(named("e3"));
    assertEquals("e3", GameStats.getAvatar());
    // The e3 region from the main atlas, later compared by identity with the header's region.
    TextureRegion e3 = app.imageStore.get(AssetLoader.mainAtlasPath, TextureAtlas.class).findRegion("e3");

    tap(labelled(profile, TextKey.statistic));
    // 75 occurs once on the stats page, and its label's grandparent is taken as the group holding
    // all the figures.
    List<String> stats = texts(onGl(() -> (Group) find(profile, a -> a instanceof Label && ((Label) a).getText().toString().equals("75")).get(0).getParent().getParent()));
    for (String figure : new String[] {"4", "3", "1", "75", "7"})
      assertTrue(figure + " in " + stats, stats.contains(figure));

    tap(profile.closeButton);
    // The header takes the new avatar only after the profile closes, so the check polls until the
    // portrait's region is e3.
    waitFor(() -> portrait() == e3);
  }

  /** Tile shop: refused for low level, then for low coins; bought; chosen again when owned; then used by the stones. */
  @Test
  public void buysATileThemeAndChoosesItForTheStones() throws Exception {
    // With level 3 and 600 coins, green is refused for level and blue for coins, while black and
    // white can be bought.
    prefs().putInt("level", 3).putInt("coins", 600).commit();
    begin();
    HomeScreen profile = openProfile();
    tap(labelled(profile, TextKey.tiles));

    tap(named("green"));
    assertTrue(texts(stage().getRoot()).contains(LocaleManager.getText(TextKey.get_tile_low_level)));
    tap(named("blue"));
    assertTrue(texts(stage().getRoot()).contains(LocaleManager.getText(TextKey.get_tile_low_coin)));
    // Both refusals leave the coins untouched.
    assertEquals(600, GameStats.getCoins());

    for (String tile : new String[] {"black", "white"}) {
      tap(named(tile));
      waitFor(() -> confirms().size() == 1);
      tap(labelled(confirms().get(0), TextKey.get));
      waitFor(() -> confirms().isEmpty()); // its exit covers the screen
      // A confirmed purchase also selects the bought theme.
      assertEquals(tile, Settings.tileTheme);
    }
    // 600 coins less the two purchases leaves 100, and the header shows the new balance.
    assertEquals(100, GameStats.getCoins());
    assertTrue(texts(((MenuScreen) app.getScreen()).header).contains("100"));

    tap(named("black")); // owned now: chosen at once
    assertEquals("black", Settings.tileTheme);
    String five = "image/tile/black/5.png"; // the shop's previews loaded it: a stone as the match makes it loads it again
    // Unloading first makes the check prove that building a face-up stone loads the chosen theme's
    // face, rather than finding it already loaded.
    assertTrue(onGl(() -> { AssetLoader.manager.unload(five); new StoneActor(2, 5).setFaceUp(true); return AssetLoader.manager.isLoaded(five); }));
  }

  /** An avatar URL is fetched from a local server and shown in the header, cut to a square with the circle mask. */
  @Test
  public void downloadsAnAvatarFromItsUrl() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/me.png", exchange -> {
      byte[] png;
      try (InputStream in = getClass().getResourceAsStream("/image/tile/white/stone.png")) {
        png = in.readAllBytes(); // 200 x 400
      }
      exchange.sendResponseHeaders(200, png.length);
      exchange.getResponseBody().write(png);
      // close ends the exchange, so the client receives the whole body.
      exchange.close();
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/me.png";
      // The avatar preference holds a URL instead of an atlas key, so start must download it.
      prefs().putString("avatar", url).commit();
      start();
      // atlasCache holds the URL's texture once the download has finished.
      waitFor(() -> AssetLoader.atlasCache.get(url) != null);
      TextureRegion shown = portrait();
      assertEquals(AssetLoader.atlasCache.get(url), shown.getTexture());
      // The 200 by 400 image is cut to a 200 by 200 square region of that texture.
      assertEquals(200, shown.getRegionWidth());
      assertEquals(200, shown.getRegionHeight());
    } finally {
      // The finally block stops the server even when an assertion fails.
      server.stop(0);
    }
  }
}
