package platform;

/** The host the game runs on (AndroidPlatform on Android). */
public interface Platform {
}
