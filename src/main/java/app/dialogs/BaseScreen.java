/*
 * Base dialog: a full-size group with a Backdrop behind a content group. Subclasses build the
 * content in order with createContent, setContentSize, createTitleBar, createBody, setTitle and
 * createCloseButton, because each step reads the groups made before it. show or showSlide pushes
 * the dialog onto the navigator's screenStack, animates the content to the centre and then runs
 * onShow. dismiss pops the stack and slides the content out. Through ReturnAction on the backdrop
 * it then calls onReturn, which hides the dialog, re-enables stage input, sets the ad menu and
 * runs onHide.
 */
package app.dialogs;

import app.MainApp;
import app.config.Styles;
import app.game.BarChartPanel;
import app.game2.LocaleManager;
import app.input.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Scaling;
import game.drawables.GameDrawables;
import game.ui.bubble.Backdrop;
import input.BackHandler;

public class BaseScreen extends Group implements BackHandler {
    protected Group content;
    protected Group titleBar;
    protected Group body;
    /**
     * Optional callbacks: onShow runs after the show animation ends, onHide at the end of
     * onReturn. showSlide replaces both; show keeps whatever is set.
     */
    protected Runnable onShow, onHide;
    protected Label titleLabel;
    private Label.LabelStyle labelStyle;
    protected Image closeButton;
    protected Image picture;
    /**
     * Owning screen whose screenStack, app.adService and app.imageStore this dialog uses
     * throughout; it is a different class from this one despite the shared simple name.
     */
    protected app.game.BaseScreen navigator;
    protected Backdrop backdrop;
    protected float ratio = 0.6f;
    /**
     * Private and never reassigned here, so getOptionIndex, and the select call in onReturn,
     * always get -1.
     */
    private int optionIndex = -1;
    /**
     * Picks the exit path in playExitAnimation. It stays 2 until showSlide changes it, so a dialog
     * opened only with show leaves by the case-2 path.
     */
    private int slideDirection = 2;
    /**
     * While false, an outside tap can only close an open ad; it never dismisses the dialog.
     */
    protected boolean dismissable = false;
    protected boolean transitioning = false;
    private float margin = 0;
    /**
     * texture holds the image from the last setTexture call. previousTexture remembers it so the
     * next call can skip a repeated name and release the old image.
     */
    public Texture texture;
    private Texture previousTexture;

