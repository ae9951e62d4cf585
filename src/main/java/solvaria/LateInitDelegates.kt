/*
 * Provides a factory for a property delegate that fails reads until first assigned, naming the
 * given initializer function.
 */
package solvaria

import kotlin.reflect.KFunction
import kotlin.properties.ReadWriteProperty

object LateInitDelegates {
    fun <T : Any> lateInit(initializer: KFunction<*>): ReadWriteProperty<Any?, T> =
        LateInitProperty(initializer)
}
