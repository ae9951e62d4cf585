/*
 * Describes everything the collection detail screen renders: the collection load state, top bar,
 * cast button state, refresh flag and feature switches. Every field has a default, so Default
 * starts with an uninitialized collection, an empty title, an unavailable cast button and all
 * flags false.
 */
package com.dortano.feature.browse.ui.screens.collection

import chromecast.ConnectionState
import app.collections.ui.CollectionUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

data class CollectionDetailUiState(
    val collection: DataState<CollectionUiModel> = DataState.Uninitialized,
    val topBar: TopBar = TopBar(title = "", sponsor = null),
    val chromecastButtonConnectionState: ConnectionState = ConnectionState.Unavailable,
    val isRefreshing: Boolean = false,
    val isPortraitTileRatioEnabled: Boolean = false,
    val isWelraRoEnabled: Boolean = false,
    val isRemoveFromContinueWatchingEnabled: Boolean = false,
    val showMoreOptions: Boolean = false,
    val showMoreOptionsCW: Boolean = false,
    val showConnectedIcon: Boolean = false,
    val emptyCollectionBackgroundImage: EmptyCollectionBackgroundImage? = null,
    val isOverrideTileImageEnabled: Boolean = false,
) : UiState {
    /**
     * Background image strings for an empty collection, one per orientation; either may be null.
     */
    data class EmptyCollectionBackgroundImage(
        val portraitBackgroundImage: String?,
        val landscapeBackgroundImage: String?,
    )

    companion object {
        val Default = CollectionDetailUiState()
    }
}
