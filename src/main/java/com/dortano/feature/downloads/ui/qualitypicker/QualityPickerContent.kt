/*
 * Renders the download quality picker as a Compose card. The card holds a scrollable radio list of
 * qualities, a divider, a "remember" checkbox and cancel/download buttons. QualityPickerContent
 * picks the card's shape and width from the window size class. It builds the inner column only
 * when the state offers at least one quality, and turns each UI callback into a QualityPickerEvent
 * for onEvent. Rows and the checkbox keep no state of their own: selection and the checked flag
 * are read from QualityPickerUiState, and taps only send events, so what is shown changes only
 * when the caller passes a new state.
 */
package com.dortano.feature.downloads.ui.qualitypicker

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.feature.mediaquality.VideoQuality
import com.dortano.ui.core.compose.tone4
import com.dortano.ui.core.compose.tone8
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.elements.StandardCheckbox
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import windowsize.currentWindowSize

/**
 * Applied only on non-compact windows; on compact windows the width is left to the parent's
 * constraints.
 */
private val maxDialogWidth = 375.dp
private val dialogCornerRadius = 16.dp
/**
 * Shared by the list's padding and the button row's side and bottom padding, so the buttons line
 * up with the list content.
 */
internal val contentPadding = 16.dp

private val dividerColor = Color(0xFF323538)
private val checkboxLabelColor = Color(0xFF646669)

@Composable
internal fun QualityPickerContent(
    state: QualityPickerUiState,
    onEvent: (QualityPickerEvent) -> Unit,
) {
    val windowSize = currentWindowSize()
    // Any class other than Compact, such as Medium or Expanded, gets the fixed-width dialog with
    // all four corners rounded.
    val isCompact = windowSize == WindowWidthSizeClass.Compact
    // On compact screens the picker is anchored at the bottom, so only the top corners are rounded
    val shape = if (isCompact) {
        RoundedCornerShape(topStart = dialogCornerRadius, topEnd = dialogCornerRadius)
    } else {
        RoundedCornerShape(dialogCornerRadius)
    }
    // Both branches carry the same test tag, so tests find the dialog at any window size; only the
    // non-compact branch adds the 375dp width.
    val modifier = if (isCompact) {
        Modifier.testTag("quality-picker-dialog")
    } else {
        Modifier
            .testTag("quality-picker-dialog")
            .width(maxDialogWidth)
    }
    
    Surface(
        modifier = modifier,
        shape = shape,
        color = Theme.colorScheme.background.card,
        contentColor = Theme.colorScheme.text.primary,
    ) {
        // With an empty quality list the Surface still draws, but as an empty card with no list or
        // buttons.
        if (state.downloadAvailableQualities.isNotEmpty()) {
            // Cancel maps to Dismiss, Download to DismissAndSetResult, the checkbox to
            // RememberSettingChange with the new value, and a row tap to OnQualityClick with that
            // row's quality.
            QualityPickerSurfaceContent(
                state = state,
                onCancelClick = { onEvent.invoke(QualityPickerEvent.Dismiss) },
                onDownloadClick = { onEvent.invoke(QualityPickerEvent.DismissAndSetResult) },
                onToggleChange = {
                    onEvent.invoke(QualityPickerEvent.RememberSettingChange(it))
                },
                onQualitySelected = {
                    onEvent.invoke(QualityPickerEvent.OnQualityClick(it))
                }
            )
        }
    }
}

@Composable
private fun QualityPickerSurfaceContent(
    state: QualityPickerUiState,
    onCancelClick: () -> Unit,
    onDownloadClick: () -> Unit,
    onToggleChange: (Boolean) -> Unit,
    onQualitySelected: (VideoQuality) -> Unit,
) {
    Column(
        Modifier
            .semantics {
                // Marks the column as one traversal group, so accessibility services visit the
                // list, checkbox and buttons together before moving on.
                isTraversalGroup = true
            },
    ) {
        LazyColumn(
            Modifier
                .padding(contentPadding)
                .weight(weight = 1f, fill = false)
        ) {
            populateQualityList(state, onQualitySelected)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor)
        )

        RememberCheckBox(
            checked = state.rememberSettingChecked,
            onCheckedChange = onToggleChange,
            modifier = Modifier
                .padding(horizontal = 28.dp, vertical = 24.dp)
                .testTag("quality-settings-remember")
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = contentPadding)
                .padding(bottom = contentPadding)
        ) {
            // Both buttons have weight 1f, so they split the row's width equally once the 8dp
            // spacer is taken out.
            ButtonSecondaryDarkBadge(
                onCancelClick,
                formattedLabelComposable(LabelStringIds.QualityPickerCancel),
                null,
                modifier = Modifier
                    .weight(1f)
                    .testTag("quality-settings-cancel-button"),
            )

            Spacer(modifier = Modifier.width(8.dp))

            ButtonPrimaryBadge(
                onDownloadClick,
                formattedLabelComposable(LabelStringIds.QualityPickerDownload),
                null,
                modifier = Modifier
                    .weight(1f)
                    .testTag("quality-settings-download-button"),
            )
        }
    }
}

