/*
 * Keeps one composable lambda that shows NoResultsTitle.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.runtime.Composable

internal object SearchCollectionNoResultsSingletons {
    val noResultsLambda: @Composable () -> Unit = { NoResultsTitle() }
}
