package com.sky.core.player.addon.common.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KFunction

/**
 * Factory for the not-null property delegates used across the add-on.
 */
internal object CoreDelegates {

    /**
     * Delegate for [not null property][ReadWriteProperty] that has to be set by the specified [initFunction].
     *
     * If you try [get] property before calling initialization function, you will receive
     * [IllegalStateException] exception.
     *
     * @param initFunction function that initializes the property. Its name is reported when the property is read too early.
     */
    fun <T : Any> notNullAfterCalling(initFunction: KFunction<*>): ReadWriteProperty<Any?, T> = NotNullVarAfterCalling<T>(initFunction)

    /**
     * Delegate for [not null property][ReadWriteProperty] that calls [onChange] action when property value is changed.
     *
     * If you try [get] property before setting property value, you will receive
     * [IllegalStateException] exception.
     *
     * @param onChange specified action that called when property value is changed
     */
    fun <T : Any> notNullObservable(onChange: () -> Unit): ReadWriteProperty<Any?, T> = NotNullVarObservable<T>(onChange)

}
