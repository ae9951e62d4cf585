/*
 * The binge rail view's contract. It exposes the countdown as a Flow and the rail and
 * empty-content state as LiveData. It takes commands to initialise from a params string, render
 * state, bind assets by position, schedule or cancel the countdown, play next, show or hide the
 * rail, and dismiss.
 */
package com.dortano.player.ui.binge.presentation.torvivik

import androidx.lifecycle.LiveData
import binge.rail.TorviVikEmptyContent
import binge.rail.PlayerTorviVikState
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import kotlinx.coroutines.flow.Flow

interface PlayerTorviVikView {

    val timeout: Flow<CountDownState>

    fun initialise(torviVikParams: String)

    val state: LiveData<PlayerTorviVikState>

    fun scheduleCountdown(resetRetries: Boolean)

    fun render(playerTorviVikState: PlayerTorviVikState.TorviVikState)

    fun bindAsset(
        uiModel: CollectionAssetUiModel,
        position: Int
    )

    fun getRailUiState(): LiveData<TorviVikEmptyContent>

    fun playNext()

    fun cancelCountdown()

    fun showRail()

    fun hideRail()

    fun onDismiss()
}
