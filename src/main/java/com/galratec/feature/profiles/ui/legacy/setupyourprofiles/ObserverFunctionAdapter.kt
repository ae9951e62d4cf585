package com.galratec.feature.profiles.ui.legacy.setupyourprofiles

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin function to a LiveData [Observer]; two adapters are equal when they wrap the same function.
 */
private class ObserverFunctionAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) = function(value)
    override fun getFunctionDelegate() = function
    override
    fun equals(other: Any?): Boolean {
        // Equality needs both interfaces so it can match other function-backed observers, e.g.
        // when removing an observer.
        return if (other !is Observer<*> || other !is FunctionAdapter) false
        else getFunctionDelegate() == other.getFunctionDelegate()
    }
    override
    /**
     * Hashes the wrapped function so equal adapters share a hash code.
     */
    fun hashCode(): Int = getFunctionDelegate().hashCode()
}
