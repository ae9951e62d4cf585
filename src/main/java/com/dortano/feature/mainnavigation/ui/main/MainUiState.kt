/*
 * Holds the immutable state the main screen renders: back handling, the bottom tabs, the downloads
 * tab, the Chromecast drawer and an optional profile tab. DEFAULT_STATE is the starting value.
 */
package com.dortano.feature.mainnavigation.ui.main

import bottomnav.profile.BottomNavProfileState
import bottomnavigation.MainBottomTabsState
import com.dortano.feature.mainnavigation.ui.components.downloads.BottomNavDownloadsState
import com.dortano.ui.arch.UiState

data class MainUiState(
    val handleBackPresses: Boolean,
    val bottomTabs: MainBottomTabsState,
    val downloadsTab: BottomNavDownloadsState,
    val isChromecastDrawerVisible: Boolean,
    val profileTab: BottomNavProfileState?,
) : UiState {
    companion object {
        // Initial state before any tabs are loaded.
        val DEFAULT_STATE = MainUiState(
            handleBackPresses = false,
            bottomTabs = MainBottomTabsState(isVisible = true, listOf(), 0),
            downloadsTab = BottomNavDownloadsState(0f, false, false),
            isChromecastDrawerVisible = false,
            profileTab = null,
        )
    }
}
