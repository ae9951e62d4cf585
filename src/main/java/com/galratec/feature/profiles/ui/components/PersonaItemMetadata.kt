package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue
import kotlin.math.ceil

/**
 * The name/legal text part of a `PersonaItem`, contains the Persona name and its legal text.
 *
 * @param title The title of the Persona.
 * @param isVisible Whether the Persona's legal text should be visible or not.
 * @param textWidth the width used to measure the legal text.
 * @param interactionSource the interaction source to be used with the clickable modifier.
 * @param showEditor whether to show the editor button or not.
 * @param modifier The modifier to be applied to the Metadata.
 * @param graphicsBlock the graphics layer block to be applied to the title.
 * @param onClick the click listener.
 * @param editBlock the content shown when [showEditor] is true.
 */
@Composable
internal fun Metadata(
    title: String,
    isVisible: Boolean,
    textWidth: Dp,
    interactionSource: MutableInteractionSource,
    showEditor: Boolean,
    editBlock: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    graphicsBlock: GraphicsLayerScope.() -> Unit = {},
    onClick: () -> Unit = {},
) {
    val isSmall = getWindowWidthSizeClass() == WindowWidthSizeClass.Compact

    // Fixed height from maxMetadataHeight so every item reserves room for two name lines, the
    // legal text and the edit button, keeping items aligned whether or not the editor is shown.
    Column(
        modifier = modifier.height(maxMetadataHeight(textWidth = textWidth)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PersonaItemTitle(
            title,
            modifier = Modifier
                .testTag("persona-name")
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick,
                )
                .graphicsLayer(graphicsBlock),
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Hidden by alpha rather than removed, so the legal text keeps its space and the layout
        // does not jump when visibility changes.
        Text(
            modifier = Modifier.graphicsLayer { alpha = if (isVisible) 1f else 0f },
            text = formattedLabelComposable(id = LabelStringIds.legalText),
            color = Theme.colorScheme.text.secondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = legalTextStyle,
            maxLines = 2,
        )
        if (showEditor) {
            // On small screens the gap before the edit block is a fixed 16dp; on larger ones it
            // takes the leftover column height, pushing the edit block to the bottom.
            Spacer(
                modifier = if (isSmall) {
                    Modifier.height(16.dp)
                } else {
                    Modifier.weight(weight = 1f)
                },
            )
            editBlock()
        }
    }
}

@Composable
internal fun PersonaItemTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        text = text,
        style = nameTextStyle,
        textAlign = TextAlign.Center,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun getLegalTextLines(
    textWidth: Dp,
    label: String,
): Int {
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val legalTextStyle = legalTextStyle

    // Keyed on the width, label, density and style, so any of them changing re-measures the line
    // count.
    return remember(textWidth, label, density, legalTextStyle) {
        val measured = textMeasurer.measure(
            text = label,
            style = legalTextStyle,
            maxLines = 2,
            constraints = Constraints(
                maxWidth = with(density) { textWidth.toPx().toInt() },
            ),
        )

        measured.lineCount
    }
}

// Height of a two-line name, measured with the name text style.
private val nameMaxHeight: Dp
    @Composable
    get() {
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current
        val legalTextStyle = nameTextStyle

        // Keyed on the style and density, so changes to either are picked up.
        return remember(legalTextStyle, density) {
            // Two single-character lines give the height of a two-line name, whatever the actual
            // title.
            val measured = textMeasurer.measure(
                text = "w\r\nw",
                style = legalTextStyle,
            )

            // Pixels to dp, rounded up so the name is never clipped; e.g. 101px at density 2 gives
            // 51dp.
            ceil(measured.size.height / density.density).dp
        }
    }

private val legalTextStyle: TextStyle
    @Composable
    get() = Theme.typography.caption

private val nameTextStyle: TextStyle
    @Composable
    get() = responsiveValue(Theme.typography.title, Theme.typography.titleLarge)

@Composable
internal fun maxMetadataHeight(textWidth: Dp): Dp {
    val lines = getLegalTextLines(textWidth, formattedLabelComposable(id = LabelStringIds.legalText))

    val nameHeight = nameMaxHeight

    val legalTextStyle = legalTextStyle
    val density = LocalDensity.current

    val editHeight = editButtonSize

    // Keyed on every input, so the height follows changes to lines, name height or edit height.
    return remember(lines, nameHeight, legalTextStyle, density, editHeight) {
        val textHeight = with(density) { (legalTextStyle.lineHeight * lines).toDp() }

        // Top padding of the title, name, spacer, legal text, gap before the editor, then the edit
        // button; with a 40dp name, two 16dp lines and a 40dp button this is 16+40+4+32+16+40 =
        // 148dp.
        16.dp + nameHeight + 4.dp + textHeight + 16.dp + editHeight
    }
}
