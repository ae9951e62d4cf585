/*
 * Maps a clicked collection asset to a ClickAction. onAssetClicked resolves the template, asks the
 * playability use case whether the asset can play, and reads the paywall flag up front. Unplayable
 * assets go through resolveClickAction, a synchronous rule chain. Playable ones go through
 * resolveAsyncAction, which can reach the single-live-event use case through syncSLE. Each premium
 * branch ends in resolvePaywallAction, so the paywall flag only picks between Paywall and
 * NoAction.
 */
package com.dortano.legacy.monolith.collection.clickhandler

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.LayoutType
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.collections.usecase.NodePlaybackUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.ChannelPlayback
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.CollectionSecondaryNavigation
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.NoAction
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.PDP
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.Paywall
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.Playback
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.Playlist
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction.Skip
import railconfig.CollectionType
import playability.AssetPlayability
import playability.IsAssetPlayableUseCase
import playability.NowAiringInfo
import playability.SleProgramStatus
import collectionasset.isLinearOrChannel
import collectionasset.isPlaylist
import collectionasset.isReplay
import collectionasset.isStreamable
import app.model.SleTimestamps
import playback3.ProgramStatus
import java.time.Duration
import java.time.Instant

/**
 * The converter turns the asset into VideoMetaData only on the playable path, for assets that are
 * neither playlists nor linear or channel assets.
 */
