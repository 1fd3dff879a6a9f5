package app.game2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.utils.JsonReader;

import org.junit.Test;

public class TextsTest {

    @Test
    public void everyKeyHasATextInBothFiles() {
        Gdx.files = new HeadlessFiles();
        for (String language : new String[] {"en", "tr"}) {
            TextLookup.strings = new JsonReader().parse(Gdx.files.internal("locale/" + language + ".json").readString()).get("map");
            for (TextLookup.TextKey key : TextLookup.TextKey.values()) {
                String text = TextLookup.getText(key);
                assertNotNull(language + " " + key, text);
                assertFalse(language + " " + key, text.trim().isEmpty());
            }
        }
    }
}