    /**
     * The backdrop is created after setSize, so it covers the whole dialog. content is not built
     * here, but the listener reads its bounds, so a subclass must create it before the first
     * touch.
     */
    public BaseScreen(boolean withModalBackdrop, float width, float height, app.game.BaseScreen navigator) {
        setSize(width, height);
        this.navigator = navigator;
        backdrop = new Backdrop(getWidth(), getHeight(), withModalBackdrop);
        addActor(backdrop);
        // Used only for close button padding. On an 800 px tall screen the margin is 100.
        margin = Gdx.graphics.getHeight() * .125f;
        addListener(new InputListener() {
            // A touch inside the content returns true and is consumed. A touch outside returns
            // false after possibly closing the ad or dismissing.
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // a touch outside the content closes the open ad or dismisses the dialog
                if (x < content.getX() || x > content.getX() + content.getWidth()
                        || y < content.getY() || y > content.getY() + content.getHeight()) {
                    // An open ad takes priority. The first outside tap only closes it and never
                    // dismisses the dialog.
                    if (navigator.app.adService.isOpen()) {
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        navigator.app.adService.close();
                        return false;
                    }
                    if (dismissable) {
                        // Stage input stays off during the exit animation; onReturn turns it back
                        // on.
                        getStage().getRoot().setTouchable(Touchable.disabled);
                        dismiss();
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    protected void onNavigated() {

    }

    /**
     * Two smooth 0.5 s moves: a nudge of 10% of the screen against the exit direction, then a full
     * dialog width or height away, then exitAction. With slideDirection 2 on an 800 px tall
     * screen, content dips 80 px, then rises to its starting y plus getHeight(); toY is fixed
     * before the dip.
     */
    protected void playExitAnimation() {
        RunnableAction exitAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                // Starts ReturnAction on the backdrop, which waits 0.1 s before onReturn.
                backdrop.addAction(new ReturnAction());
            }
        });
        float toX = 0, toY = 0;
        float x = 0, y = 0;
        switch (slideDirection) {
            case 16:
                toX = content.getX() + getWidth();
                toY = content.getY();
                x = -Gdx.graphics.getWidth() * 0.1f;
                break;
            case 2:
                toX = content.getX();
                toY = content.getY() + getHeight();
                y = -Gdx.graphics.getHeight() * 0.1f;
                break;
            case 8:
                toX = content.getX() - getWidth();
                toY = content.getY();
                x = Gdx.graphics.getWidth() * 0.1f;
                break;
            case 4:
                toX = content.getX();
                toY = content.getY() - getHeight();
                y = Gdx.graphics.getHeight() * 0.1f;
                break;
        }
        SequenceAction seq = new SequenceAction();
        seq.addAction(Actions.moveTo(content.getX() + x, content.getY() + y, 0.5f, Interpolation.smooth));
        seq.addAction(Actions.moveTo(toX, toY, 0.5f, Interpolation.smooth));
        seq.addAction(exitAction);
        content.addAction(seq);
    }

    public int getOptionIndex() {
        return optionIndex;
    }

    /**
     * Pops the top entry of navigator.screenStack when it is not empty. It clears content actions
     * so that a running show animation cannot keep moving the content during the exit slide.
     */
    public void dismiss() {
        if (!navigator.screenStack.isEmpty()) {
            navigator.screenStack.pop();
        }
        content.clearActions();
        playExitAnimation();
    }

    /**
     * Last step of a dismissal. It re-enables stage touch, which an outside tap or the close
     * button turned off. The ad menu is shown only for a BarChartPanel navigator whose firstSeries
     * is empty; otherwise it is hidden. Then onHide runs if set.
     */
    protected void onReturn() {
        setVisible(false);
        getStage().getRoot().setTouchable(Touchable.enabled);
        navigator.select(getOptionIndex());
        if (navigator instanceof BarChartPanel && ((BarChartPanel) navigator).firstSeries.size() == 0) {
            navigator.app.adService.setMenuVisible(true);
        } else {
            navigator.app.adService.setMenuVisible(false);
        }
        if (onHide != null) {
            onHide.run();
        }
    }

    /**
     * Adds this dialog to the given screen's stack. For a BarChartPanel it also hides the ad menu,
     * which onReturn may show again.
     */
    public void pushOnto(app.game.BaseScreen presentedScreen) {
        if (presentedScreen instanceof BarChartPanel) {
            presentedScreen.app.adService.setMenuVisible(false);
        }
        presentedScreen.screenStack.push(this);
    }

    protected void runOnShow() {
        if (onShow != null) {
            onShow.run();
        }
    }

    /**
     * Moves content to the centre in 0.5 s and then calls runOnShow. x is centred on the screen
     * width, y on the dialog height; from the centerContent start, this is a straight drop.
     */
    protected void playCenterAnimation() {
        RunnableAction showAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                runOnShow();
            }
        });
        content.addAction(new SequenceAction(Actions.moveTo((Gdx.graphics.getWidth() - content.getWidth()) / 2, (getHeight() - content.getHeight()) * 0.5f, 0.5f, Interpolation.smooth), showAction));
    }


    /**
     * Goes first to a point 10% of the screen past the centre, then settles at the centre, each
     * leg taking 0.5 s, and only then calls runOnShow. With direction 2 on an 800 px screen, it
     * stops 80 px below the centre and then moves up. Other direction values add no offset.
     */
    protected void playSlideInAnimation(int direction) {
        RunnableAction showAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                runOnShow();
            }
        });
        float toX = (Gdx.graphics.getWidth() - content.getWidth()) / 2;
        float toY = (getHeight() - content.getHeight()) * 0.5f;
        float x = 0, y = 0;
        switch (direction) {
            case 16:
                x = -Gdx.graphics.getWidth() * 0.1f;
                break;
            case 2:
                y = -Gdx.graphics.getHeight() * 0.1f;
                break;
            case 8:
                x = Gdx.graphics.getWidth() * 0.1f;
                break;
            case 4:
                y = Gdx.graphics.getHeight() * 0.1f;
                break;
        }
        SequenceAction seq = new SequenceAction();
        seq.addAction(new SequenceAction(Actions.moveTo(toX + x, toY + y, 0.5f, Interpolation.smooth)));
        seq.addAction(new SequenceAction(Actions.moveTo(toX, toY, 0.5f, Interpolation.smooth), showAction));
        content.addAction(seq);
    }

    /**
     * Shows the named image as a new picture that fills the content, scaled to fit. A null name,
     * or one equal to previousTexture's string form, does nothing. An unloaded name is queued and
     * finishLoading blocks until the store holds it. If get still throws, the texture is read
     * straight from the internal file.
     */
    protected void setTexture(String name) {
        if (name == null) {
            return;
        }
        if (previousTexture != null) {
            if (previousTexture.toString().equals(name)) {
                return;
            }
        }
        if (navigator.app.imageStore.isLoaded(name)) {
            texture = navigator.app.imageStore.get(name, Texture.class);
        } else {
            navigator.app.imageStore.load(name, Texture.class);
            navigator.app.imageStore.finishLoading();
            try {
                texture = navigator.app.imageStore.get(name, Texture.class);
            } catch (GdxRuntimeException e) {
                e.printStackTrace();
                texture = new Texture(Gdx.files.internal(name));
            }
        }
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The old texture's picture leaves the content before that texture is disposed below.
        if (previousTexture != null) picture.remove();
        picture = new Image(texture);
        picture.setSize(content.getWidth(), content.getHeight());
        picture.setScaling(Scaling.fit);
        content.addActor(picture);
        // The old texture is unloaded from the store and disposed only after the new picture is in
        // place; previousTexture then moves on to the new one.
        if (previousTexture != null) {
            navigator.app.imageStore.unload(previousTexture.toString());
            previousTexture.dispose();
        }
        previousTexture = texture;
    }

    /**
     * Positions are local to content, which must already exist.
     */
    protected void createBody(float x, float y, float width, float height) {
        body = new Group();
        body.setSize(width, height);
        body.setOrigin(1);
        body.setX(x);
        body.setY(y);
        content.addActor(body);
    }

    /**
     * Needs titleBar and content. The icon is 70% of the title bar height, sits pad in from the
     * content's right edge and is centred on the bar. With margin 100 and a 99 px bar: size 69.3,
     * pad about 15.4.
     */
    protected void createCloseButton() {
        float size = titleBar.getHeight() * .7f;
        float pad = (margin - size) / 2;
        closeButton = new Image(GameDrawables.close);
        closeButton.setSize(size, size);
        closeButton.setOrigin(1);
        closeButton.setX(content.getWidth() - closeButton.getWidth() - pad);
        closeButton.setY(titleBar.getY() + ((titleBar.getHeight() - size) * 0.5f));
        content.addActor(closeButton);
        closeButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                // Stage input stays off until onReturn. onNavigated is a subclass hook that runs
                // right after the exit animation starts.
                getStage().getRoot().setTouchable(Touchable.disabled);
                dismiss();
                onNavigated();
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returns true whatever super returns, so the button always claims the touch.
                super.touchDown(event, x, y, pointer, button);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
    }

    protected void createContent() {
        content = new Group();
        addActor(content);
    }

    /**
     * Sized from the current content size, so setContentSize must run first.
     */
    protected void addPicture(TextureRegion d) {
        picture = new Image(d);
        picture.setSize(content.getWidth(), content.getHeight());
        content.addActor(picture);
    }

    /**
     * Centres content horizontally but one dialog height higher, above the top edge, as the start
     * point for playCenterAnimation. For an 800 px dialog and 400 px content: y = 800 + 200 =
     * 1000, and the animation ends at 200.
     */
    protected void centerContent() {
        content.setOrigin(1);
        content.setX((getWidth() - content.getWidth()) * 0.5f);
        content.setY(getHeight() + (getHeight() - content.getHeight()) * 0.5f);
    }

    protected void setContentSize(float width, float height) {
        content.setSize(width, height);
    }

    protected void createTitleBar(float x, float y, float width, float height) {
        titleBar = new Group();
        titleBar.setSize(width, height);
        titleBar.setOrigin(1);
        titleBar.setX(x);
        titleBar.setY(y);
        content.addActor(titleBar);
    }

    /**
     * Builds the label once, 80% of the title bar wide and centred in it; later calls only redraw
     * the text, uppercased for LocaleManager.locale. createTitleBar must run first.
     */
    protected void setTitle(String titleText) {
        if (titleLabel == null) {
            labelStyle = new Label.LabelStyle(LocaleManager.font, Styles.titleColor);
            titleLabel = new Label("", labelStyle);
            titleLabel.setAlignment(1);
            titleLabel.setWidth(titleBar.getWidth() * .8f);
            titleLabel.setHeight(titleBar.getHeight());
            titleLabel.setWrap(false);
            titleLabel.setX((titleBar.getWidth() - titleLabel.getWidth()) * 0.5f);
            titleBar.addActor(titleLabel);
        }
        MainApp.drawLabelScaled(titleLabel, titleText.toUpperCase(LocaleManager.locale), "EEEEEEEEEEEEEEEEEEEE");
    }

    /**
     * Resets backdrop alpha to 1 and clears content actions, so a dialog shown again starts fresh.
     * The callbacks and slideDirection keep their current values.
     */
    public void show() {
        pushOnto(navigator);
        setVisible(true);
        centerContent();
        backdrop.getColor().a = 1;
        content.clearActions();
        playCenterAnimation();
    }

    /**
     * Only directions 16 and 2 set a start position. 16 puts content at the screen's right edge,
     * vertically centred; 2 puts its top at the screen's top. Other values start wherever content
     * already is.
     */
    public void showSlide(int direction, Runnable onShow, Runnable onHide) {
        slideDirection = direction;
        this.onShow = onShow;
        this.onHide = onHide;
        pushOnto(navigator);
        setVisible(true);
        backdrop.getColor().a = 1;
        content.setOrigin(1);
        if (direction == 16) {
            content.setX(Gdx.graphics.getWidth());
            content.setY((Gdx.graphics.getHeight() - content.getHeight()) / 2);
        } else if (direction == 2) {
            content.setX((Gdx.graphics.getWidth() - getWidth()) / 2);
            content.setY(Gdx.graphics.getHeight() - content.getHeight());
        }
        content.clearActions();
        playSlideInAnimation(direction);
    }

    /**
     * Dismisses like the close button, but leaves stage input on and skips onNavigated, then
     * reports true.
     */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

    /**
     * A 0.1 s delay followed by onReturn, built fresh for each dismissal.
     */
    private class ReturnAction extends SequenceAction {

        private ReturnAction() {
            addAction(Actions.delay(0.1f));
            RunnableAction r = new RunnableAction();
            r.setRunnable(new Runnable() {
                @Override
                public void run() {
                    onReturn();
                }
            });
            addAction(r);
        }
    }
}
