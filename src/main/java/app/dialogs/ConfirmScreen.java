/*
 * Yes/no dialog on a modal backdrop: a title, a scrollable centred message and two buttons, using
 * the same proportions as the boneyard dialog. Each button first reports its Choice to the
 * optional listener, then dismisses, so the listener runs before the exit slide. The close button
 * and back dismiss without calling the listener. When the dismissal ends, onReturn removes the
 * dialog from the stage.
 */
package app.dialogs;

import app.MainApp;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import game.drawables.GameDrawables;
import graphics.ButtonColor;

public class ConfirmScreen extends BaseScreen {
    private app.game.BaseScreen parent;
    public ConfirmScreen(final app.game.BaseScreen navigator, String messageTitle, String messageText, String yesText, String noText, final ChoiceListener listener) {
        super(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), navigator);
        parent = navigator;
        createContent();
        float width = Gdx.graphics.getWidth() * 0.8f;
        float height = width * 838f / 1163f;
        setContentSize(width, height);
        addPicture(GameDrawables.boneyard);
        float titleBarHeight = (content.getHeight() * 144f / 838f);
        float titleMarginTop = (content.getHeight() * 18f / 838f);
        float titleMarginLeft = (content.getWidth() * 39f / 1163f);
        float titleMarginRight = (content.getWidth() * 37f / 1163f);
        float bodyMarginTop = (content.getHeight() * 52f / 838f);
        float titleBarWidth = content.getWidth() - titleMarginLeft - titleMarginRight;
        float titleBarX = titleMarginLeft;
        float titleBarY = content.getHeight() - titleBarHeight - titleMarginTop;
        createTitleBar(titleBarX, titleBarY, titleBarWidth, titleBarHeight);
        setTitle(messageTitle);

        float bodyWidth = content.getWidth() - titleMarginLeft - titleMarginRight;
        float bodyX = titleMarginLeft;
        float bodyHeight = content.getHeight() - titleBar.getHeight() - titleMarginTop - bodyMarginTop;
        float bodyY = bodyMarginTop;
        createBody(bodyX, bodyY, bodyWidth, bodyHeight);
        createCloseButton();

        // Buttons are a fifth of the body height and sit a quarter of that above the body's
        // bottom. With a 747.8 × 429.2 body: height 85.8, y 21.5.
        float buttonsSpacing = body.getWidth() / 5;
        float buttonsHeight = body.getHeight() / 5;
        float buttonY = buttonsHeight / 4;
        // noButton carries noText on red, sits on the left, and reports NO.
        final Group noButton = createButton(buttonsHeight, noText, ButtonColor.RED), yesButton;
        // Three equal gaps, left, between and right, share the width the two buttons leave. Each
        // button is 85.8 × 297 / 112 ≈ 227.6 wide, so each gap is (747.8 − 455.2) / 3 ≈ 97.5.
        float leftSpacing = (body.getWidth() - (noButton.getWidth() * 2)) / 3;
        float buttonX = leftSpacing;
        noButton.setPosition(buttonX, buttonY);
        body.addActor(noButton);
        noButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                // A null listener is allowed; the dialog still dismisses.
                if (listener != null)
                    listener.onChoice(Choice.NO);
                dismiss();
            }
        });
        // yesText labels the right-hand button, which reports YES.
        yesButton = createButton(buttonsHeight, yesText, ButtonColor.NEUTRAL);
        // Same y as noButton, one gap to its right.
        yesButton.setPosition(noButton.getX() + noButton.getWidth() + leftSpacing, noButton.getY());
        body.addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);
                if (listener != null)
                    listener.onChoice(Choice.YES);
                dismiss();
            }
        });
        // The message area fills the body above the buttons, with a buttonY gap between them. In
        // the example it is 429.2 − 85.8 − 21.5 ≈ 321.9 high and starts at y ≈ 128.8.
        Table containerTable = new Table();
        containerTable.setSize(body.getWidth(), body.getHeight() - yesButton.getHeight() - buttonY);
        containerTable.setY(yesButton.getY() + yesButton.getHeight() + buttonY);
        body.addActor(containerTable);
        Table messageTable = new Table();
        ScrollPane sp = new ScrollPane(messageTable);
        // Horizontal scrolling is off and vertical is on, so a long message scrolls inside the
        // fixed area.
        sp.setScrollingDisabled(true, false);
        messageTable.pad(0f).defaults().center().space(0f);

        String text = "";
        int maxLetter = 7;
        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE);
        Label messageLabel = new Label("", style);
        messageLabel.setWrap(true);
        messageLabel.setWidth(containerTable.getWidth());
        messageLabel.setHeight(containerTable.getHeight());
        messageLabel.setAlignment(1);
        messageTable.add(messageLabel).width(containerTable.getWidth()).height(containerTable.getHeight());
        messageTable.pack();
        // Seven copies of a five-letter word make a 35-character sample, passed as
        // drawLabelScaled's third argument.
        for (int l = 0; l < maxLetter; l++) {
            text += "hello";
        }
        MainApp.drawLabelScaled(messageLabel, messageText, text);

        containerTable.add(sp).fill();
    }

    /**
     * Width follows height at 297:112. RED and GREEN get their own backgrounds; any other colour,
     * NEUTRAL included, uses profileBarItem. The label covers the central 80% in each direction
     * and is drawn with the localized new_game text as its sample.
     */
    private Group createButton(float height, String text, ButtonColor color) {
        Group button = new Group();
        button.setSize((height / 112) * 297f, height);
        button.setOrigin(1);
        TextureRegion buttonBackground = GameDrawables.profileBarItem;
        if (color == ButtonColor.RED) {
            buttonBackground = GameDrawables.btnRed;
        } else if (color == ButtonColor.GREEN) {
            buttonBackground = GameDrawables.btnGreen;
        }
        Image background = new Image(buttonBackground);
        background.setSize(button.getWidth(), button.getHeight());
        background.setOrigin(1);
        button.addActor(background);

        Label.LabelStyle style = new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE);
        Label descriptionLabel = new Label("", style);
        descriptionLabel.setSize(background.getWidth() * .8f, background.getHeight() * .8f);
        descriptionLabel.setAlignment(1);
        descriptionLabel.setPosition(background.getX() + (background.getWidth() - descriptionLabel.getWidth()) / 2, background.getY() + (background.getHeight() - descriptionLabel.getHeight()) / 2);
        button.addActor(descriptionLabel);
        MainApp.drawLabelScaled(descriptionLabel, text, LocaleManager.getText(TextLookup.TextKey.new_game));
        return button;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        getStage().getRoot().setTouchable(Touchable.enabled);
        // Takes the dialog off its parent after the base cleanup.
        remove();
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        // Stage input returns only when the show animation has ended.
        navigator.stage.getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * YES comes from the right-hand button, NO from the left.
     */
    public enum Choice {
        YES, NO
    }

    /**
     * Receives the choice of the button pressed.
     */
    public interface ChoiceListener {
        void onChoice(Choice choice);
    }
}
