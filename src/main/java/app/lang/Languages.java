/*
 * Fixes the language list when the class loads.
 */
package app.lang;

import java.util.LinkedHashMap;
import java.util.Map;

/** The languages that have a locale/<code>.json, by code, with their own name. */
public class Languages {

    /**
     * LinkedHashMap keeps insertion order, so English comes before Turkish when the map is
     * iterated.
     */
    public static final Map<String, String> supported = new LinkedHashMap<>();

    static {
        supported.put("en", "English");
        supported.put("tr", "T\u00fcrk\u00e7e");
    }
}
