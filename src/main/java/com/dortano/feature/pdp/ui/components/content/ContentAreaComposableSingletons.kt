package com.dortano.feature.pdp.ui.components.content

import androidx.compose.runtime.Composable

/**
 * Holds one shared empty lambda so callers reuse a single instance.
 */
internal object ContentAreaComposableSingletons {
    /**
     * Composable content that emits nothing.
     */
    val emptyContent: @Composable () -> Unit = {}
}
