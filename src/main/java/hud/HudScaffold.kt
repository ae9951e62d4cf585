/*
 * Lays out an overlay of controls as a Box with two layers that share its bounds. The first layer
 * is a row of center controls placed in the middle. Over it sits a full-size column that pushes a
 * toolbar to the top and a bottom section to the bottom. The toolbar gets the theme's primary
 * content color and body text style through composition locals. The bottom section gets the skip,
 * main, secondary and video slots. Every slot is required; only the modifier has a default.
 */
package hud

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dortano.ui.design.Theme

/**
 * Public, but here it serves as the column's horizontal inset. The toolbar and bottom section
 * therefore stay 56 dp in from each side, while the center row spans the full width.
 */
val AppBarHeight = Dp(56f)

private val BottomBarPadding = Dp(16f)

@Composable
fun HudScaffold(
    navigationButton: @Composable () -> Unit,
    title: @Composable () -> Unit,
    mainControls: @Composable () -> Unit,
    actionButtons: @Composable RowScope.() -> Unit,
    secondaryActions: @Composable RowScope.() -> Unit,
    videoControls: @Composable RowScope.() -> Unit,
    centerControls: @Composable RowScope.() -> Unit,
    skipActions: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Box draws its children in order, so the column is drawn above the center row.
    Box(modifier = modifier) {
        // Center controls sit in the middle of the whole HUD area.
        Row(
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            centerControls()
        }
        // With exactly two children, SpaceBetween places the toolbar at the top edge and the
        // bottom section at the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = AppBarHeight),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // These locals apply only to the toolbar; the bottom section inherits whatever the
            // caller provides.
            CompositionLocalProvider(
                LocalContentColor provides Theme.colorScheme.content.primary,
                LocalTextStyle provides Theme.typography.body,
            ) {
                CenteredHudToolbar(navigationButton, title, actionButtons, Modifier.fillMaxWidth())
            }
            BottomHudSectionLayout(
                skipActions,
                mainControls,
                secondaryActions,
                videoControls,
                Modifier.fillMaxWidth().padding(bottom = BottomBarPadding),
            )
        }
    }
}
