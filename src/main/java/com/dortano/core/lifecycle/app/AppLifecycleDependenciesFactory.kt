/*
 * Looks up the Hilt application-level entry point that supplies AppLifecycleDependencies from any
 * Context.
 */
package com.dortano.core.lifecycle.app

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Factory for creating [AppLifecycleDependencies] from a [Context].
 */
@Suppress("ktlint:standard:function-naming")
object AppLifecycleDependenciesFactory {
    fun createDependencies(context: Context): AppLifecycleDependencies {
        // fromApplication resolves through the application context, so an Activity or Service
        // context works too.
        return EntryPointAccessors.fromApplication(context, AppLifecycleDependencies::class.java)
    }
}
