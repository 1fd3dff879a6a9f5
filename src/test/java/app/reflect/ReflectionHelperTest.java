/*
 * Runs ReflectionHelper under Robolectric, which supplies the application Context used for class
 * lookups. It checks that class lookups, method lookups and invocations return null instead of
 * throwing. Call order matters: after the final null argument the helper returns null for
 * everything, so that check must stay last.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReflectionHelperTest {

    @Test
    public void findsAndInvokesAndReturnsNullOnFailure() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(String.class, ReflectionHelper.findClass("java.lang.String"));
        assertNull(ReflectionHelper.findClass("no.such.Type"));
        assertEquals(ReflectionHelper.class, ReflectionHelper.findClassInContext(context, "app.reflect.ReflectionHelper"));
        assertNull(ReflectionHelper.findClassInContext(context, "no.such.Type"));

        // declared finds a private method, public finds an inherited one
        assertNotNull(ReflectionHelper.findDeclaredMethod(String.class, "indexOfNonWhitespace"));
        // findMethod sees only public methods, so the private one is not found.
        assertNull(ReflectionHelper.findMethod(String.class, "indexOfNonWhitespace"));
        assertNotNull(ReflectionHelper.findMethod(StringBuilder.class, "hashCode"));
        // hashCode is inherited from Object and not declared by StringBuilder, so the declared
        // lookup misses it.
        assertNull(ReflectionHelper.findDeclaredMethod(StringBuilder.class, "hashCode"));

        Method concat = ReflectionHelper.findMethod(String.class, "concat", String.class);
        // The third argument is the receiver and the rest are the call's arguments, so this runs
        // "a".concat("b").
        assertEquals("ab", ReflectionHelper.invokeMethod(String.class, concat, "a", "b"));
        Method valueOf = ReflectionHelper.findMethod(String.class, "valueOf", int.class);
        // A static method takes null as the receiver.
        assertEquals("7", ReflectionHelper.invokeMethod(String.class, valueOf, null, 7));
        // an invocation that throws returns null, and the helper stays on
        Method parseInt = ReflectionHelper.findMethod(Integer.class, "parseInt", String.class);
        assertNull(ReflectionHelper.invokeMethod(Integer.class, parseInt, null, "x"));
        assertEquals(String.class, ReflectionHelper.findClass("java.lang.String"));

        // a null parameter is handled by the guard, which then turns the helper off
        assertNull(ReflectionHelper.findClass(null));
        // From here on, even a class that was found above comes back null.
        assertNull(ReflectionHelper.findClass("java.lang.String"));
    }
}
