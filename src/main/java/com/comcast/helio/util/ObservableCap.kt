/*
 * Holds a nullable Int cap and passes the new value to every registered listener each time
 * updateCap assigns it.
 */
package com.comcast.helio.util

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservableCap {
    private class CapChangeObserver(private val owner: ObservableCap) :
        ObservableProperty<Int?>(null) {
        /**
         * Runs after every assignment, even when the new value equals the old one, because
         * ObservableProperty calls afterChange whenever beforeChange allows it.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
            owner.listeners.forEach { it.invoke(newValue) }
        }
    }

    private val capDelegate = CapChangeObserver(this)
    private var cap by capDelegate
    private val listeners = mutableListOf<(Int?) -> Unit>()

    fun addListener(listener: (Int?) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Int?) -> Unit) {
        listeners.removeAll { it == listener }
    }

    fun updateCap(integer: Int?) {
        cap = integer
    }
}
