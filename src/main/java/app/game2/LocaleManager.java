package app.game2;

import java.util.Locale;

import app.core.Assets;
import app.fonts.GameFont;
import app.game.BaseScreen;
import app.lang.Languages;
import app.utils.JsonParser;

public class LocaleManager {

    public static Locale locale;

    public static GameFont fontNormal, fontBold, fontItalic, fontSmall, fontLarge;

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
     * The language currently in effect: the in-memory {@link #locale} if it is set, otherwise the
     * saved preference if it is supported, or {@code null} when nothing is set
     * (meaning {@link #defaultLanguage()} would be used).
     */
    public static String savedLanguage() {
        Locale current = locale;
        if (current != null) return current.getLanguage();
        // The saved value is used only if Languages.supported knows it.
        String value = Assets.app.getPreferences("DominoOnline").getString("locale", null);
        return Languages.supported.get(value) != null ? value : null;
    }

    public static void load(BaseScreen baseScreen) {

        // If locale is already set, savedLanguage returns its language, so the preference is read
        // only while locale is null.
        locale = savedLanguage() == null ? null : new Locale(savedLanguage());

        // Builds a path such as "locale/en.json". The second savedLanguage call now returns the
        // language of the locale just assigned.
        String content = Assets.files.file("locale/" + (locale == null ? defaultLanguage() : savedLanguage()) + ".json").readString();
        TextLookup.strings = new JsonParser().parse(content).getStringMap("map");

    }
}
