/*
 * Builds the out-of-coins popup on top of the calling screen. The constructor sizes the panel to
 * the background art's 1163 by 838 proportions, then lays out the title, body, two grant buttons,
 * a reward icon with a caption, a status label and a scrolling text area, and hooks into the ad
 * service. The click handlers and the reward callback share rewardGranted with onReturn, which
 * removes the dialog and, when a mode was given, opens GameMenuScreen on a later frame. The order
 * of the steps matters because each size comes from the one before it.
 */
package app.dialogs;

import app.MainApp;
import app.game2.LocaleManager;
import app.game2.TextLookup;
import app.input.ClickListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import game.ads.RewardListener;
import game.ads.RewardStatus;
import game.ads.RewardStatusListener;
import game.drawables.GameDrawables;
import graphics.ButtonColor;
import modes.GameModes;
import platform.Device;

/**
 * Dialog shown when the player runs short, offering a plain 200 grant or a rewarded-video 1000
 * grant. When either grant was taken and a mode was given, a GameMenuScreen opens after the
 * dialog returns.
 */
public class NoMoneyDialog extends BaseScreen{

    private app.game.BaseScreen host;
    /**
     * Set by either grant path. onReturn checks it, together with a non-null mode, before
     * opening GameMenuScreen.
     */
    private boolean rewardGranted = false;
    /**
     * May be null; a null mode means onReturn opens nothing, even after a grant.
     */
    private GameModes.GameMode mode;

    public NoMoneyDialog(app.game.BaseScreen screen, GameModes.GameMode mode) {
        super(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), screen);
        host = screen;

        this.mode = mode;

        createContent();
        // Width is 80% of the screen on tablets and 95% on phones, and height keeps the 838/1163
        // ratio. A 1080-wide phone gives 1026 by about 739.3.
        setContentSize(
                Gdx.graphics.getWidth() * (Device.isTablet()?0.8f:0.95f),
                Gdx.graphics.getWidth() * (Device.isTablet()?0.8f:0.95f) * 838f / 1163f
        );
        addPicture(GameDrawables.boneyard);
        // The margins and title height are the art's pixel sizes scaled to the content. At 1026 by
        // 739.3, titleHeight is about 127.0, marginTop 15.9, marginLeft 34.4, marginRight 32.6 and
        // marginBottom 45.9.
        float titleHeight = content.getHeight() * 144f / 838f;
        float marginTop = content.getHeight() * 18f / 838f;
        float marginLeft = content.getWidth() * 39f / 1163f;
        float marginRight = content.getWidth() * 37f / 1163f;
        float marginBottom = content.getHeight() * 52F / 838f;

        // In scene2d, y counts up from the bottom, so the title bar's bottom edge sits its own
        // height plus the top margin below the content's top.
        createTitleBar(
                marginLeft,
                content.getHeight()-titleHeight-marginTop,
                content.getWidth()-marginLeft-marginRight,
                titleHeight
        );
        setTitle(LocaleManager.getText(TextLookup.TextKey.no_mony_title));

        // This must run after createTitleBar, because the body height subtracts
        // titleBar.getHeight().
        createBody(
                marginLeft, marginBottom,
                content.getWidth()-marginLeft-marginRight,
                content.getHeight()-titleBar.getHeight()-marginTop-marginBottom
        );
        createCloseButton();
        float w = body.getWidth();
        float bodyHeight = body.getHeight();

