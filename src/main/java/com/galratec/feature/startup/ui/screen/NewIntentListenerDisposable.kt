package com.galratec.feature.startup.ui.screen

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.util.Consumer

/**
 * Custom [DisposableEffectResult] that removes the `onNewIntent` listener previously added to [activity].
 */
internal class NewIntentListenerDisposable(
    private val activity: ComponentActivity,
    private val listener: Consumer<Intent>,
) : DisposableEffectResult {
    /**
     * Removes the same listener instance that was added, so it is not invoked after the effect is
     * disposed.
     */
    override fun dispose() {
        activity.removeOnNewIntentListener(listener)
    }
}
