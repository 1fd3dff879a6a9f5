package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.LocalAdService;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import app.game.BaseScreen;
import app.game.MenuScreen;
import app.game2.LocaleManager;
import app.game2.SharedState;
import app.game2.TextLookup.TextKey;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import testutil.fakegl.ShadowEglHelper;
import testutil.fakegl.ShadowGLES20Ext;

/**
 * The start as Android runs it: the launcher under Robolectric with libGDX's real Android backend
 * (fake EGL and GL, testutil.fakegl). Also the README's start command: it prints the screen that
 * is up after the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEglHelper.class, ShadowGLES20Ext.class})
public class AndroidLauncherTest {

  @Test
  public void startsThroughLoadingIntoTheMenuWithItsThreeModeCards() throws Exception {
    // Robolectric's MediaPlayer plays only sources it is told about: the music is one second long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    AndroidLauncher launcher = controller.get();
    MainApp app = (MainApp) launcher.getApplicationListener();
    assertTrue(SharedState.sharedState instanceof AndroidPlatform);
    assertTrue(app.skin instanceof LocalAdService);

    // Robolectric's SurfaceView gets no surface of its own: hand it one, which starts the GL thread
    AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(graphics.getView())).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks())
      callback.surfaceCreated(holder);
    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
    long end = System.currentTimeMillis() + 30_000;
    while (!(app.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Thread.sleep(16);
    }
    controller.pause(); // waits for the GL thread to pause, so the stage holds still
    System.out.println("screen after loading: " + app.getScreen().getClass().getName());

    assertTrue(app.getScreen() instanceof MenuScreen);
    assertEquals(1f, app.imageStore.getProgress(), 0f);
    List<String> texts = new ArrayList<>();
    collectTexts(((BaseScreen) app.getScreen()).stage.getRoot(), texts);
    for (TextKey mode : new TextKey[] {TextKey.classic, TextKey.all_five, TextKey.block})
      assertTrue(mode + " card in " + texts, texts.contains(LocaleManager.getText(mode)));

    launcher.finish();
    controller.stop().destroy();
  }

  private static void collectTexts(Group group, List<String> texts) {
    for (Actor actor : group.getChildren()) {
      if (actor instanceof Label)
        texts.add(((Label) actor).getText().toString());
      if (actor instanceof Group)
        collectTexts((Group) actor, texts);
    }
  }
}
