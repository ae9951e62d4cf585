/*
 * Exposes AutoplayPreviewContent as a stored composable lambda, so it can be passed as a value.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.runtime.Composable

internal object AutoplayPreviewsComposables {
    val autoplayPreviewLambda: @Composable () -> Unit = { AutoplayPreviewContent() }
}
