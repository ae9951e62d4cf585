/*
 * Renders a notification's action buttons as a centred flow with at most two per row, and shows a
 * single primary Dismiss button instead when the list is empty and the caller asks for one. Each
 * button is measured in its own SubcomposeLayout, so its measured width can update a remembered
 * width estimate that all buttons share. Paired buttons can raise that estimate, and a lone button
 * in a later row is sized from it so it spans a full pair. Row and column semantics on the
 * container and on each button describe the same grid.
 */
package com.dortano.feature.inappnotifications.ui.view

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.feature.inappnotifications.ui.InAppNotificationUiModel
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.design.components.button.ButtonSecondaryLight
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.grid.getWindowWidthSizeClass

/**
 * Half the available width less one gap, capped at 148dp, so two minimum-width buttons and the gap
 * fit in one row. For example, a maxWidth of 300dp gives (300 - 16) / 2 = 142dp, which is below
 * the cap. It is a composable lambda because it needs LocalDensity to turn pixels into Dp.
 */
private val MinButtonWidth: @Composable (Constraints) -> Dp = { constraints ->
    with(LocalDensity.current) {
        min(148.dp, ((constraints.maxWidth.toDp() - buttonSpacing) / 2))
    }
}

/**
 * This gap is also used in the minimum width and in the lone-button width, so those sizes line up
 * with a pair.
 */
private val buttonSpacing: Dp = 16.dp

@Composable
fun Buttons(
    buttons: List<InAppNotificationUiModel.Button>,
    showDismissButtonIfEmpty: Boolean,
    onButtonClick: (InAppNotificationUiModel.Button) -> Unit,
    modifier: Modifier = Modifier,
) {
    val buttonsToRender = buttons.ifEmpty {
        // This return leaves Buttons itself, so nothing at all is drawn.
        if (!showDismissButtonIfEmpty) return
        listOf(
            InAppNotificationUiModel.Button.Dismiss(
                text = formattedLabelComposable(LabelStringIds.dismiss),
                style = InAppNotificationUiModel.Button.ButtonStyle.Primary,
            ),
        )
    }
    // For example, three buttons give two rows, and the second row holds one button.
    val rowCount = buttonsToRender.chunked(2).size
    BoxWithConstraints(modifier) {
        val min = MinButtonWidth(constraints)
        // The estimate starts at the minimum width and is only ever raised. It is remembered
        // without keys, so recomposition keeps the current value rather than resetting it to a new
        // min.
        val estimateDiskCache = remember { mutableStateOf(min) }

        FlowRow(
            modifier = Modifier
                .align(Alignment.Center)
                .semantics {
                    collectionInfo = CollectionInfo(
                        rowCount = rowCount,
                        columnCount = if (buttonsToRender.size > 1) 2 else 1,
                    )
                },
            horizontalArrangement = Arrangement.spacedBy(buttonSpacing, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = 2,
        ) {
            // Chunking again gives the row and column indices used for semantics. These match
            // FlowRow's wrapping with maxItemsInEachRow = 2 as long as each pair fits the width.
            buttonsToRender.chunked(2).forEachIndexed { rowIndex, rowButtons ->
                rowButtons.forEachIndexed { columnIndex, buttonData ->
                    val singleButtonInRow = rowButtons.size == 1
                    // Measuring inside SubcomposeLayout exposes each button's real width, which
                    // the code reads before placing the button.
                    SubcomposeLayout { constraints ->
                        val placeable = subcompose(buttonData.text) {
                            val modifier = Modifier.buttonModifier(
                                rowIndex = rowIndex,
                                columnIndex = columnIndex,
                                testTag = buttonData.testTag,
                            )
                            Button(
                                buttonData = buttonData,
                                onButtonClick = onButtonClick,
                                modifier = if (columnIndex < rowButtons.lastIndex) {
                                    modifier.weight(1f)
                                } else if (getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded && buttonsToRender.size == 1) {
                                    // This applies only when the whole list is one button on an
                                    // expanded-width window.
                                    modifier.fillMaxWidth(0.75f)
                                } else if (singleButtonInRow && rowCount > 1) {
                                    // A lone button in the last row spans two estimated button widths plus spacing
                                    modifier.width((estimateDiskCache.value * 2) + buttonSpacing)
                                } else {
                                    // This covers the second button of a pair and a single button
                                    // that is the only row. For example, an estimate of 150dp
                                    // makes a lone last-row button 150 * 2 + 16 = 316dp wide.
                                    modifier
                                }.defaultMinSize(
                                    min,
                                    Dp.Unspecified,
                                ),
                            )
                        }.first().measure(constraints)

                        // The width is measured in pixels and converted to Dp so it can be
                        // compared with the estimate.
                        val w = placeable.width.toDp()
                        // Only buttons that share a row update the shared estimate, because a lone
                        // button's width is itself derived from the estimate and would feed back
                        // into it. Any paired button wider than the estimate raises it to that
                        // button's width.
                        if (!singleButtonInRow && w > estimateDiskCache.value) {
                            // If this button takes up more space than previously estimated,
                            // widen the estimate.
                            estimateDiskCache.value = w
                        }

                        // The wrapper takes exactly the button's size and places the button at its
                        // origin; placeRelative mirrors the position in right-to-left layouts.
                        layout(placeable.width, placeable.height) {
                            placeable.placeRelative(0, 0)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Button(
    buttonData: InAppNotificationUiModel.Button,
    onButtonClick: (InAppNotificationUiModel.Button) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each of the three styles maps to one design component. All of them get the same click
    // callback, and the button text is also used as the content description.
    when (buttonData.style) {
        InAppNotificationUiModel.Button.ButtonStyle.Primary -> ButtonPrimaryBadge(
            onClick = { onButtonClick(buttonData) },
            contentDescription = buttonData.text,
            text = buttonData.text,
            modifier = modifier,
        )

        InAppNotificationUiModel.Button.ButtonStyle.SecondaryDark -> ButtonSecondaryDarkBadge(
            onClick = { onButtonClick(buttonData) },
            contentDescription = buttonData.text,
            text = buttonData.text,
            modifier = modifier,
        )

        InAppNotificationUiModel.Button.ButtonStyle.SecondaryLight -> ButtonSecondaryLight(
            onClick = { onButtonClick(buttonData) },
            contentDescription = buttonData.text,
            text = buttonData.text,
            modifier = modifier,
        )
    }
}

@SuppressLint("ModifierFactoryExtensionFunction")
private fun Modifier.buttonModifier(rowIndex: Int, columnIndex: Int, testTag: String): Modifier {
    // An empty tag is not applied, so such buttons get no testTag.
    return (if (testTag.isNotEmpty()) this.testTag(testTag) else this)
        .semantics {
            // Each button fills one cell, at the row and column from Buttons' chunking, matching
            // the CollectionInfo set on the row container.
            collectionItemInfo = CollectionItemInfo(
                rowIndex = rowIndex,
                rowSpan = 1,
                columnIndex = columnIndex,
                columnSpan = 1,
            )
        }
}
