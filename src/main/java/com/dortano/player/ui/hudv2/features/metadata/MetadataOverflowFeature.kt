/*
 * Turns HUD metadata into MetadataState for the overflow panel and translates visibility events
 * into UI control state changes. Metadata arrives through a cold flow, so each collector restarts
 * the upstream, and items that getState cannot map are dropped. Visibility events become
 * HudFeatureAction values on a shared flow, which the owner collects to switch controls.
 */
package com.dortano.player.ui.hudv2.features.metadata

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.hudv2.features.HudFeatureAction
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import com.dortano.player.usecase.GetHudMetadataUseCase as GetPlayerUiHudMetadataUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import hud.state.HudAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import logging.Log2

internal class MetadataOverflowFeature(
    private val scope: CoroutineScope,
    getHudMetadataUseCase: GetHudMetadataUseCase,
    private val getTvShowSubtitleUseCase: GetPlayerUiHudMetadataUseCase,
) {
    val metadataState: Flow<MetadataState> =
        getHudMetadataUseCase()
            .mapNotNull { getState(it) }

    /**
     * A default MutableSharedFlow has no replay or buffer, so emit suspends until subscribers take
     * the action, and the action is lost when none collect.
     */
    private val mutableActions = MutableSharedFlow<HudFeatureAction>()
    val actions = mutableActions.asSharedFlow()

    fun onEvent(event: HudAction.SetVisibility) {
        // Launching keeps onEvent non-suspending while emit waits for collectors.
        scope.launch {
            val action = when (event) {
                HudAction.SetVisibility.Show -> HudFeatureAction.ChangeUiControlsState(
                    newState = UiControlsState.MetadataOverflow,
                )

                HudAction.SetVisibility.Hide -> HudFeatureAction.ChangeUiControlsState(
                    newState = UiControlsState.None,
                )
            }
            mutableActions.emit(action)
        }
    }

    /**
     * Movie and Fer items leave playerLabel null, and only TvShowVod asks getTvShowSubtitleUseCase
     * for a label.
     */
    private fun getState(metadata: HudMetadata): MetadataState? = when (metadata) {
        is HudMetadata.MovieVod -> MetadataState(
            assetTitle = metadata.title,
            playerLabel = null,
            assetDescription = metadata.description,
        )

        is HudMetadata.Fer -> MetadataState(
            assetTitle = metadata.title,
            playerLabel = null,
            assetDescription = metadata.description,
        )

        is HudMetadata.TvShowVod -> {
            val playerState = getTvShowSubtitleUseCase(metadata)
            MetadataState(
                assetTitle = metadata.title,
                playerLabel = playerState.playerLabel,
                assetDescription = metadata.description,
            )
        }

        else -> {
            // Returning null lets mapNotNull skip this item, so metadataState emits nothing for
            // it.
            Log2.warn { "Unsupported metadata type: $metadata" }
            null
        }
    }

    interface MetadataOverflowFeatureFactory {
        fun create(scope: CoroutineScope): MetadataOverflowFeature
    }
}
