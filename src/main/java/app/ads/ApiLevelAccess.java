/*
 * The private constructor allows no instance, so null is the only possible argument.
 */
package app.ads;

/**
 * Only a parameter type: lets the subclasses reach ApiLevel's package constructor; callers pass null.
 */
final class ApiLevelAccess {
    private ApiLevelAccess() {
    }
}
