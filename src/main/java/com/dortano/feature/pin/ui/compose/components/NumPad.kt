/*
 * Draws a PIN number pad in Compose and picks one of two layouts from the current window width and
 * height size classes. NumPad chooses the spread layout (two rows of fixed 72dp keys) or the
 * packed 3×4 grid (keys sized from the available width). Both layouts draw each key through
 * NumPadButton and send digits to onNumberClick and the "⌫" key to onBackspaceClick. The enabled
 * flag only gates those callbacks, so a disabled pad still draws and shows press feedback but
 * reports nothing.
 */
package com.dortano.feature.pin.ui.compose.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass as HeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthSizeClass
import responsive.grid.getWindowHeightSizeClass as currentHeightSizeClass
import responsive.grid.getWindowWidthSizeClass as currentWidthSizeClass
import responsive.responsiveValue

/**
 * Smallest width a packed key may have; below it the packed grid stops shrinking keys and shrinks
 * their spacing instead.
 */
private val minKeyWidth = 58.dp

@Composable
public fun NumPad(
    onNumberClick: (String) -> Unit,
    onBackspaceClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally
) {
    Column(
        modifier = modifier.testTag("num_pad"),
        horizontalAlignment = alignment,
    ) {
        // Example: Medium width with Expanded height gives the spread layout; Expanded width with
        // Medium height gives spread only while disabled and packed while enabled; Compact width
        // always gives packed.
        if (isTabletPortraitStyle() || (!enabled && isTabletLandscapeStyle())) {
            // The callbacks are wrapped instead of disabling the buttons, so keys keep their look
            // and press colour when disabled but clicks are dropped.
            NumPadSpread(
                onBackspaceClick = { if (enabled) onBackspaceClick() },
                onNumberClick = { if (enabled) onNumberClick(it) },
            )
        } else {
            NumPadPacked(
                onBackspaceClick = { if (enabled) onBackspaceClick() },
                onNumberClick = { if (enabled) onNumberClick(it) },
            )
        }
    }
}

@Composable
public fun NumPadButton(
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same source survives recomposition; its pressed state drives the container
    // colour below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    Button(
        modifier = modifier
            .testTag(if (value == "⌫") "pin_num_pad_delete" else "pin_num_pad_$value")
            .height(numPadButtonHeight),
        shape = RoundedCornerShape(4.dp),
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (isPressed) {
                // The colours swap while the key is held down.
                Theme.colorScheme.header.background
            } else {
                Theme.colorScheme.header.text
            },
        ),
        interactionSource = interactionSource,
    ) {
        Text(
            text = value,
            style = responsiveValue(
                Theme.typography.buttonCompact,
                Theme.typography.buttonRegular,
            )
        )
    }
}

