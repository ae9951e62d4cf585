/*
 * Holds a composable content lambda that only calls showDeleteProfileTitles.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.runtime.Composable

object SectionDeleteProfileComposables {

    val content: @Composable () -> Unit = {
        showDeleteProfileTitles()
    }
}
