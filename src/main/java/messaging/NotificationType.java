/*
 * Kinds of notification that can open the app.
 */
package messaging;

/** What the notification that opened the app was about. */
public enum NotificationType {
    USER_MESSAGE, FRIEND_REQUEST, SYSTEM_INFO
}
