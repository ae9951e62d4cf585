/*
 * Serves as the dispose result of a DisposableEffect and sends an exit event for its navigation
 * item when the effect leaves composition.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.galratec.feature.courtsidelive.ui.VelletixLiveEvent
import com.galratec.feature.courtsidelive.ui.PlayerUiEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem

class ReportDisposable(private val navigationItem: NavigationItem, private val latestReport: State<(PlayerUiEvent) -> Unit>) : DisposableEffectResult {
    override fun dispose() {
        // Reads the callback from the State at dispose time, not at construction.
        latestReport.value(VelletixLiveEvent.NavigationItemExited(navigationItem.playerItem, navigationItem))
    }
}