internal class AssetClickHandlerImpl(
    private val isAssetPlayableUseCase: IsAssetPlayableUseCase,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val isSingleLiveEventPlayableUseCase: NodePlaybackUseCase,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
) : AssetClickHandler {

    /**
     * Resolves the [ClickAction] for the asset, depending on whether it is playable and whether to show the paywall.
     */
    override suspend fun onAssetClicked(
        asset: CollectionAssetUiModel,
        collectionTemplate: String?,
        goToPdp: Boolean,
    ): ClickAction {
        // An explicit collectionTemplate wins and a null one falls back to the rail template. The
        // resolved value is what every later "CONTINUE_WATCHING" comparison sees.
        val template = collectionTemplate ?: asset.railTemplate
        val isPlayable = isAssetPlayableUseCase(
            IsAssetPlayableUseCase.Params(
                assetInput = AssetPlayability.AssetInput(
                    asset = asset,
                    collectionTemplate = template,
                    contentType = asset.type?.value,
                ),
                sleProgramStatus = SleProgramStatus.Data(
                    eventWindow = asset.toEventWindow(),
                    programStatus = asset.itemEventStage,
                ),
                nowAiringInfo = NowAiringInfo.Data(
                    isNow = asset.isNow,
                    isStreamable = asset.isStreamable(),
                ),
            ),
        )

        // The paywall use case runs on every click, even when the chosen branch never reads its
        // answer, for example a playable non-premium VOD asset.
        val goToPaywall = shouldGoToPaywallUseCase()
        val result =
            if (!isPlayable) {
                asset.resolveClickAction(collectionTemplate = template, goToPaywall = goToPaywall)
            } else {
                asset.resolveAsyncAction(
                    collectionTemplate = template,
                    goToPdp = goToPdp,
                    shouldGoToPaywall = goToPaywall,
                )
            }
        return result
    }

    /**
     * The helpers called here come from the SleTimestamps companion, which is brought into scope
     * by with. displayStartTime is passed as milliseconds.
     */
    private fun CollectionAssetUiModel.toEventWindow(): SleTimestamps {
        return with(SleTimestamps) {
            SleTimestamps(
                startTimeInSeconds = displayStartTime.millisToSecondsOrNull(),
                durationInSeconds = eventDurationTimeInSeconds.nonZeroLongOrNull(),
            )
        }
    }

    private fun resolvePaywallAction(
        shouldGoToPaywall: Boolean,
    ): ClickAction {
        return if (shouldGoToPaywall) {
            Paywall
        } else {
            NoAction
        }
    }

    /**
     * The order is a priority. A wireframe template skips even premium assets, and premium gating
     * beats any link type. For example, a premium episode in a template other than
     * "CONTINUE_WATCHING" yields Paywall or NoAction whatever its linkType.
     */
    private fun CollectionAssetUiModel.resolveClickAction(
        collectionTemplate: String?,
        goToPaywall: Boolean,
    ): ClickAction =
        when {
            isWireframeTemplate(collectionTemplate) -> Skip
            isPremiumGated(collectionTemplate) -> {
                resolvePaywallAction(goToPaywall)
            }

            // This compares enum names as strings, so linkType only needs a constant with the same
            // name.
            linkType.name == LayoutType.SecondaryNavigation.name -> {
                CollectionSecondaryNavigation(asset = this)
            }

            // An asset that is neither a Group link nor a catalogue link opens the PDP, unless its
            // type is Collection, which skips.
            linkType.name != LayoutType.Group.name && type != ContentType.TYPE_CATALOGUE_LINK -> {
                if (type == ContentType.TYPE_COLLECTION) {
                    Skip
                } else {
                    PDP(asset = this)
                }
            }

            else -> Skip
        }

    private suspend fun CollectionAssetUiModel.resolveAsyncAction(
        collectionTemplate: String?,
        goToPdp: Boolean,
        shouldGoToPaywall: Boolean,
    ): ClickAction =
        when {
            // Playlists are tested before linear or channel assets, so an asset that matches both
            // is treated as a playlist.
            isPlaylist() -> {
                if (isPremiumAsset) {
                    resolvePaywallAction(shouldGoToPaywall)
                } else {
                    Playlist(asset = this)
                }
            }

            isLinearOrChannel() -> ChannelPlayback(asset = this)

            else -> {
                // The metadata is built before the SLE branches, even when the outcome turns out
                // to be PDP or paywall.
                val data = anyAssetToVideoMetaDataConverter.transform(this)
                when {
                    isSle -> {
                        when {
                            // A LIVE event with goToPdp set falls through to the replay check and
                            // then to PDP.
                            itemEventStage == ProgramStatus.LIVE && !goToPdp -> {
                                syncSLE(data = data, shouldGoToPaywall = shouldGoToPaywall)
                            }

                            isReplay() && collectionTemplate == "CONTINUE_WATCHING" -> {
                                Playback(data)
                            }

                            else -> {
                                PDP(asset = this)
                            }
                        }
                    }

                    // For non-SLE assets, premium is tested before the goToPdp episode rule. A
                    // premium episode with goToPdp true therefore gets Paywall or NoAction, not
                    // PDP.
                    isPremiumAsset -> resolvePaywallAction(shouldGoToPaywall)

                    goToPdp && type == ContentType.TYPE_ASSET_EPISODE -> PDP(asset = this)

                    else -> Playback(data)
                }
            }
        }

    /**
     * A null id returns false without calling the use case. A missing start time becomes
     * Instant.MIN and a missing duration becomes Duration.ZERO.
     */
    private suspend fun isLiveEventPlayable(asset: CollectionAssetUiModel): Boolean {
        return asset.id?.let { eventId ->
            val startTime = asset.displayStartTime?.let { Instant.ofEpochMilli(it.toLong()) } ?: Instant.MIN
            val duration = asset.eventDurationTimeInSeconds?.let { Duration.ofSeconds(it.toLong()) } ?: Duration.ZERO
            isSingleLiveEventPlayableUseCase(NodePlaybackUseCase.Params(eventId, startTime, duration))
        } ?: false
    }

    /**
     * Gated means premium and either a BFF VOD channel or an episode. A null template counts as
     * outside "CONTINUE_WATCHING", so a premium episode with no template is gated.
     */
    private fun CollectionAssetUiModel.isPremiumGated(collectionTemplate: String?): Boolean {
        val isEpisodeOutsideContinueWatching = type == ContentType.TYPE_ASSET_EPISODE && collectionTemplate != "CONTINUE_WATCHING"
        val isBffVodChannel = type == ContentType.TYPE_BFF_VOD_CHANNEL
        return isPremiumAsset && (isBffVodChannel || isEpisodeOutsideContinueWatching)
    }

    private fun isWireframeTemplate(collectionTemplate: String?): Boolean {
        return CollectionType.fromTemplate(collectionTemplate) == CollectionType.WIREFRAME
    }

    /**
     * This is reached only for LIVE events when goToPdp is false. Premium is checked before the
     * remote playability call, so premium events never hit that use case here.
     */
    private suspend fun CollectionAssetUiModel.syncSLE(
        data: VideoMetaData,
        shouldGoToPaywall: Boolean,
    ): ClickAction {
        return when {
            isPremiumAsset -> { resolvePaywallAction(shouldGoToPaywall) }
            isLiveEventPlayable(asset = this) -> Playback(data)
            else -> PDP(asset = this)
        }
    }
}
