package com.galratec.navigation.ui.navigator.dorvenia

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.playback.session.createOvpSessionItem
import app.playersession.PlaybackParamsMapper
import app.report.ErrorReport
import com.selnelix.domain.common.Transformer
import com.selnelix.player.model.VideoMetaData
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase2
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import logging.Log2

/**
 * Turns a browse tile into a cast playback request: it looks up the tile's details, converts them
 * to video metadata, runs the privacy check, then hands an OVP session item to the playback
 * mapper.
 */
class CastTileUseCaseHolder(
    private val castPlaybackAssetUseCase: PlaybackParamsMapper,
    private val getItemBasicDetailsFromTile: GetItemBasicDetailsUseCase2,
    private val anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) {
    companion object {
        private const val DORVENIA_LOG_TAG = "Browse"
    }

    /**
     * Casts the tile identified by the tileId, railId and pageId parameters.
     *
     * @param tileId Id of the tile to cast.
     * @param railId Id of the rail where the tile is located.
     * @param pageId Id of the page where the rail is located.
     * @param showTrailer Whether the trailer is requested.
     * @param playbackOrigin Origin of this playback see [PlaybackOrigin]
     * @param parentPageId Parent page id where the page is located.
     */
    suspend fun castTile(
        tileId: Content.Id,
        railId: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
        showTrailer: Boolean,
        playbackOrigin: PlaybackOrigin,
        parentPageId: String? = null,
    ) {
        // Details are looked up from the tile, rail and page context. The trailer flag is
        // forwarded so the lookup can return the trailer's details instead of the main asset's.
        val mediaRelatedInfo = getItemBasicDetailsFromTile.getItemBasicDetails(
            assetId = tileId.value,
            railId = railId,
            pageId = pageId,
            providerVariantId = providerVariantId,
            showTrailer = showTrailer,
            parentPageId = parentPageId,
        )
        // When no details are found for the tile, nothing is cast. The call only logs a warning
        // and returns, so callers get no error.
        if (mediaRelatedInfo == null) {
            Log2.w(ErrorReport(), tag = DORVENIA_LOG_TAG) { "Could start casting for tile $tileId" }
            return
        }
        // Whatever type the details lookup returns is turned into VideoMetaData here, because the
        // session item and the privacy check both read from it.
        val videoMetaData = anyAssetToVideoMetaDataConverter.transform(mediaRelatedInfo)
        // A null privacy restrictions list is checked as an empty list, so metadata without
        // restrictions still gets a result that is passed on as isCoppaEnabled.
        val isCoppaEnabled = shouldApplyCoppaUseCase.isAllowed(videoMetaData.privacyRestrictions ?: emptyList())
        val sessionItem = createOvpSessionItem(
            videoMetaData = videoMetaData,
            origin = playbackOrigin,
            shouldApplyCoppa = isCoppaEnabled,
        )
        castPlaybackAssetUseCase.execute(
            PlaybackParamsMapper.Params(
                coreOvpSessionItem = sessionItem,
                playbackPosition = videoMetaData.streamPosition.toDuration(DurationUnit.MILLISECONDS),
            ),
        )
    }
}
