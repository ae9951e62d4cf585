/*
 * Lists recent search terms under a label, with each row on one ellipsized line. A tap reports the
 * term and drops focus, while a long press stores the term and opens a removal dialog. Two
 * remembered states, dialog visibility and the pressed term, are shared by RecentSearches and the
 * three private title and button helpers, which read and reset them. Removal can only happen when
 * the ClearRecentSearches flag is on, because the dialog is not drawn otherwise.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import responsive.responsiveValue

/**
 * An empty searches list renders nothing; the caller owns the list, so a removal reaches it only
 * through onRemoveRecentSearch.
 */
@Composable
internal fun RecentSearches(
    searches: List<String>,
    onRecentSearchClick: (String) -> Unit,
    onRemoveRecentSearch: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val focusManager = LocalFocusManager.current

    // Both states are remembered before the early return, so they are created on every composition
    // whether or not the list is empty.
    val clearButtonVisibility = remember { mutableStateOf(false) }
    // Holds the term that was last long-pressed; both the dialog title and the confirm button read
    // it.
    val query = remember { mutableStateOf("") }

    if (searches.isEmpty()) return

    Column(
        modifier = modifier
            .padding(top = responsiveValue(24.dp, 40.dp))
            .testTag("recent-searches-collection"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 32.dp),
            color = Color(0xFF888888),
            text = formattedLabelComposable(LabelStringIds.recentSearchesTitle),
            textAlign = TextAlign.Start,
            style = responsiveValue(Theme.typography.bodySmall, Theme.typography.bodyLarge),
        )

        // Rows are built in list order, and duplicate terms each get their own row that acts on
        // the same string.
        searches.forEach { item ->
            Text(
                modifier = Modifier
                    .combinedClickable(
                        // A long press asks whether to remove this search.
                        onLongClick = {
                            query.value = item
                            clearButtonVisibility.value = true
                        },
                        onClick = {
                            onRecentSearchClick(item)
                            focusManager.clearFocus()
                        },
                    )
                    .padding(horizontal = 32.dp)
                    .height(28.dp)
                    .fillMaxSize(),
                text = item,
                color = Theme.colorScheme.neutral.content,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = responsiveValue(Theme.typography.bodySmall, Theme.typography.bodyMedium),
            )
        }

        // The visibility state and the flag must both be true; with the flag off, a long press
        // still sets the state but nothing is drawn. Dismissing the dialog from outside hides it
        // without removing anything.
        if (clearButtonVisibility.value && FeatureFlags.isEnabled(FeatureFlag.ClearRecentSearches).value) {
            AlertDialog(
                onDismissRequest = { clearButtonVisibility.value = false },
                confirmButton = {
                    clearAllButtonContent(onRemoveRecentSearch, clearButtonVisibility, query)
                },
                dismissButton = {
                    cancelButtonContent(clearButtonVisibility)
                },
                title = {
                    queryTextContent(query)
                },
                text = { },
                containerColor = Theme.colorScheme.neutral.container,
                titleContentColor = Theme.colorScheme.neutral.content,
                textContentColor = Theme.colorScheme.neutral.content,
            )
        }
    }
}

/**
 * Shows the pending term as the dialog title, so a long press on "shoes" gives the title "shoes".
 */
@Composable
private fun queryTextContent(query: MutableState<String>) {
    Text(text = query.value)
}

/**
 * Cancel only hides the dialog; query keeps the old term until the next long press overwrites it.
 */
@Composable
private fun cancelButtonContent(
    value: MutableState<Boolean>,
) {
    Text(
        modifier = Modifier.clickable { value.value = false },
        text = formattedLabelComposable(LabelStringIds.cancel),
    )
}

@Composable
private fun clearAllButtonContent(
    onRemoveRecentSearch: (String) -> Unit,
    value: MutableState<Boolean>,
    query: MutableState<String>,
) {
    Text(
        modifier = Modifier.clickable {
            // The dialog is hidden before the callback runs, then the stored term is passed on:
            // after a long press on "shoes", this calls onRemoveRecentSearch("shoes").
            value.value = false
            onRemoveRecentSearch(query.value)
        },
        text = formattedLabelComposable(LabelStringIds.removeRecentSearch),
    )
}
