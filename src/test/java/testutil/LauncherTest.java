/*
 * Starts the game as Android would and lets tests play it by touch. start() builds and resumes
 * AndroidLauncher, gives its SurfaceView a fake surface so libGDX's GL thread begins drawing, and
 * waits for the menu screen; stop() winds the activity down after every test. Touches run on the
 * GL thread through onGl, and every wait steps Robolectric's main looper in real time so both
 * threads progress.
 */
package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import app.AndroidLauncher;
import app.MainApp;
import app.game.BaseScreen;
import app.game.MenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.After;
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
 * The game as Android runs it: the launcher under Robolectric with libGDX's real Android backend
 * (fake EGL and GL, testutil.fakegl), which renders on its own GL thread. Tests drive it as a
 * player does, with touches on the actors on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowEglHelper.class, ShadowGLES20Ext.class})
public abstract class LauncherTest {

  protected ActivityController<AndroidLauncher> controller;
  protected MainApp app;

  @After
  public void stop() {
    // finish() comes first, so the activity is already finishing when it pauses and is destroyed.
    controller.get().finish();
    controller.pause().stop().destroy();
  }

  protected void start() throws Exception {
    // Robolectric's MediaPlayer plays only sources it is told about: the music is one second long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    app = (MainApp) controller.get().getApplicationListener();
    // Robolectric's SurfaceView gets no surface of its own: hand it one, which starts the GL thread
    AndroidGraphics graphics = (AndroidGraphics) controller.get().getGraphics();
    // The graphics view is a SurfaceView, so its shadow holds the fake holder on which the view's
    // callbacks are registered.
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(graphics.getView())).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback callback : holder.getCallbacks())
      callback.surfaceCreated(holder);
    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
    waitFor(() -> app.getScreen() instanceof MenuScreen);
    onGl(() -> null); // setScreen sets the screen before its show() runs: wait for that frame
  }

  protected Stage stage() {
    // Read on each call, so after a screen change it gives the new stage; a screen that is not a
    // BaseScreen throws ClassCastException.
    return ((BaseScreen) app.getScreen()).stage;
  }

  /** A finger down and up on the actor's centre, on the GL thread as Android's input would be. */
  protected void tap(Actor actor) throws Exception {
    touch(actor, null);
    idle(1000); // the screens' slide-ins and the posted callbacks
  }

  /** A finger pressed on the actor's centre, dragged to the stage point (or not moved, with null) and lifted there. */
  protected void touch(Actor actor, Vector2 to) throws Exception {
    onGl(() -> {
      // Actor centre to stage, then to screen coordinates with y growing downwards, which is what
      // Stage's touch methods take.
      Vector2 from = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
      // stageToScreenCoordinates changes the vector it gets, so copying keeps the caller's point
      // as it was.
      Vector2 end = to == null ? from : stage().stageToScreenCoordinates(to.cpy());
      stage().touchDown((int) from.x, (int) from.y, 0, 0);
      // Ten equal steps, the last on the end point: from (100, 700) to (200, 500), step 5 is (150,
      // 600); values are truncated to ints.
      for (int step = 1; to != null && step <= 10; step++)
        stage().touchDragged((int) (from.x + (end.x - from.x) * step / 10), (int) (from.y + (end.y - from.y) * step / 10), 0);
      return stage().touchUp((int) end.x, (int) end.y, 0, 0);
    });
  }

  /** Runs the job on the GL thread, between frames, and waits for its result. */
  protected static <T> T onGl(Callable<T> job) throws Exception {
    FutureTask<T> task = new FutureTask<>(job);
    // The job runs on the GL thread during its next frame; one that throws comes back from get as
    // an ExecutionException.
    Gdx.app.postRunnable(task);
    // Idling rather than just sleeping keeps main-thread messages flowing during the wait of at
    // most 30 seconds.
    for (long end = System.currentTimeMillis() + 30_000; !task.isDone() && System.currentTimeMillis() < end; )
      idle(16);
    return task.get(0, TimeUnit.SECONDS); // a GL thread that died fails the test instead of hanging it
  }

  protected static View find(View view, Class<?> type) {
    if (type.isInstance(view))
      return view;
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null)
        return found;
    }
    return null;
  }

  protected static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.call() && System.currentTimeMillis() < end)
      idle(16);
    // Checked once more, so a condition that turned true at the deadline still passes.
    assertTrue(condition.call());
  }

  protected static void idle(int ms) throws InterruptedException {
    // Each step advances the main looper's clock by 16 ms and runs what falls due, then really
    // sleeps 16 ms so the GL thread moves on too.
    for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(16))
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
  }

  protected static boolean hasListener(Actor actor, String simpleName) {
    // Matched by simple class name; an anonymous listener's simple name is empty.
    for (EventListener listener : actor.getListeners())
      if (listener.getClass().getSimpleName().equals(simpleName))
        return true;
    return false;
  }

  protected static List<Actor> find(Group group, Predicate<Actor> match) {
    List<Actor> found = new ArrayList<>();
    // Iterates over a copy of the children; a matching group is still searched, so its matches
    // follow it in the list.
    for (Actor actor : group.getChildren().toArray()) {
      if (match.test(actor))
        found.add(actor);
      if (actor instanceof Group)
        found.addAll(find((Group) actor, match));
    }
    return found;
  }

  /** A finger pressed on the actor's centre, dragged to the stage point (x, y) and lifted there. */
  protected void drag(Actor actor, float x, float y) throws Exception {
    touch(actor, new Vector2(x, y));
    idle(1000);
  }
}
