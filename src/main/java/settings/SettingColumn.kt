/*
 * Renders one titled, weighted column of selectable tracks. SettingColumn lays out a title above a
 * lazily built list and calls ColumnListItem for each item, which shows the item's languageLabel
 * as clickable text. Selection is not held here: the caller passes selectedItem and receives
 * clicks through onItemSelect. A null selectedItem outlines nothing.
 */
package settings

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Selected items get the primary text color and a white 1dp pill-shaped border, since
 * RoundedCornerShape(50) rounds each corner by half the shorter side. Other items get the
 * secondary color and no border.
 */
@Composable
private fun <R : Track> ColumnListItem(item: R, selected: Boolean, onItemSelect: (R) -> Unit) {
    val text = item.languageLabel
    val textStyle = Theme.typography.body
    val itemVerticalPadding = 6
    val itemHorizontalPadding = 16

    val textColor = if (selected) Theme.colorScheme.text.primary
    else Theme.colorScheme.text.secondary

    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = { onItemSelect(item) })
            .let {
                // The selected item is outlined with a rounded border
                if (selected) {
                    // Padding comes after this border in the chain, so the outline surrounds the
                    // padded area, leaving 16dp beside the text and 6dp above and below it.
                    it.then(
                        Modifier.border(
                            1.dp,
                            Color.White,
                            RoundedCornerShape(50)
                        )
                    )
                } else it
            }
            .padding(
                horizontal = itemHorizontalPadding.dp,
                vertical = itemVerticalPadding.dp
            ),
        color = textColor,
        style = textStyle
    )
}

/**
 * Must be called in a RowScope because it applies weight(1f), which splits the row's free width
 * evenly with sibling children that also use weight 1. titleLabel is an id resolved through
 * formattedLabelComposable.
 */
@Composable
fun <R : Track> RowScope.SettingColumn(
    titleLabel: Int,
    items: List<R>,
    selectedItem: R?,
    onItemSelect: (R) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same 8dp separates the title from the list and each list item from the next.
    val spacing = 8
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.weight(1f)
    ) {
        Text(
            text = formattedLabelComposable(titleLabel),
            modifier = Modifier.padding(bottom = spacing.dp),
            style = Theme.typography.title
        )

        // The list fills the column's remaining height, fades at its vertical edges and pads its
        // content by fadeHeight at the top and bottom.
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy((spacing).dp),
            modifier = Modifier
                .fillMaxHeight()
                .fadingVerticalEdges(),
            contentPadding = PaddingValues(vertical = fadeHeight)
        ) {
            // Selection is decided by ==, meaning R's equals rather than identity, so if two equal
            // items are in the list, both are outlined.
            items(items) { item ->
                ColumnListItem(
                    item = item,
                    selected = item == selectedItem,
                    onItemSelect = onItemSelect
                )
            }

        }

    }
}
