/*
 * Reflection helpers that never throw: one reads a public field and one tests whether a class
 * loads by name. Any Throwable becomes null or false, so a missing class, a missing field and an
 * access error look the same to callers.
 */
package app.util2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Field;

@Instrumented
@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ReflectionUtils {
    @Nullable
    public static Object getFieldValue(@NonNull final Class<?> clazz,
                                       @NonNull final String fieldName,
                                       @Nullable final Object instance) {
        try {
            // getField finds only public fields, inherited ones included. A null instance works
            // only for a static field.
            final Field field = clazz.getField(fieldName);
            return field.get(instance);
        } catch (Throwable ignore) { /* Do nothing */ }

        return null;
    }

    /** Ensure a class with the given name exists. */
    public static boolean classExists(@NonNull final String canonicalName) {
        try {
            return !Class.forName(canonicalName).getName().isEmpty();
        } catch (Throwable ignore) { /* Do nothing */ }

        return false;
    }
}
