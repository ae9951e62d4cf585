/*
 * Builds the account screen in Compose: a header with a Done action and a title, an optional
 * scrollable tab row, and a body chosen by the selected tab index. MyAccountScreen forwards its
 * arguments to MyAccountComposeView, which keeps the selected index in local state, seeded from
 * state.tabIndex, and reports each tab click through onEvent as TabSelected. Index 0 shows
 * DraroRelScreen, index 1 shows SettingsScreen, and any higher index hosts a fragment from
 * state.additionalTabs, matched by its label text. Pointer changes over the body are passed to
 * onPointerInputChange.
 */
package com.dortano.feature.myaccount.ui

import adaptive.adaptiveHorizontalAlignment
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.fragment.compose.AndroidFragment
import com.selnelix.domain.analytics.entity.PageType
import com.dortano.feature.settings.ui.SettingsNavigationEvent
import com.dortano.feature.settings.ui.SettingsScreen
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.design.Theme
import com.dortano.ui.konamihandler.PointerPhase
import com.dortano.ui.konamihandler.pointerInputChange
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drarorel.components.DraroRelScreen

/**
 * Passes every argument on unchanged, so MyAccountComposeView is always called with its default
 * Modifier.
 */
@Composable
@Suppress("MagicNumber")
fun MyAccountScreen(
    settingsNavigator: NavigationHandler<SettingsNavigationEvent>,
    state: MyAccountState,
    onEvent: (MyAccountEvent) -> Unit,
    onPointerInputChange: (PointerInputChange, PointerPhase) -> Unit
) {
    MyAccountComposeView(
        state = state,
        settingsNavigator = settingsNavigator,
        onEvent = onEvent,
        onPointerInputChange = onPointerInputChange
    )
}

@Composable
@Suppress("MagicNumber")
fun MyAccountComposeView(
    state: MyAccountState,
    settingsNavigator: NavigationHandler<SettingsNavigationEvent>,
    onEvent: (MyAccountEvent) -> Unit,
    onPointerInputChange: (PointerInputChange, PointerPhase) -> Unit,
    modifier: Modifier = Modifier
) {
    // remember has no key, so the index is read from state.tabIndex only on first composition; a
    // later change to state.tabIndex does not move the selection while this composable stays in
    // composition.
    var selectedTab by remember { mutableIntStateOf(state.tabIndex) }
    // The same alignment value is given to both the top bar column and the body column, so the
    // header and the content line up the same way.
    val alignment = adaptiveHorizontalAlignment(Alignment.Start, Alignment.CenterHorizontally)
    Scaffold(
        modifier = modifier
            .testTag("my-account-screen")
            .navigationBarsPadding(),
        topBar = {
            Column(
                modifier = Modifier
                    .background(Theme.colorScheme.surface.screen),
                horizontalAlignment = alignment,
                verticalArrangement = Arrangement.Top
            ) {
                Header(
                    onEvent = onEvent
                )
                // With no tab titles the tab row is left out but the header still shows; the body
                // still renders whichever of index 0 or 1 is selected.
                if (state.tabs.isEmpty()) return@Column
                // The local index is updated before the event is sent, so the body switches at
                // once even if the caller never changes state in response.
                Tabs(selectedTab, state.tabs) { newlySelectedTab ->
                    selectedTab = newlySelectedTab
                    onEvent(MyAccountEvent.TabSelected(selectedTab))
                }
            }
        },
        containerColor = Theme.colorScheme.surface.screen
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .pointerInputChange(onPointerInputChange),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = alignment
        ) {
            // The fixed indices assume the first two entries of state.tabs are the DraroRel and
            // Settings tabs, because RowContent reports plain list positions.
            when (selectedTab) {
                0 -> DraroRelScreen(
                    state = state.draroRelUiState,
                    eventCallback = MyAccountCallbacks(onEvent)
                )

                1 -> SettingsScreen(
                    pageFrom = PageType.MyAccount,
                    navigator = settingsNavigator
                )

                else -> {
                    // Stops here when there are no tab titles, so state.tabs[selectedTab] below is
                    // never read from an empty list.
                    if (state.tabs.isEmpty()) return@Column
                    // Finds the extra tab by comparing its formatted label with the title at the
                    // selected position; for example, with selectedTab 2 and state.tabs[2] equal
                    // to "Help", it picks the first entry whose tabId formats to "Help". first
                    // throws NoSuchElementException if no entry matches.
                    val tabDefinition = state.additionalTabs.additionalTabsList
                        .first { tab ->
                            tab.tabId.formattedLabelComposable() == state.tabs[selectedTab]
                        }
                    // Hosts the matched tab's fragment across the whole body; the !! throws if
                    // that entry has no fragmentClass.
                    AndroidFragment(
                        modifier = Modifier.fillMaxSize(),
                        clazz = tabDefinition.fragmentClass!!
                    )
                }
            }
        }
    }
}

@Composable
private fun Header(
    onEvent: (MyAccountEvent) -> Unit
) {
    // Stacks two rows: a 40dp row below the status bar holding Done at the end, then the title row
    // on the top bar colour.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .background(Theme.colorScheme.surface.screen)
                .height(40.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // padding comes before clickable in the chain, so the 15dp end gap is not part of the
            // touch area; a tap sends BackClicked.
            Text(
                text = LabelStringIds.MyAccountDone.formattedLabelComposable(),
                color = Theme.colorScheme.content.primary,
                style = Theme
                    .typography
                    .body,
                modifier = Modifier
                    .padding(end = 15.dp)
                    .clickable { onEvent(MyAccountEvent.BackClicked) }
                    .testTag("myaccount_done")
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Theme.colorScheme.surface.topBar),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = LabelStringIds.MyAccountTitle.formattedLabelComposable(),
                color = Theme.colorScheme.content.primary,
                style = Theme.typography.title,
                modifier = Modifier
                    .padding(start = 16.dp, top = 18.dp)
            )
        }
    }
}

@Composable
private fun Tabs(
    selectedTabIndex: Int,
    tabs: List<String>,
    onTabSelected: (Int) -> Unit
) {
    // edgePadding of 0dp starts the first tab at the row's edge, and the indicator is placed under
    // the selected tab by tabIndicatorOffset, drawn 10dp tall and clipped with 20dp rounded
    // corners.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier
            .height(40.dp)
            .wrapContentWidth()
            .testTag("tab-row"),
        containerColor = Theme.colorScheme.surface.topBar,
        edgePadding = 0.dp,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(selectedTabIndex)
                    .clip(RoundedCornerShape(20.dp)),
                height = 10.dp,
                color = Theme.colorScheme.content.primary
            )
        }
    ) {
        RowContent(tabs, selectedTabIndex, onTabSelected)
    }
}

@Composable
private fun RowContent(
    tabs: List<String>,
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    // Makes one Tab per title, and each click passes that title's list position, the same index
    // the body's when branches on.
    tabs.forEachIndexed { index, title ->
        Tab(
            selected = selectedTabIndex == index,
            onClick = { onTabSelected(index) },
            text = {
                Text(
                    text = title,
                    color = if (selectedTabIndex == index) {
                        // The selected tab's title uses the primary content colour.
                        Theme.colorScheme.content.primary
                    } else {
                        // Every other title uses the secondary text colour.
                        Theme.colorScheme.text.secondary
                    },
                    style = Theme
                        .typography
                        .body
                )
            },
            selectedContentColor = Theme.colorScheme.content.primary
        )
    }
}
