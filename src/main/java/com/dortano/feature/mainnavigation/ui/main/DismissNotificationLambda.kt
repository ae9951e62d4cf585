/*
 * Sets a shared dismissal flag when shouldClear is true; a false argument leaves the flag
 * unchanged.
 */
package com.dortano.feature.mainnavigation.ui.main

import kotlin.jvm.internal.Ref

internal class DismissNotificationLambda(private val wasNotificationDismissed: Ref.BooleanRef) {
    suspend fun runForDismissed(shouldClear: Boolean) {
        if (shouldClear) wasNotificationDismissed.element = true
    }
}
