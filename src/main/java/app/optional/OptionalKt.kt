/*
 * Kotlin helpers that turn a java.util.Optional into its value, a fallback, or null.
 */
package app.optional

import java.util.Optional

fun <T> Optional<out T>.valueOrDefault(defaultValue: T): T {
    if (this.isPresent) {
        return this.get()
    } else {
        return defaultValue
    }
}

fun <T> Optional<T>.valueOrNull(): T? {
    return orElse(null)
}
