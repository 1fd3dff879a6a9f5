package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.LocalAdService;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import app.dialogs.HomeScreen;
import app.game.BaseScreen;
import app.game.MenuScreen;
import app.game2.LocaleManager;
import app.game2.SharedState;
import app.game2.TextLookup.TextKey;
import app.stats.GameStats;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import testutil.fakegl.ShadowEglHelper;
import testutil.fakegl.ShadowGLES20Ext;

/**
 * The start as Android runs it: the launcher under Robolectric with libGDX's real Android backend
 * (fake EGL and GL, testutil.fakegl), which renders on its own GL thread. Also the README's start
 * command: it prints the screen that is up after the loading screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEglHelper.class, ShadowGLES20Ext.class})
public class AndroidLauncherTest {

  private ActivityController<AndroidLauncher> controller;
  private MainApp app;

  @Test
  public void startsThroughLoadingIntoTheMenuWithItsThreeModeCards() throws Exception {
    start();
    assertTrue(SharedState.sharedState instanceof AndroidPlatform);
    assertTrue(app.skin instanceof LocalAdService);
    controller.pause(); // waits for the GL thread to pause, so the stage holds still
    System.out.println("screen after loading: " + app.getScreen().getClass().getName());

    assertTrue(app.getScreen() instanceof MenuScreen);
    assertEquals(1f, app.imageStore.getProgress(), 0f);
    List<String> texts = new ArrayList<>();
    for (Actor label : find(stage().getRoot(), a -> a instanceof Label))
      texts.add(((Label) label).getText().toString());
    for (TextKey mode : new TextKey[] {TextKey.classic, TextKey.all_five, TextKey.block})
      assertTrue(mode + " card in " + texts, texts.contains(LocaleManager.getText(mode)));
  }

  /** Profile: tapping the name opens Android's dialog; OK keeps a name of at most 20 letters, not a blank one. */
  @Test
  public void changesTheNameInTheAndroidDialog() throws Exception {
    start();
    waitFor(() -> onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction"))).size() == 1);
    tap(onGl(() -> find(stage().getRoot(), a -> hasListener(a, "RoundEndAction")).get(0))); // the header's portrait
    Label name = onGl(() -> {
      Group profile = (Group) find(stage().getRoot(), a -> a instanceof HomeScreen).get(0);
      return (Label) find(profile, a -> a instanceof Label && ((Label) a).getText().toString().equals("Player")).get(0);
    });
    tap(name);
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);

    field.setText("   ");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(500);
    assertTrue(dialog.isShowing());
    assertEquals("Player", GameStats.getName());

    field.setText("Alexandra Konstantinopoulou");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> !dialog.isShowing());
    assertEquals("Alexandra Konstantin", GameStats.getName());
    assertEquals("Alexandra Konstantin", onGl(() -> name.getText().toString()));
  }

  @After
  public void stop() {
    controller.get().finish();
    controller.pause().stop().destroy();
  }

  private void start() throws Exception {
    // Robolectric's MediaPlayer plays only sources it is told about: the music is one second long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    app = (MainApp) controller.get().getApplicationListener();
    // Robolectric's SurfaceView gets no surface of its own: hand it one, which starts the GL thread
    AndroidGraphics graphics = (AndroidGraphics) controller.get().getGraphics();
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(graphics.getView())).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks())
      callback.surfaceCreated(holder);
    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
    waitFor(() -> app.getScreen() instanceof MenuScreen);
  }

  private Stage stage() {
    return ((BaseScreen) app.getScreen()).stage;
  }

  /** A finger down and up on the actor's centre, on the GL thread as Android's input would be. */
  private void tap(Actor actor) throws Exception {
    onGl(() -> {
      Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
      stage().touchDown((int) at.x, (int) at.y, 0, 0);
      return stage().touchUp((int) at.x, (int) at.y, 0, 0);
    });
    idle(1000); // the screens' slide-ins and the posted callbacks
  }

  /** Runs the job on the GL thread, between frames, and waits for its result. */
  private static <T> T onGl(Callable<T> job) throws Exception {
    FutureTask<T> task = new FutureTask<>(job);
    Gdx.app.postRunnable(task);
    while (!task.isDone())
      idle(16);
    return task.get();
  }

  private static View find(View view, Class<?> type) {
    if (type.isInstance(view))
      return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null)
        return found;
    }
    return null;
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.call() && System.currentTimeMillis() < end)
      idle(16);
    assertTrue(condition.call());
  }

  private static void idle(int ms) throws InterruptedException {
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(16))
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  private static boolean hasListener(Actor actor, String simpleName) {
    for (EventListener listener : actor.getListeners())
      if (listener.getClass().getSimpleName().equals(simpleName))
        return true;
    return false;
  }

  private static List<Actor> find(Group group, Predicate<Actor> match) {
    List<Actor> found = new ArrayList<>();
    for (Actor actor : group.getChildren().toArray()) {
      if (match.test(actor))
        found.add(actor);
      if (actor instanceof Group)
        found.addAll(find((Group) actor, match));
    }
    return found;
  }
}
