package game.ui.bubble;

import app.MainApp;
import app.config.GameConfig;
import app.game.BaseScreen;
import app.game2.AssetLoader;
import app.game2.LocaleManager;
import app.input.ClickListener;
import app.platform.Platform;
import game.drawables.GameDrawables;

public class RoundPanel extends k2.e_2 {
    public BaseScreen game;
    public TimerPanel timer;
    public LevelMeter meter;
    private float size;

    public RoundPanel(BaseScreen game, float size) {
        this.game = game;
        this.size = size;
        AssetLoader imageLoader = game.app.imageStore;

        v0(size);
        // Height is 12% of the width on mobile and 18% elsewhere, e.g. 120 or 180 for size 1000.
        // Padding is 10% of that height.
        i0(K() * (Platform.isMobile() ? 0.12f : 0.18f));
        float padding = A() * 0.1f;

        m2.d_2 profile = new m2.d_2(GameDrawables.profileCircleBg);
        profile.r0(A() * 0.8f, A() * 0.8f);
        profile.k0(1);
        // The profile is 80% of the height, offset 10% so it sits centred vertically.
        profile.m0(A() * 0.1f, A() * 0.1f);
        B0(profile);

        m2.d_2 profilePic = new m2.d_2();
        profilePic.r0(profile.K() * 0.8f, profile.A() * 0.8f);
        profilePic.k0(1);
        // The picture is 80% of the profile, inset by 10% of the profile's size.
        profilePic.m0(profile.L() + profile.K() * 0.1f, profile.N() + profile.A() * 0.1f);
        B0(profilePic);

        game.app.loadImage(profilePic, GameConfig.clock.text());

        meter = new LevelMeter(game, profile.K() * 1.675f, profile.A() * 0.45f,
                               GameConfig.clock.stage(), GameConfig.levelStartTime,
                               GameConfig.levelEndTime, GameConfig.levelNow);
        // The meter overlaps the profile by 80% of the meter height and shares its bottom edge.
        meter.m0(profile.L() + profile.K() - meter.A() * 0.8f, profile.N());
        B0(meter);

        // Spacing is 5% of 1.325 × the profile width, the same width the stage label uses.
        float spacing = profile.K() * 1.325f * 0.05f;
        m2.g_2.a_2 style = new m2.g_2.a_2(LocaleManager.assetLoader, s1.b_2.e);
        m2.g_2 stage = new m2.g_2("", style);
        stage.r0(profile.K() * 1.325f - spacing, profile.A() / 2);
        stage.H0(8);
        stage.m0(profile.L() + profile.K() + spacing,meter.N() + meter.A());
        B0(stage);
        MainApp.drawLabel(stage, GameConfig.clock.subtext());

        // Clicking the picture runs RoundEndAction, which later reloads this picture and the stage
        // label.
        profilePic.n(new RoundEndAction(this, profilePic, stage));

        m2.d_2 settings = new m2.d_2(GameDrawables.settings);
        settings.r0(profile.A() / 2, profile.A() / 2);
        settings.k0(1);
        settings.m0(K() - settings.K() - padding,  stage.N());
        settings.n(new ClickListener(){
            @Override
            protected void onClick(k2.f_2 inputEvent) {
                super.onClick(inputEvent);
            }
        });

        // The timer is half the panel height, right-aligned with the padding and centred
        // vertically.
        timer = new TimerPanel(game, A() / 2f);
        timer.m0(K() - timer.K() - padding, (A() - timer.A()) / 2);
        B0(timer);
    }
}