        // Buttons take a quarter of the body height and the gap a quarter of a button. A 500-high
        // body gives 125-high buttons and a 31.25 gap.
        float buttonHeight = bodyHeight / 4f;
        float gap = buttonHeight / 4f;
        Actor plainButton = createButton(buttonHeight, LocaleManager.getText(TextLookup.TextKey.no_mony_200), ButtonColor.NEUTRAL);
        // Both buttons come from createButton with the same height, so they are equally wide. The
        // leftover width is split into three equal spaces: left, middle and right. With a 958-wide
        // body and 331.5-wide buttons, spacing is about 98.3.
        float spacing = ((body.getWidth()-(plainButton.getWidth() * 2)) / 3f);
        plainButton.setPosition(spacing, gap);
        body.addActor(plainButton);
        plainButton.addListener(new ClickListener(){
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);

                // The flag is set before addCoins runs, so onReturn still opens the menu even when
                // the dialog stays open.
                rewardGranted = true;
                // Dismisses only when the value returned by addCoins is at least 200.
                if(screen.app.addCoins(200) >= 200){
                    dismiss();
                }
            }
        });
        Actor videoButton = createButton(buttonHeight, LocaleManager.getText(TextLookup.TextKey.no_mony_1000), ButtonColor.GREEN);
        videoButton.setPosition(plainButton.getX()+plainButton.getWidth()+spacing, plainButton.getY());
        body.addActor(videoButton);
        videoButton.addListener( new ClickListener(){
            @Override
            protected void clicked(InputEvent event) {
                super.clicked(event);


                // The reward listener is registered only while the status is LOADED. Its callback
                // sets rewardGranted and grants 1000 through addCoins only when watched is true,
                // then dismisses on the same at-least-200 test as the plain button.
                if(screen.app.adService.getStatus() == RewardStatus.LOADED){
                    screen.app.adService.setRewardListener(new RewardListener() {
                        @Override
                        public void onResult(boolean watched) {
                            if(watched){
                                rewardGranted = true;
                                if(screen.app.addCoins(1000) >= 200){
                                    dismiss();
                                }
                            }
                        }
                    });
                }else{
                    // When no ad is loaded, the message names the current state: the loading text
                    // for LOADING and the not-found text for any other status.
                    screen.showMessage(LocaleManager.getText(
                            screen.app.adService.getStatus() == RewardStatus.LOADED?TextLookup.TextKey.rewarded_readey:
                                    screen.app.adService.getStatus() == RewardStatus.LOADING?TextLookup.TextKey.rewarded_loading:TextLookup.TextKey.rewarded_no_found
                            ), null);
                }
            }
        } );

        Actor icon = new Image(GameDrawables.rewardVideo);
        // The icon is square and half a button high. It sits half its width in from the button's
        // left edge and starts 1.1 button heights above the button's bottom, which leaves a small
        // gap between them.
        icon.setSize(videoButton.getHeight()/2f, videoButton.getHeight()/2f);
        icon.setPosition(videoButton.getX() + icon.getWidth()/2f, videoButton.getY() + videoButton.getHeight() * 1.1f);
        body.addActor(icon);

        Label labelInfo = new Label("", new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE));
        labelInfo.setAlignment(1);
        labelInfo.setSize(videoButton.getWidth()-icon.getWidth(),icon.getHeight() * 2);
        // The label is twice the icon's height and starts half an icon below it, so both share the
        // same centre line. It fills the button width to the right of the icon.
        labelInfo.setPosition(icon.getX()+icon.getWidth(), icon.getY() - icon.getHeight()/2f);
        labelInfo.setWrap(true);
        body.addActor(labelInfo);
        // The sample passed is the info text minus its first 30% of characters. A 40-character
        // text gives substring(12), which is its last 28 characters.
        MainApp.drawLabelScaled(
                labelInfo,
                 LocaleManager.getText(TextLookup.TextKey.no_mony_reward_info),
                LocaleManager.getText(TextLookup.TextKey.no_mony_reward_info).
                        substring((int)(LocaleManager.getText(TextLookup.TextKey.no_mony_reward_info).length() * .3f)));
        Label labelReward = new Label("", new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE));
        // Its y is never set, so it stays at 0 and fills the gap-high strip under the green button.
        labelReward.setSize(videoButton.getWidth(),gap);
        labelReward.setAlignment(1);
        labelReward.setOrigin(1);
        labelReward.setX(videoButton.getX());
        body.addActor(labelReward);

        // The listener ignores its rewardStatus argument and rereads getStatus(), then redraws
        // labelReward with the matching text on every status callback.
        screen.app.adService.addStatusListener(new RewardStatusListener() {
            @Override
            public void onStatus(RewardStatus rewardStatus) {
                MainApp.drawLabel(
                        labelReward,
                        LocaleManager.getText(
                                screen.app.adService.getStatus() == RewardStatus.LOADED?TextLookup.TextKey.rewarded_readey:
                                        screen.app.adService.getStatus() == RewardStatus.LOADING?TextLookup.TextKey.rewarded_loading:TextLookup.TextKey.rewarded_no_found
                        )
                );
            }
        });

        // Fills labelReward right away with the same status text the listener uses.
        MainApp.drawLabel(
                labelReward,
                LocaleManager.getText(
                        screen.app.adService.getStatus() == RewardStatus.LOADED?TextLookup.TextKey.rewarded_readey:
                                screen.app.adService.getStatus() == RewardStatus.LOADING?TextLookup.TextKey.rewarded_loading:TextLookup.TextKey.rewarded_no_found
                )
        );
        Table container = new Table();
        // The container's height leaves out one button and one gap.
        container.setSize(body.getWidth(),body.getHeight()-videoButton.getHeight()-gap);

        // The scrolling text area starts one gap above the buttons and takes the rest of the
        // body height.
        container.setY(videoButton.getY()+videoButton.getHeight()+gap);
        body.addActor(container);
        Table table = new Table();
        ScrollPane scroll = new ScrollPane(table);
        // Horizontal scrolling is off and vertical scrolling is on, so long body text scrolls up
        // and down inside the fixed-width area.
        scroll.setScrollingDisabled(true,false);
        table.pad(0).defaults().center().space(0);
        Label.LabelStyle fontStyle = new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE);
        Label labelAbout = new Label("", fontStyle);
        labelAbout.setWrap(true);
        labelAbout.setWidth(container.getWidth());
        labelAbout.setHeight(container.getHeight());
        labelAbout.setAlignment(1);
        table.add(labelAbout).width(container.getWidth()).height(container.getHeight());
        table.pack();
        // sample text used to scale the body label
        String sample = "";
        // Seven repetitions give a 35-character sample.
        for (int i = 0; i<7; i++){
            sample += "hello";
        }
        MainApp.drawLabelScaled(labelAbout, LocaleManager.getText(TextLookup.TextKey.no_mony_body), sample);
        container.add(scroll).fill();

    }

    private Group createButton(float height, String text, ButtonColor tone) {
        Group out = new Group();
        // Width follows the button art's 297 by 112 ratio: a height of 125 gives a width of about
        // 331.5.
        out.setSize(height / 112f * 297f, height);
        out.setOrigin(1);

        // RED and GREEN pick matching art. Any other tone, NEUTRAL included, uses profileBarItem.
        Actor back = new Image(tone== ButtonColor.RED ? GameDrawables.btnRed : tone == ButtonColor.GREEN?GameDrawables.btnGreen: GameDrawables.profileBarItem);
        back.setSize(out.getWidth(), out.getHeight());
        back.setOrigin(1);
        out.addActor(back);

        // label
        Label label = new Label("", new Label.LabelStyle(LocaleManager.font, ButtonColor.WHITE));
        // The label covers 80% of the button in each direction and is centred, which leaves a 10%
        // margin on every side. The new_game text serves as its scaling sample.
        label.setSize(back.getWidth() * 0.8f, back.getHeight() * 0.8f);
        label.setAlignment(1);
        label.setPosition(back.getX() + (back.getWidth() - label.getWidth()) / 2f, back.getY() + (back.getHeight() - label.getHeight()) / 2f);
        out.addActor(label);

        MainApp.drawLabelScaled(label, text, LocaleManager.getText(TextLookup.TextKey.new_game));
        return out;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void runOnShow() {
        super.runOnShow();
        // Re-enables touch on the navigator stage's root once the dialog has been shown.
        navigator.stage.getRoot().setTouchable(Touchable.enabled);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onReturn() {
        super.onReturn();
        // Touch is re-enabled on this stage's root and the dialog is removed before any follow-up
        // screen is created.
        getStage().getRoot().setTouchable(Touchable.enabled);
        remove();
        if(mode != null && rewardGranted){

            // Gdx.app.postRunnable defers building GameMenuScreen to the render thread after this
            // return finishes. The new screen is added to the navigator's stage and then shown.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    GameMenuScreen screen = new GameMenuScreen(navigator, mode);
                    NoMoneyDialog.this.navigator.stage.addActor(screen);
                    screen.show();
                }
            });

        }
    }
}
