/*
 * The private constructor allows no instance, so null is the only possible argument.
 */
package app.ads;

/**
 * Only a parameter type of ScreenStateReceiver's constructor; callers pass null.
 */
final class ScreenStateHolder {
    private ScreenStateHolder() {
    }
}
