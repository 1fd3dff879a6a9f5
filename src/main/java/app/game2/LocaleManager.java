package app.game2;

import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.JsonReader;

import app.game.BaseScreen;
import app.lang.Languages;

public class LocaleManager {

    public static Locale locale;

    public static BitmapFont font, smallFont, mediumFont, largeFont, outlinedFont;

    public static String getText(TextLookup.TextKey textKey) {
        return TextLookup.getText(textKey);
    }

    /**
     * Language used when nothing is saved: the device's language if it is supported, otherwise English.
     */
    private static String defaultLanguage() {
        Locale sysLocale = Locale.getDefault();
        if (sysLocale != null && Languages.supported.get(sysLocale.getLanguage()) != null) {
            return sysLocale.getLanguage();
        }
        return new Locale("en").getLanguage();
    }

    /**
     * The language currently in effect: the in-memory {@link #locale} if it is set and supported,
     * otherwise the saved preference if it is supported, or {@code null} when nothing is set
     * (meaning {@link #defaultLanguage()} would be used).
     */
    public static String savedLanguage() {
        Locale current = locale;
        if (current != null && Languages.supported.get(current.getLanguage()) != null) return current.getLanguage();
        // The saved value is used only if Languages.supported knows it.
        String value = Gdx.app.getPreferences("DominoOnline").getString("locale", null);
        return Languages.supported.get(value) != null ? value : null;
    }

    public static void refresh(BaseScreen baseScreen) {

        // If a supported locale is already set, savedLanguage returns its language, so the
        // preference is read only while locale is null or unsupported.
        locale = savedLanguage() == null ? null : new Locale(savedLanguage());

        // Builds a path such as "locale/en.json". The second savedLanguage call now returns the
        // language of the locale just assigned.
        String content = Gdx.files.internal("locale/" + (locale == null ? defaultLanguage() : savedLanguage()) + ".json").readString();
        TextLookup.strings = new JsonReader().parse(content).get("map");

    }
}
