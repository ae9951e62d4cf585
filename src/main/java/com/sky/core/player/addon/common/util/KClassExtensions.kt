/*
 * Runs block on the receiver only when its exact runtime class is, or is not, in the set;
 * subclasses of listed classes do not match.
 */
package com.sky.core.player.addon.common.util

import kotlin.reflect.KClass

internal fun<T : Any> T.takeAndRunIf(kClasses: Set<KClass<out T>>, block: (T) -> Unit) {
    if (this::class in kClasses) block(this)
}

internal fun<T : Any> T.takeAndRunUnlessAny(kClasses: Set<KClass<out T>>, block: (T) -> Unit) {
    if (this::class !in kClasses) block(this)
}
