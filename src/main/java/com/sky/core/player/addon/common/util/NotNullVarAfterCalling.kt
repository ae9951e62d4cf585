/*
 * Property delegate that stores a non-null value and throws IllegalStateException on a read before
 * the first write, naming initFunction so the caller knows which function sets the value.
 */
package com.sky.core.player.addon.common.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

internal class NotNullVarAfterCalling <T : Any> (val initFunction: KFunction<*>) : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {

        val v = value
        if (v != null) {
            return v
        }
        else {
            // A null value means setValue has not run yet. Only the name of initFunction is used;
            // the function is never invoked here.
            throw IllegalStateException("Property ${property.name} hasn't been initialized. Function ${initFunction.name} should be called before get")
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
