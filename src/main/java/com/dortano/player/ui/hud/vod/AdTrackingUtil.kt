package com.dortano.player.ui.hud.vod

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.gestures.core.GestureEvent
import com.dortano.player.usecase.ObserveSessionStatusFinishUseCase
import hud.events.HudEvent
import hud.overlay.isNotNone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull

/**
 * Drops two-finger double tap events while the current HUD state reports a playing ad.
 */
internal fun VodHudPresenterImpl.adTrackingFlow(
    events: Flow<GestureEvent.TwoFingerDoubleTapEvent>,
): Flow<GestureEvent.TwoFingerDoubleTapEvent> =
    events.filterNot { hudState.value?.hud?.isAdPlaying == true }

/**
 * Pairs the latest values of both flags.
 */
internal fun loadingCondition(
    first: Flow<Boolean>,
    second: Flow<Boolean>,
): Flow<Pair<Boolean, Boolean>> = combine(first, second, ::Pair)

/**
 * Maps movie, FER and TV show metadata to a title; other metadata is skipped.
 */
internal fun VodHudPresenterImpl.assetTitleFlow(metadataFlow: Flow<HudMetadata>): Flow<AssetTitle> =
    metadataFlow.mapNotNull { metadata ->
        when (metadata) {
            is HudMetadata.MovieVod, is HudMetadata.Fer -> AssetTitle(metadata.title, null, metadata.title, false)
            is HudMetadata.TvShowVod -> {
                // Only TV show metadata gets a subtitle, which is built by tvShowSubtitleMapper;
                // movies and FER pass a null subtitle and reuse the title as their description.
                val subtitle = tvShowSubtitleMapper(metadata)
                // The screen-reader description joins the show title and the subtitle's own
                // content description with a comma, while the visible subtitle text stays separate
                // in the AssetTitle.
                val description = "${metadata.title}, ${subtitle.contentDescription}"
                // The last argument is true only for TV shows, the one branch that passes a
                // subtitle.
                AssetTitle(metadata.title, subtitle.text, description, true)
            }
            else -> null
        }
    }

/**
 * Premium badge check bound to the presenter's repository.
 */
internal val VodHudPresenterImpl.shouldShowPremiumBadge: suspend (List<String>) -> Boolean
    get() = contentMetadataRepository::shouldShowPremiumBadge

/**
 * Skip marker positions, dropped while a HUD trigger is active.
 */
internal fun VodHudPresenterImpl.meldaTorFlow(positions: Flow<Long>): Flow<Long> =
    positions.filterNot { hudTrigger.value.isNotNone() }

/**
 * Restarts session status observation for every new session item.
 */
internal fun VodHudPresenterImpl.sessionStatusFlow(
    sessionItems: Flow<CoreSessionItem>,
    observeSessionStatusFinishUseCase: ObserveSessionStatusFinishUseCase,
) = sessionItems.flatMapLatest { _: CoreSessionItem ->
    // Each new session item starts from a not-ready NBA status.
    nbaLoadStatus.value = VodHudController.NbaLoadStatus.NotReady

    // flatMapLatest cancels the status observation begun for the previous session item, so only
    // the newest item's finish status can drive nbaLoadStatusFlow. Each status also replaces the
    // inner NBA flow of the one before it.
    observeSessionStatusFinishUseCase().flatMapLatest { status -> nbaLoadStatusFlow(status) }
}

/**
 * Dispatches a refresh event whenever a flag arrives; the value itself is ignored.
 */
internal val VodHudPresenterImpl.refreshHandler: suspend (Boolean) -> Unit
    get() = { _ -> dispatch(HudEvent.Refresh) }
