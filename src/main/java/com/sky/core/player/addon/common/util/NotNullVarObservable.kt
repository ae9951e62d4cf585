/*
 * Property delegate that holds a non-null value, throws IllegalStateException when read before its
 * first write, and calls onChange after each write.
 */
package com.sky.core.player.addon.common.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NotNullVarObservable<T : Any> (val onChange: () -> Unit) : ReadWriteProperty<Any?, T> {

    private var value: T? = null

    public override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val v = value
        if (v != null) {
            return v
        }
        else {
            throw IllegalStateException("Property ${property.name} should be initialized before get.")
        }
    }

    /**
     * onChange runs on every assignment, including the first one and any that store an equal
     * value, because no comparison is made.
     */
    public override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        // Notify only after the new value is stored
        onChange()
    }
}
