package com.dortano.core.lifecycle.app

import android.content.Context
import pm0.b_2

/**
 * Factory for creating [AppLifecycleDependencies] from a [Context].
 */
@Suppress("ktlint:standard:function-naming")
object AppLifecycleDependenciesFactory {
    fun createDependencies(context: Context): AppLifecycleDependencies {
        // Resolves the dependencies from the given Context; each call builds them afresh through
        // this lookup.
        return b_2.b(context, AppLifecycleDependencies::class.java)
    }
}
