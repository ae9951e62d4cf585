/*
 * Keeps one composable lambda that shows the recent-searches label, so every reader gets the same
 * lambda instance.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

internal object RecentSearchesSingletons {
    val recentSearchesLambda: @Composable () -> Unit = { Text(text = formattedLabelComposable(LabelStringIds.SearchRecentSearches)) }
}
