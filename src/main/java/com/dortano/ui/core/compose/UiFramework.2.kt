package com.dortano.ui.core.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Renders [content] through the UI framework obtained from the current context's entry point.
 */
@Composable
fun UiFramework(
    enabled: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // The provider lookup is redone only when the context changes, so recomposition does not
    // repeat the entry-point lookup.
    val uiFrameworkProvider = remember(context) {
        pm0.b_2.b(context, UiFrameworkProvider::class.java)
    }
    // Keyed on the provider so the same framework instance is kept across recompositions.
    val framework = remember(uiFrameworkProvider) { uiFrameworkProvider.getUiFramework() }

    framework.Content(enabled = enabled, content = content)
}
