/*
 * Records which classes have failed in a synchronized set and logs each failure at WARNING under
 * the class's name.
 */
package app.crash;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps a failing helper class from failing again: a Throwable handed in flags its class, and
 * the class's helpers do nothing while it is flagged.
 */
public final class CrashGuard {

    /**
     * Private and only ever added to, so a flagged class stays flagged for the life of the
     * process. A second handle call for the same class logs again but changes nothing.
     */
    private static final Set<Class<?>> disabled = Collections.synchronizedSet(new HashSet<>());

    private CrashGuard() {
    }

    public static boolean isDisabled(Class<?> clazz) {
        return disabled.contains(clazz);
    }

    public static void handle(Throwable throwable, Class<?> clazz) {
        disabled.add(clazz);
        Logger.getLogger(clazz.getName()).log(Level.WARNING, "disabled after a failure", throwable);
    }
}
