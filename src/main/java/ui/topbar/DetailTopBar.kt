/*
 * Fills the three slots of SubNav: two row contents supplied by the caller, and a right-hand
 * group. Inside that group, the nullable showChromecastButton flag decides whether anything
 * renders. When it is set, ChromecastButton gets a modifier chosen from both flags, and an
 * optional view-all icon button follows it. Icon dimensions come from the shared composable
 * iconSize getter.
 */
package ui.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.browse.topbar.ChromecastButton
import chromecast.ConnectionState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import navigation.components.SubNav
import responsive.responsiveValue

@Composable
fun DetailTopBar(
    chromecastButtonConnectionState: ConnectionState,
    onChromecastButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    onViewAllClick: () -> Unit = {},
    showChromecastButton: Boolean? = null,
    showViewAllButton: Boolean = false,
    subNavFirstContent: @Composable RowScope.() -> Unit = {},
    subNavSecondContent: @Composable RowScope.() -> Unit = {},
) {
    SubNav(
        modifier.pointerInput(Unit) { },
        { subNavFirstContent() },
        { subNavSecondContent() },
        {
            // The right-hand slot gets every flag and callback unchanged, so the visibility logic
            // lives entirely in DetailTopBarRightContent.
            DetailTopBarRightContent(
                chromecastButtonConnectionState,
                onChromecastButtonClick,
                onViewAllClick,
                showChromecastButton,
                showViewAllButton,
            )
        },
    )
}

@Composable
private fun RowScope.DetailTopBarRightContent(
    connectionState: ConnectionState,
    onChromecastButtonClick: () -> Unit,
    onViewAllClick: () -> Unit,
    showChromecastButton: Boolean?,
    showViewAllButton: Boolean = false,
) {
    // A null flag returns before any child is emitted, so the view-all button stays hidden even
    // when showViewAllButton is true.
    if (showChromecastButton == null) {
        return
    }
    // This branch is used when the flag is false. ChromecastButton is still called, receiving
    // false, and gets start padding, 24.dp of end padding and a fixed iconSize box.
    val modifier = if (!showChromecastButton) {
        Modifier
            .padding(
                start = responsiveValue(12.dp, 16.dp),
                end =  24.dp,
            )
            .size(iconSize)
    } else if (showViewAllButton) {
        // The button reports zero width to the row, so the view-all button that follows starts at
        // the same x position and the two overlap horizontally.
        Modifier.layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)

            // Y position
            val y = with(constraints) { minHeight }

            // Give the parent the element's height, but don't consume any width (0)
            layout(0, placeable.measuredHeight) {
                // Place the element with the calculated y, and x always at 0
                placeable.place(0, y)
            }
        }
    } else {
        // With the button shown and no view-all button, only the start padding is applied and the
        // button keeps its own size.
        Modifier.padding(
            start = responsiveValue(12.dp, 16.dp),
        )
    }
    ChromecastButton(
        connectionState,
        onChromecastButtonClick,
        modifier,
        showChromecastButton,
    )
    // This runs only after ChromecastButton, so the view-all button always sits to its right in
    // the row.
    if (showViewAllButton) {
        ViewAllButton(onClick = onViewAllClick)
    }
}

@Composable
private fun ViewAllButton(onClick: () -> Unit) {
    IconButton(onClick) {
        val painter = painterResource(DrawableResourceIds.viewAllIcon)
        val colour = Theme.colorScheme.icon.primary
        Icon(
            painter,
            formattedLabelComposable(LabelStringIds.viewAllButton),
            Modifier.size(iconSize),
            colour,
        )
    }
}

/**
 * Both arguments to responsiveValue are 24.dp, and the composable getter is evaluated again on
 * each read.
 */
val iconSize: Dp @Composable get() = responsiveValue(24.dp, 24.dp)

@Preview
@Composable
private fun DetailTopBarPreview() {
    // showChromecastButton keeps its null default here, so the preview shows only the empty SubNav
    // slots and no right-hand buttons.
    DetailTopBar(
        chromecastButtonConnectionState = ConnectionState.Connected,
        onChromecastButtonClick = {},
        subNavFirstContent = {},
        subNavSecondContent = {},
    )
}
