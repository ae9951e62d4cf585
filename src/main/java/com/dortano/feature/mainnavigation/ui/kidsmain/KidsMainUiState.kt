/*
 * Holds everything the kids main screen renders in one immutable snapshot. New states are built as
 * copies, and the companion holds the starting value used before any data arrives.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import bottomnav.profile.BottomNavProfileState
import bottomnavigation.MainBottomTabsState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mainnavigation.ui.components.downloads.BottomNavDownloadsState
import com.dortano.ui.arch.UiState

@Instrumented
data class KidsMainUiState(
    val handleBackPresses: Boolean,
    val bottomTabs: MainBottomTabsState,
    val downloadsTab: BottomNavDownloadsState,
    val isChromecastDrawerVisible: Boolean,
    val profileTab: BottomNavProfileState?,
) : UiState {

    companion object {
        /**
         * Starts with back presses not handled, a visible bottom bar with no tabs, a previous tab
         * position of 0, downloads built from 0.0f and two false flags, the Chromecast drawer
         * hidden, and no profile tab.
         */
        val Empty: KidsMainUiState = KidsMainUiState(
            handleBackPresses = false,
            bottomTabs = MainBottomTabsState(
                isVisible = true,
                tabs = emptyList(),
                previousSelectedTabPosition = 0,
            ),
            downloadsTab = BottomNavDownloadsState(0.0f, false, false),
            isChromecastDrawerVisible = false,
            profileTab = null,
        )
    }
}
