/*
 * Passes libGDX's click callback on to a shorter clicked(event) hook.
 */
package app.input;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Click listener with a one-argument hook: subclasses override clicked(event) and call super.
 */
public class ClickListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The touch coordinates are dropped here; a subclass that needs them overrides the
        // three-argument form.
        clicked(event);
    }

    protected void clicked(InputEvent event) {
    }
}
