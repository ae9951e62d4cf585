package com.dortano.feature.ixvirix.ui.compose.components

import androidx.compose.runtime.Composable

/**
 * Singleton composable lambdas of SectionTabSelector.kt, kept to maximise skipping.
 */
internal object SectionTabSelectorSingletons {
    /**
     * Each lambda is created once, so passing it keeps the same instance across recompositions and
     * callers can skip.
     */
    val sectionTabLambda1: @Composable () -> Unit = { }
    val sectionTabLambda2: @Composable (List<TabData>) -> Unit = { }
    val sectionTabLambda3: @Composable () -> Unit = { }
}
