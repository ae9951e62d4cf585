/*
 * Models the browse screen's UI state as an immutable value holding only the top bar, which is
 * updated by copying rather than by mutation.
 */
package com.galratec.feature.browsecomposable.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.arch.UiState
import chromecast.ConnectionState
import ui.browse.BrowseMenuItemUiModel

@Instrumented
data class BrowseUiState(val topBar: TopBar = TopBar()) : UiState {

    /**
     * Every field has a default, so TopBar() has no logo, no items and no selection, and its cast
     * button state is Unavailable.
     */
    @Instrumented
    data class TopBar(val appLogo: AppLogoUiModel? = null,
                      val items: List<BrowseMenuItemUiModel> = emptyList(),
                      val selectedItem: BrowseMenuItemUiModel? = null,
                      val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable)

    fun withTopBar(topBar: TopBar): BrowseUiState = copy(topBar = topBar)

    companion object {
        val empty = BrowseUiState()
    }
}
