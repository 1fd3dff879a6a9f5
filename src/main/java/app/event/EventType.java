/*
 * Maps raw event-type strings to this enum through the static companion's fromRawValue.
 */
package app.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum EventType {
    MOBILE_APP_INSTALL,//"MOBILE_APP_INSTALL"
    CUSTOM,//"CUSTOM_APP_EVENTS"
    OTHER;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws on null input. Only exact matches count: "CUSTOM_APP_EVENTS" gives CUSTOM, while
         * "CUSTOM" or any unknown string gives OTHER.
         */
        public final EventType fromRawValue(String rawValue) {
            Intrinsics.checkNotNullParameter(rawValue, "rawValue");
            return Intrinsics.areEqual(rawValue, "MOBILE_APP_INSTALL") ? EventType.MOBILE_APP_INSTALL : Intrinsics.areEqual(rawValue, "CUSTOM_APP_EVENTS") ? EventType.CUSTOM : EventType.OTHER;
        }
    }
}
