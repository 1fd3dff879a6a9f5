/*
 * Fails fast with a NullPointerException when a parameter declared non-null is null.
 */
package app.checks;

/**
 * Parameter checks in the form Kotlin's compiler emits for non-null parameters.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** Throws a NullPointerException naming the parameter when value is null. */
    public static void checkParameter(Object value, String paramName) {
        if (value == null) {
            // For example, checkParameter(null, "text") produces the message "Parameter specified
            // as non-null is null: parameter text".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
