/*
 * Wraps Java reflection lookups and calls so that failures come back as null instead of as
 * exceptions. Each helper first returns null while CrashGuard has this class disabled. It then
 * checks its parameters through NullChecks and returns null on the expected reflection exception.
 * Any other Throwable is passed to CrashGuard.handle before null is returned. A null result
 * therefore does not tell the caller whether the target was missing, the helper was disabled or
 * the call failed.
 */
package app.reflect;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import app.checks.NullChecks;
import app.crash.CrashGuard;

public final class ReflectionHelper {

    public static final ReflectionHelper instance = new ReflectionHelper();

    private ReflectionHelper() {
    }

    public static final Class<?> findClass(String className) {
        // Every helper does nothing while the crash guard has this class flagged
        if (CrashGuard.isDisabled(ReflectionHelper.class)) {
            return null;
        }
        // Whatever NullChecks throws for a bad parameter lands in the outer catch and is reported
        // to CrashGuard.
        try {
            NullChecks.checkParameter(className, "className");
            try {
                // Class.forName uses the caller's class loader and runs the class's static
                // initialisation.
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) {
                return null;
            }
        } catch (Throwable throwable) {
            CrashGuard.handle(throwable, ReflectionHelper.class);
            return null;
        }
    }

    public static final Class<?> findClassInContext(Context context, String className) {
        if (CrashGuard.isDisabled(ReflectionHelper.class)) {
            return null;
        }
        try {
            NullChecks.checkParameter(context, "context");
            NullChecks.checkParameter(className, "className");
            try {
                // The context's class loader is used here, and loadClass does not initialise the
                // class.
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException ignored) {
                return null;
            }
        } catch (Throwable throwable) {
            CrashGuard.handle(throwable, ReflectionHelper.class);
            return null;
        }
    }

    public static final Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>... args) {
        if (CrashGuard.isDisabled(ReflectionHelper.class)) {
            return null;
        }
        try {
            NullChecks.checkParameter(clazz, "clazz");
            NullChecks.checkParameter(methodName, "methodName");
            NullChecks.checkParameter(args, "args");
            try {
                // getDeclaredMethod finds methods of any visibility declared on clazz itself, but
                // not inherited ones; the argument types are passed as a copy.
                return clazz.getDeclaredMethod(methodName, Arrays.copyOf(args, args.length));
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        } catch (Throwable throwable) {
            CrashGuard.handle(throwable, ReflectionHelper.class);
            return null;
        }
    }

    public static final Method findMethod(Class<?> clazz, String methodName, Class<?>... args) {
        if (CrashGuard.isDisabled(ReflectionHelper.class)) {
            return null;
        }
        try {
            NullChecks.checkParameter(clazz, "clazz");
            NullChecks.checkParameter(methodName, "methodName");
            NullChecks.checkParameter(args, "args");
            try {
                // getMethod finds only public methods, including those inherited from superclasses
                // and interfaces.
                return clazz.getMethod(methodName, Arrays.copyOf(args, args.length));
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        } catch (Throwable throwable) {
            CrashGuard.handle(throwable, ReflectionHelper.class);
            return null;
        }
    }

    public static final Object invokeMethod(Class<?> clazz, Method method, Object obj, Object... args) {
        if (CrashGuard.isDisabled(ReflectionHelper.class)) {
            return null;
        }
        try {
            NullChecks.checkParameter(clazz, "clazz");
            NullChecks.checkParameter(method, "method");
            NullChecks.checkParameter(args, "args");
            // A null obj is left as is for static methods; an obj that is not a clazz instance
            // makes cast throw, which goes to CrashGuard.
            if (obj != null) {
                obj = clazz.cast(obj);
            }
            try {
                // Exceptions thrown by the invoked method and access failures both give null, as
                // does a void method. Other errors, such as a wrong argument count, reach
                // CrashGuard.
                return method.invoke(obj, Arrays.copyOf(args, args.length));
            } catch (IllegalAccessException | InvocationTargetException ignored) {
                return null;
            }
        } catch (Throwable throwable) {
            CrashGuard.handle(throwable, ReflectionHelper.class);
            return null;
        }
    }
}
