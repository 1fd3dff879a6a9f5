/*
 * Holds the platform object as a static field for shared access.
 */
package app.game2;

import platform.Platform;

public class SharedState {

    public static Platform platform;

}