@Composable
private fun NumPadPacked(
    onBackspaceClick: () -> Unit,
    onNumberClick: (String) -> Unit,
) {
    BoxWithConstraints {
        // Padding on each side of a key, 8dp.
        val keySpacing = 4.dp * 2
        val columns = 3
        // Every key is padded on both sides.
        val totalSpacing = keySpacing * (columns * 2)
        // Example: maxWidth 300dp gives totalSpacing 8×6 = 48dp, calculatedWidth (300−48)/3 =
        // 84dp, keyHeight min(72, 84) = 72dp. With maxWidth 200dp, calculatedWidth is about
        // 50.7dp, so keys clamp to 58dp.
        val calculatedWidth = (maxWidth - totalSpacing) / columns

        val keyWidth = calculatedWidth.coerceAtLeast(minKeyWidth)
        // Keys are drawn square at keyHeight, so keyWidth only caps this value and is never used
        // as a width itself.
        val keyHeight = minOf(72.dp, keyWidth)
        // Clamped keys use 2dp padding: three 58dp keys then need 3×62 = 186dp instead of 3×74.
        val actualKeySpacing = if (calculatedWidth < minKeyWidth) {
            4.dp / 2
        } else {
            keySpacing
        }

        Column {
            // Four rows of three cover indices 0 to 11.
            for (row in 0 until 4) {
                Row {
                    for (col in 0 until columns) {
                        // Index 9 stays empty so that "0" sits under "8".
                        val number = when (val index = row * 3 + col) {
                            in 0..8 -> (index + 1).toString()
                            // Index 10 is the middle of the last row.
                            10 -> "0"
                            // Index 11 is the bottom-right slot.
                            11 -> "⌫"
                            else -> null
                        }

                        if (number == null) {
                            // Same padding and size as a key, so the empty slot keeps "0" and "⌫"
                            // in their columns.
                            Spacer(
                                modifier = Modifier
                                    .padding(actualKeySpacing)
                                    .size(keyHeight)
                            )
                        } else {
                            // Only the backspace key gets a spoken label; digit keys have no
                            // semantics override and are described by their text.
                            val accessibilityLabel = when (number) {
                                "⌫" -> formattedLabelComposable(LabelStringIds.pinNumPadDelete)
                                else -> null
                            }

                            // Semantics come first in the chain, and the padding and size are
                            // added to either branch.
                            val modifier = if (accessibilityLabel != null) {
                                Modifier.semantics {
                                    this.contentDescription = accessibilityLabel
                                }
                            } else {
                                Modifier
                            }
                            // The click is chosen by value: "⌫" goes to backspace, and any other
                            // key sends its digit string.
                            NumPadButton(
                                value = number,
                                modifier = modifier
                                    .padding(actualKeySpacing)
                                    .size(keyHeight),
                                onClick = {
                                    when (number) {
                                        "⌫" -> onBackspaceClick()

                                        else -> onNumberClick(number)
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun NumPadSpread(
    onBackspaceClick: () -> Unit,
    onNumberClick: (String) -> Unit,
) {
    // Keys here ignore the available width: each is 72dp plus 8dp padding on each side. The second
    // row holds six keys and so needs 6×88 = 528dp, and SpaceEvenly spreads any leftover width.
    Column {
        for (row in 0 until 2) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                if (row == 0) {
                    for (number in 1..5) {
                        NumPadButton(
                            value = number.toString(),
                            onClick = {
                                onNumberClick(number.toString())
                            },
                            modifier = Modifier
                                .padding(4.dp * 2)
                                .size(72.dp),
                        )
                    }
                } else {
                    // The first row stops at 5, so this row continues at 6.
                    for (number in 6..9) {
                        NumPadButton(
                            value = number.toString(),
                            onClick = {
                                onNumberClick(number.toString())
                            },
                            modifier = Modifier
                                .padding(4.dp * 2)
                                .size(72.dp),
                        )
                    }

                    // "0" follows 9 on the second row, not below 8 as in the packed grid.
                    NumPadButton(
                        value = "0",
                        onClick = {
                            onNumberClick("0")
                        },
                        modifier = Modifier
                            .padding(4.dp * 2)
                            .size(72.dp),
                    )

                    NumPadButton(
                        value = "⌫",
                        onClick = {
                            onBackspaceClick()
                        },
                        modifier = Modifier
                            .padding(4.dp * 2)
                            .size(72.dp),
                    )
                }
            }
        }
    }
}

/**
 * A composable getter, so its value is worked out again on each read during composition.
 */
private val numPadButtonHeight: Dp
    @Composable get() = responsiveValue(40.dp, 48.dp)

@Composable
private fun isTabletPortraitStyle(): Boolean {
    // True for Medium width with Medium or Expanded height.
    return currentWidthSizeClass() == WidthSizeClass.Medium &&
            currentHeightSizeClass() != HeightSizeClass.Compact
}

@Composable
private fun isTabletLandscapeStyle(): Boolean {
    // True for Medium or Expanded width with Medium height. A Medium/Medium window matches both
    // checks, and the portrait check is tested first in NumPad.
    return currentWidthSizeClass() != WidthSizeClass.Compact &&
            currentHeightSizeClass() == HeightSizeClass.Medium
}
