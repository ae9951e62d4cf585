/*
 * Sends one binge analytics event per call. invoke waits for the first OVP session item from the
 * repository. It then has buildAssetInfo turn that item into a description of the playing asset.
 * It wraps that description, the timer value and the binge tile info in the BingeEvent subtype
 * matching the requested type, and passes it to the analytics listener. buildAssetInfo only maps
 * fields and runs once per event.
 */
package com.dortano.player.ui.binge.domain

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.analytics.slebinge.BingeEvent
import com.dortano.player.analytics.slebinge.PlayingAssetInfo
import com.dortano.player.legacy.model.session.AssetMetadata.EventAssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem.CoreOvpSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * Implementation for [SleBingeEventUseCase] interface
 *
 * @property analytics analytics listener that receives the binge events
 */
@Suppress("MagicNumber")
internal class SleBingeEventUseCaseImpl(
    private val analytics: AnalyticsListener,
    private val coreSessionItemRepository: CoreSessionItemRepository,
) : SleBingeEventUseCase {

    @Suppress("ComplexMethod")
    override suspend fun invoke(params: SleBingeEventUseCase.Params) {
        // Session items that are not CoreOvpSessionItem are dropped, and first() suspends until an
        // OVP item arrives. If the flow completes without one, first() throws
        // NoSuchElementException and no event is sent.
        val item = coreSessionItemRepository.coreSessionItem
            .mapNotNull { it as? CoreOvpSessionItem }
            .first()

        // The when is used as an expression, so it must cover every EventType. A new enum value
        // without a branch here will not compile.
        val event = when (params.eventType) {
            SleBingeEventUseCase.Params.EventType.RailAppeared ->
                BingeEvent.RailAppeared(
                    params.currentTimerValue,
                    params.bingeItemAssetInfo,
                    buildAssetInfo(item),
                )

            SleBingeEventUseCase.Params.EventType.CountdownExpired ->
                BingeEvent.CountdownExpired(
                    params.currentTimerValue,
                    params.bingeItemAssetInfo,
                    buildAssetInfo(item),
                )

            SleBingeEventUseCase.Params.EventType.RailCanceled ->
                BingeEvent.RailCanceled(
                    params.currentTimerValue,
                    params.bingeItemAssetInfo,
                    buildAssetInfo(item),
                )

            SleBingeEventUseCase.Params.EventType.TileClicked ->
                BingeEvent.TileClicked(
                    params.currentTimerValue,
                    params.bingeItemAssetInfo,
                    buildAssetInfo(item),
                )
        }
        analytics.onEvent(event)
    }

    /**
     * uuid is only filled for EventAssetMetadata and is empty otherwise. isPremium is true for any
     * access right other than NONE. streamingFormat uses providerVariantId unless it is null or
     * empty, then falls back to providerSeriesId, and is null when both are null or empty.
     */
    @Suppress("ComplexMethod")
    private fun buildAssetInfo(item: CoreOvpSessionItem) = PlayingAssetInfo(
        id = item.assetId,
        uuid = (item.assetMetadata as? EventAssetMetadata)?.uuid.orEmpty(),
        showTitle = item.hudMetadata.title,
        channelName = item.assetMetadata.channelName,

        seasonNumber = item.assetMetadata.seriesMetadata?.seasonNumber?.toString(),
        episodeNumber = item.assetMetadata.seriesMetadata?.episodeNumber?.toString(),
        genreList = item.assetMetadata.genreList,
        subGenreList = item.assetMetadata.subGenreList,
        isPremium = item.assetMetadata.assetAccessRight != AssetAccessRight.NONE,
        contentType = item.contentType,
        streamingFormat = item.providerVariantId?.takeIf { it.isNotNullOrEmpty() }
            ?: item.providerSeriesId?.takeIf { it.isNotNullOrEmpty() },
        contentId = if (item.contentType == ContentType.TYPE_CATALOGUE_SERIES) {
            // For catalogue series the series id from the series metadata is used, which is null
            // when that metadata is absent. Every other content type uses the programme id.
            item.assetMetadata.seriesMetadata?.seriesId
        } else {
            item.programmeId
        },
    )
}
