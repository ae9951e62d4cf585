/*
 * Draws the browse screen as a scaffold holding the browse top bar, a bottom navigation spacer and
 * a scrolling column. It turns back presses and top-bar clicks into BrowseUiEvent values passed to
 * onEvent. State only flows down as BrowseUiState and actions only flow up through onEvent, so the
 * screen keeps no state of its own.
 */
package com.galratec.feature.browsecomposable.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import app.browse.topbar.BrowseTopBar
import app.browse.topbar.alpha
import app.ui.navigation.BottomNavSpacer
import com.dortano.ui.design.Theme

@Composable
fun BrowseScreen(
    state: BrowseUiState,
    onEvent: (BrowseUiEvent) -> Unit
) {

    // Back is caught only while the top bar has a selected item. With none, back gets the usual
    // handling.
    BackHandler(enabled = state.topBar.selectedItem != null,) {
        onEvent(BackClick)
    }

    val backgroundColor = Theme.colorScheme.background.primary

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .testTag(tag = "browse-composable-screen"),
        topBar = { TopBar(topBar = state.topBar, onEvent = onEvent) },
        bottomBar = { BottomNavSpacer() },
        containerColor = backgroundColor,
        content = { rootPadding ->
            LazyColumn(contentPadding = rootPadding) {
                // Scaffold's padding becomes contentPadding, so items clear both bars. Three
                // 1000dp blocks add up to 3000dp, so the column scrolls.
                item {
                    Spacer(modifier = Modifier.height(1000.dp).fillMaxWidth().background(Color.Magenta))
                }
                item {
                    Spacer(modifier = Modifier.height(1000.dp).fillMaxWidth().background(Color.Gray))
                }
                item {
                    Spacer(modifier = Modifier.height(1000.dp).fillMaxWidth().background(Color.Blue))
                }
            }
        },
    )
}


@Composable
private fun TopBar(
    topBar: BrowseUiState.TopBar,
    onEvent: (BrowseUiEvent) -> Unit
) {
    val topBarBackgroundColor = Theme.colorScheme.background.primary

    // Each top-bar callback maps to one event. Menu item clicks pass their argument on inside
    // SearchQueryChange.
    BrowseTopBar(
        model = topBar,
        onMenuItemClick = { onEvent(SearchQueryChange(it)) },
        onMenuMoreClick = { onEvent(MenuMoreClick) },
        onAppLogoClick = { onEvent(AppLogoClick) },
        onChromecastButtonClick = { onEvent(ChromecastButtonClick) },
        modifier = (
            Modifier
                .drawBehind {
                    // drawBehind comes before statusBarsPadding in the chain, so this rectangle
                    // also fills the status bar area while the bar's content sits below it.
                    drawRect(
                        alpha = 1f,
                        color = topBarBackgroundColor
                    )
                }
                .semantics {
                    testTag = "browse-top-bar"
                    alpha = 1f
                }
        ).statusBarsPadding()
    )
}
