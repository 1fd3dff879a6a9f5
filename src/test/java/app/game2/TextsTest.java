/*
 * Checks which language LocaleManager picks from a saved choice and the device locale, and that
 * every language file has a non-blank text for every key. Each test sets the saved preference, the
 * default locale and LocaleManager.locale itself. tearDown restores all three and closes the
 * headless app.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Locale;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.JsonReader;

import org.junit.After;
import org.junit.Test;

import app.lang.Languages;

public class TextsTest {

    private final HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {});
    /**
     * Gdx.app exists only after the headless application above is built, so this field must stay
     * below it.
     */
    private final Preferences prefs = Gdx.app.getPreferences("DominoOnline");
    private final Locale device = Locale.getDefault();

    @After
    public void tearDown() {
        prefs.remove("locale");
        Locale.setDefault(device);
        LocaleManager.locale = null;
        app.exit();
    }

    private String playIn(String saved, Locale deviceLocale) {
        if (saved == null) prefs.remove("locale");
        else prefs.putString("locale", saved);
        Locale.setDefault(deviceLocale);
        // MainApp.create records the device's locale before any refresh
        LocaleManager.locale = deviceLocale;
        LocaleManager.refresh(null);
        return LocaleManager.getText(TextLookup.TextKey.play);
    }

    @Test
    public void textsComeInTheSavedOrTheDevicesLanguageElseEnglish() {
        // A saved language wins over the device's language.
        assertEquals("OYNA", playIn("tr", Locale.GERMAN));
        assertEquals("OYNA", playIn(null, new Locale("tr")));
        // With French saved on a German device, the text falls back to English.
        assertEquals("PLAY", playIn("fr", Locale.GERMAN));
    }

    @Test
    public void everyKeyHasATextInEveryLanguage() {
        for (String language : Languages.supported.keySet()) {
            // Sets the string map straight from each language file, so getText reads that language
            // without going through LocaleManager.
            TextLookup.strings = new JsonReader().parse(Gdx.files.internal("locale/" + language + ".json").readString()).get("map");
            for (TextLookup.TextKey key : TextLookup.TextKey.values())
                assertFalse(language + " " + key, TextLookup.getText(key).trim().isEmpty());
        }
    }
}
