/*
 * Picks the secondary-action state for VOD playback by combining HUD metadata with the current
 * session item, then switching to an episode or movie provider built from their fields.
 * flatMapLatest cancels the previous provider's flow whenever either input emits, so only the
 * newest metadata and session pair drives the output. A missing id or an unsupported metadata type
 * maps to an empty flow.
 */
package com.dortano.player.ui.hudv2.features.secondaryactions.itemprovider

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import logging.Log2
import player.session.CoreSessionItemSink as ObservePlayerSessionItemUseCase

/**
 * [SecondaryActionItemProvider] implementation for VOD playback
 * that dynamically delegates to a specific VOD secondary action item provider
 * depending on the type of content that is being played.
 */
class VodSecondaryActionItemProvider(
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val observeSessionItemUseCase: ObservePlayerSessionItemUseCase,
    private val episodeSecondaryActionItemProviderFactory: EpisodeSecondaryActionItemProvider.Factory,
    private val movieSecondaryActionItemProviderFactory: MovieSecondaryActionItemProvider.Factory
) : SecondaryActionItemProvider {

    override fun provideState(): Flow<SecondaryActionsState> {
        // combine waits until both sources have emitted once, then re-pairs the latest values on
        // every emission from either source.
        return combine(
            getHudMetadataUseCase(),
            observeSessionItemUseCase()
        ) { hudMetadata, sessionItem ->
            hudMetadata to sessionItem
        }.flatMapLatest { (hudMetadata, sessionItem) ->
            when (hudMetadata) {
                is HudMetadata.TvShowVod -> {
                    // A TV show with a null session item or a null providerSeriesId yields no
                    // actions rather than an error.
                    sessionItem?.providerSeriesId?.let { seriesId ->
                        episodeSecondaryActionItemProviderFactory.create(
                            hudMetadata.seasonNumber,
                            hudMetadata.episodeNumber,
                            seriesId
                        ).provideState()
                    } ?: emptyFlow()
                }
                is HudMetadata.MovieVod -> {
                    // A movie needs a non-null providerVariantId from the session item, otherwise
                    // no provider is created.
                    sessionItem?.providerVariantId?.let { variantId ->
                        movieSecondaryActionItemProviderFactory.create(variantId).provideState()
                    } ?: emptyFlow()
                }
                else -> {
                    Log2.d(null) { "Invalid hud metadata type: ${hudMetadata::class.java.simpleName}" }
                    // emptyFlow completes without emitting, so after the earlier provider is
                    // cancelled nothing new is emitted until the inputs change.
                    emptyFlow()
                }
            }
        }
    }
}
