/*
 * Walks a throwable's cause chain and checks each link against a set of types, subclasses
 * included. The walk stops at the chain's end or at a cycle.
 */
package di

import java.util.Collections
import java.util.IdentityHashMap
import kotlin.reflect.KClass

fun Set<KClass<out Throwable>>.isInCauseChain(throwable: Throwable): Boolean {
    // Identity-based, so only the same object counts as already seen; the check at the cycle test
    // ends a self-referencing chain instead of recursing forever.
    val dejaVu = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
    dejaVu.add(throwable)
    return matchesCauseChain(throwable, dejaVu)
}

private fun Set<KClass<out Throwable>>.matchesCauseChain(
    throwable: Throwable,
    dejaVu: Set<Throwable>,
): Boolean {
    val matched = firstOrNull { type ->
        type.javaObjectType.isAssignableFrom(throwable.javaClass)
    } != null
    if (matched) {
        return true
    }
    val cause = throwable.cause ?: return false
    if (cause in dejaVu) {
        return false
    }
    return matchesCauseChain(cause, dejaVu + cause)
}
