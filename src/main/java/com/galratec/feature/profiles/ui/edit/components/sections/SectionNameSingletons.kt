package com.galratec.feature.profiles.ui.edit.components.sections

import androidx.compose.runtime.Composable

/**
 * Holds a composable lambda as a shared singleton instance.
 */
object SectionNameSingletons {
    /**
     * Created once in the object, so every access returns the same lambda instance.
     */
    val titles: @Composable (() -> Unit) = {
        nameTitles()
    }
}
