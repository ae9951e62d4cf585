/*
 * Holds a composable content lambda that only calls showTitles.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.runtime.Composable

object SectionLanguageSelectionComposables {

    val content: @Composable () -> Unit = {
        showTitles()
    }
}
