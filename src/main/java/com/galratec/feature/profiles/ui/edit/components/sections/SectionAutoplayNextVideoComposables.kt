/*
 * Exposes one stored composable lambda, which calls showTitles when invoked.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.runtime.Composable

internal object SectionAutoplayNextVideoComposables {
    val lambda: @Composable () -> Unit = { showTitles() }
}
