/*
 * Draws a row of two text tabs, results and clips, and marks the one whose position equals
 * selectedIndex as selected. A click reports the tab's index through onTabClick and then clears
 * the current focus. Padding, gaps and text style are each picked by responsiveValue from the
 * values given.
 */
package com.dortano.feature.search.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.responsiveValue

/**
 * Shows one tab label and makes the whole text clickable. Selection only changes its color, which
 * is the primary theme text color when selected and a fixed gray otherwise.
 */
@Composable
private fun SearchTab(
    labelId: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val tabColor = if (selected) Theme.colorScheme.text.primary else Color(0xFF888888)
    Text(
        text = formattedLabelComposable(labelId),
        // Text style picked per screen size
        style = responsiveValue(
            Theme.typography.titleSmall,
            Theme.typography.titleMedium,
            Theme.typography.titleLarge
        ),
        color = tabColor,
        modifier = modifier.clickable { onClick() }
    )
}

@Composable
fun SearchTabs(
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    // Order matters: index 0 is the results tab and index 1 the clips tab. This matches the
    // indices sent to onTabClick and the test tags below.
    val tabs = listOf(LabelStringIds.searchResultsTab, LabelStringIds.searchClipsTab)
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(
                horizontal = responsiveValue(28.dp, 64.dp),
                vertical = responsiveValue(16.dp, 24.dp)
            ),
        horizontalArrangement = Arrangement.spacedBy(responsiveValue(16.dp, 32.dp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If selectedIndex is outside 0 and 1, no tab appears selected.
        tabs.forEachIndexed { index, value ->
            val isSelected = selectedIndex == index
            // The click reports the index first and then clears focus. The semantics flag gives
            // the selected state to accessibility services and UI tests, which cannot read the
            // color.
            SearchTab(
                labelId = value,
                onClick = {
                    onTabClick(index)
                    focusManager.clearFocus()
                },
                selected = isSelected,
                modifier = Modifier
                    .testTag(if (index == 0) "search-results" else "search-clips")
                    .semantics { selected = selectedIndex == index }
            )
        }
    }
}
