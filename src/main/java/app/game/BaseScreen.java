package app.game;

import java.util.Stack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.MainApp;
import app.game2.LocaleManager;

import config.Settings;

import input.BackHandler;

import messaging.NotificationType;

/**
 * Base of every full screen: its own Stage, the stack of open dialogs (the back key goes to the
 * top one), the background, music and sounds, and short messages.
 */
public class BaseScreen implements Screen {
    /** Solid textures built once by LoadingScreen. */
    public static Texture whitePixel, barTexture;

    public final MainApp app;
    public final Stage stage;
    public final Group root;
    public final Stack<BackHandler> screenStack = new Stack<>();
    public final BitmapFont defaultFont = new BitmapFont();
    public NotificationType notificationType;
    public BaseScreen previousScreen;
    private Music music;

    public BaseScreen(MainApp app) {
        this.app = app;
        stage = new Stage();
        root = stage.getRoot();
        // The back key goes to the dialog on top; with no dialog open it is not handled.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.BACK || screenStack.isEmpty())
                    return false;
                return screenStack.peek().onBackPressed();
            }
        });
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        update(delta);
        draw(delta);
    }

    public void update(float delta) {
        stage.act(delta);
    }

    public void draw(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        if (music != null)
            music.pause();
    }

    /** Plays the screen's music again unless sound or music is off. */
    @Override
    public void resume() {
        if (music != null && !Settings.soundOff && !Settings.musicOff)
            music.play();
    }

    @Override
    public void hide() {
        if (music != null)
            music.stop();
        if (Gdx.input.getInputProcessor() == stage)
            Gdx.input.setInputProcessor(null);
    }

    /** Called before leaving the screen: stops the music and removes every actor. */
    public void cleanUp() {
        hide();
        stage.clear();
    }

    @Override
    public void dispose() {
        stage.dispose();
        defaultFont.dispose();
    }

    /**
     * Puts the texture (already loaded through imageStore) behind every actor, under the name
     * key, so a later call with the same key replaces it.
     */
    public void setBackground(String key, String texturePath) {
        Actor old = root.findActor(key);
        if (old != null)
            old.remove();
        Image background = new Image(app.imageStore.get(texturePath, Texture.class));
        background.setName(key);
        background.setSize(stage.getWidth(), stage.getHeight());
        root.addActorAt(0, background);
    }

    /** Loops the music (already loaded through imageStore); it stays silent while sound or music is off. */
    public void playMusic(String path, float volume) {
        if (music != null)
            music.stop();
        music = app.imageStore.get(path, Music.class);
        music.setLooping(true);
        music.setVolume(volume);
        resume();
    }

    public void playSound(String path, float volume) {
        if (!Settings.soundOff)
            app.imageStore.get(path, Sound.class).play(volume);
    }

    /** Shows the text on a dark band across the middle for two seconds, then runs onDone if given. */
    public void showMessage(String text, final Runnable onDone) {
        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.font, Color.WHITE);
        style.background = new TextureRegionDrawable(new TextureRegion(whitePixel)).tint(new Color(0, 0, 0, 0.6f));
        Label message = new Label("", style);
        message.setAlignment(Align.center);
        message.setTouchable(Touchable.disabled);
        message.setSize(stage.getWidth(), stage.getHeight() * 0.08f);
        message.setPosition(0, (stage.getHeight() - message.getHeight()) / 2);
        MainApp.drawLabel(message, text);
        message.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (onDone != null)
                    onDone.run();
            }
        }), Actions.removeActor()));
        stage.addActor(message);
    }

    /** Receives the option a closing dialog reports; screens that offer options override it. */
    public void select(int optionIndex) {
    }
}
