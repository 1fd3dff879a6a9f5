/*
 * Checks EventType.companion.fromRawValue: an exact constant name maps to that constant,
 * CUSTOM_APP_EVENTS maps to CUSTOM, and any other text, including a bare CUSTOM or a lower-case
 * name, maps to OTHER.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventTypeTest {

    @Test
    public void mapsRawValues() {
        assertEquals(EventType.MOBILE_APP_INSTALL, EventType.companion.fromRawValue("MOBILE_APP_INSTALL"));
        assertEquals(EventType.CUSTOM, EventType.companion.fromRawValue("CUSTOM_APP_EVENTS"));
        assertEquals(EventType.OTHER, EventType.companion.fromRawValue("CUSTOM"));
        assertEquals(EventType.OTHER, EventType.companion.fromRawValue("mobile_app_install"));
    }
}
