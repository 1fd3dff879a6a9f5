package game.ui.bubble;

import app.config.Styles;
import game.drawables.OvalDrawables;

public class Backdrop extends k2.e_2 {
    /**
     * A single OvalDrawables.rect image covering the whole group, tinted with backdropColor; anim
     * is passed to u0.
     */
    public Backdrop(float width, float height, boolean anim) {
        r0(width, height);

        k2.b_2 backdrop = new m2.d_2(OvalDrawables.rect);
        backdrop.r0(width, height);
        backdrop.g0(Styles.backdropColor);

        backdrop.u0(anim);

        B0(backdrop);
    }
}
