/*
 * Delegates a non-null property that starts unset and is assigned later. Reads before the first
 * assignment throw IllegalStateException, and the message names the property and the initializer
 * function.
 */
package solvaria

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

internal class LateInitProperty<T : Any>(
    private val initializer: KFunction<*>,
) : ReadWriteProperty<Any?, T> {

    /**
     * Null means not yet assigned. Because setValue takes a non-null T, an assigned value can be
     * replaced but never cleared back to unset.
     */
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException(
            "Property ${property.name} hasn't been initialized. " +
                "Function ${initializer.name} should be called before get",
        )
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
