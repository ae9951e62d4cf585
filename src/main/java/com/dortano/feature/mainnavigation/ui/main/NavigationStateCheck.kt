/*
 * Reports whether the main screen state currently has a selected bottom tab.
 */
package com.dortano.feature.mainnavigation.ui.main

internal class NavigationStateCheck {
    suspend operator fun invoke(state: MainUiState): Boolean = state.bottomTabs.selectedTab != null
}
