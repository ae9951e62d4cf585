package com.dortano.feature.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme

/**
 * Height of the top bar.
 */
private val ContentPadding = 40.dp

/**
 * Composable Scaffold that implements a top bar and content.
 *
 * @param title title to display on the top bar.
 * @param backButtonEvent what to do when pressing the back button on the top bar.
 * @param content Composable content to pass to the scaffold.
 */
@Composable
internal fun SettingsScaffoldWithTopBar(
    title: String,
    backButtonEvent: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Scaffold passes its inner padding to content through the lambda argument, so content must
    // apply it or it will draw under the top bar.
    Scaffold(
        topBar = {
            TopBarLayout(
                title = title, backButtonEvent = backButtonEvent,
            )
        },
        content = { content(it) },
        containerColor = Theme.colorScheme.surface.screen,
    )
}

/**
 * Composable that implements the top bar layout.
 *
 * @param title title to display on the top bar.
 * @param backButtonEvent what to do when pressing the back button on the top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBarLayout(
    title: String,
    backButtonEvent: () -> Unit,
) {
    // The Row gets the top bar background before statusBarsPadding, so the status bar area is
    // filled with the same color and only the 40 dp below it holds the bar.
    Row(
        modifier = Modifier
            .background(Theme.colorScheme.surface.topBar)
            .statusBarsPadding()
            .height(ContentPadding),
    ) {
        // TopAppBar is given the same container color as the Row so no band of a different color
        // shows around it inside the fixed height.
        TopAppBar(
            modifier = Modifier.align(Alignment.CenterVertically),
            title = {
                TopBarTitle(title = title)
            },
            navigationIcon = {
                BackNavigationButton(backButtonEvent = backButtonEvent)
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Theme.colorScheme.surface.topBar
            )
        )
    }
}

/**
 * Composable that implements the title text for the top bar.
 *
 * @param title the title to display for the top bar
 */
@Composable
private fun TopBarTitle(title: String) {
    Text(
        text = title,
        color = Theme.colorScheme.text.primary,
        style = Theme.typography.titleLarge,
    )
}

/**
 * Composable that implements the button to navigate back from a screen.
 *
 * @param backButtonEvent callback to execute when back button is clicked
 */
@Composable
private fun BackNavigationButton(backButtonEvent: () -> Unit) = IconButton(
    onClick = { backButtonEvent() },
    modifier = Modifier.fillMaxSize(),
) {
    // The IconButton fills the whole navigation slot, so the touch target for going back covers
    // the full height of the bar.
    SettingsScaffoldComposableSingletons.scaffoldTopBarLambda()
}
