/*
 * Holds one shared, empty composable lambda that callers can reuse.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.runtime.Composable

object ToolbarComposeViewSingletons {
    val toolbarLambda: @Composable () -> Unit = {}
}