/**
 * Fills the lazy list with two leading spacer items and then one row per quality, in the order
 * given by the state.
 */
private fun LazyListScope.populateQualityList(
    uiState: QualityPickerUiState,
    onItemClick: (VideoQuality) -> Unit
) {
    // The two 8dp spacers are separate unkeyed items, adding 16dp of space above the first
    // quality, inside the list's own padding.
    item { Spacer(modifier = Modifier.height(8.dp)) }
    item {
        Spacer(modifier = Modifier.height(8.dp))
    }

    val qualities = uiState.downloadAvailableQualities
    // Each row's key comes from item.value. Compose rejects duplicate keys in a lazy list, so
    // every quality in the list needs a distinct value.
    itemsIndexed(
        items = qualities,
        key = { _, item ->
            item.value
        }
    ) { index, quality ->
        QualityRowItem(
            title = labelByKeyComposable(quality.nameKey),
            description = labelByKeyComposable(quality.descriptionDownloadKey),
            checked = quality.isSelected,
            index = index.plus(1),
            numberOfItems = uiState.downloadAvailableQualities.size,
            onClick = { onItemClick(quality) }
        )
    }
}

/**
 * The whole row is one selectable node with the RadioButton role. The radio itself has onClick =
 * null, so taps anywhere on the row reach onClick once. Indication is null, so pressing draws no
 * ripple.
 */
@Composable
internal fun QualityRowItem(
    title: String,
    description: String,
    checked: Boolean,
    index: Int,
    numberOfItems: Int,
    onClick: () -> Unit
) {
    // Builds the position text from the one-based index and the total count. It is added only to
    // the description's spoken text.
    val itemContentDescription = formattedLabelComposable(
        labelId = LabelStringIds.QualityPickerItemPosition,
        "index" to index.toString(),
        "numberOfItems" to numberOfItems.toString()
    )

    // mergeDescendants joins the radio and both texts into one accessibility node. Test tags come
    // from the lowercased title, so two qualities with the same title would get the same tags.
    Row(
        modifier = Modifier
            .padding(12.dp)
            .semantics(mergeDescendants = true) { }
            .selectable(
                selected = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.RadioButton,
                onClick = onClick
            )
            .testTag("quality-setting-${title.lowercase()}")
    ) {
        // The radio is display-only and mirrors the checked value; the row's selectable modifier
        // handles the click.
        RadioButton(
            selected = checked,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = tone8,
                unselectedColor = tone4,
            )
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = title,
                modifier = Modifier
                    .semantics { contentDescription = title }
                    .testTag("quality-setting-${title.lowercase()}-name"),
                style = bookStyle(),
                fontSize = 16.sp
            )
            // The spoken description adds the position after a comma, for example the description
            // followed by ", " and the formatted position text.
            Text(
                text = description,
                modifier = Modifier
                    .semantics { contentDescription = "$description, $itemContentDescription" }
                    .testTag("quality-setting-${title.lowercase()}-description"),
                style = bookStyle(),
                fontSize = 12.sp,
                color = tone4
            )
        }
    }
}

/**
 * Uses the same pattern as the quality rows. The row is toggleable with the Checkbox role, and
 * onValueChange gets the inverse of checked. StandardCheckbox takes no input itself, and there is
 * no ripple because indication is null.
 */
@Composable
private fun RememberCheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier
            .toggleable(
                value = checked,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Checkbox,
                onValueChange = onCheckedChange
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        StandardCheckbox(
            checked = checked,
            onCheckedChange = null
        )
        Spacer(modifier = Modifier.width(12.dp))

        Text(
            text = formattedLabelComposable(LabelStringIds.QualityPickerRemember),
            style = bookStyle(),
            color = checkboxLabelColor,
            fontSize = 14.sp,
        )
    }
}
