package com.sky.core.player.sdk.di

import org.kodein.di.DI

/** A DI module that needs a value (e.g. the application context) to be built. */
internal interface ParameterisedModule<T> {
    fun module(t: T): DI.Module
}
