/*
 * Converts a player session item into analytics asset-group variables, with OVP and download items
 * handled in two parallel branches that read the same asset metadata. Helpers pick a show title, a
 * content identifier, a series identifier and an access label from the item, and map assembles
 * them with a COPPA flag from the injected restriction check. Null input yields null, and so does
 * any other item subtype, which also logs a warning.
 */
package com.dortano.player.analytics

import app.analytics3.AnalyticsAssetGroupVariables
import app.report.ErrorReport
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.sanitizeKey
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import logging.Log2

class CoreSessionItemToAssetGroupVariablesMapperImpl constructor(
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) : CoreSessionItemToAssetGroupVariablesMapper {

    /**
     * Only catalogue series and seasons keep a separate "mixed" label; every other type folds
     * MIXED into "free". For example, MIXED gives "free" on an episode and "mixed" on a season,
     * and Unknown always gives an empty string.
     */
    private fun accessLabel(
        accessRight: AssetAccessRight,
        type: ContentType,
    ) = when (type) {
        ContentType.TYPE_CATALOGUE_SERIES,
        ContentType.TYPE_CATALOGUE_SEASON,
        -> when (accessRight) {
            AssetAccessRight.FULL -> "free"
            AssetAccessRight.MIXED -> "mixed"
            AssetAccessRight.NONE -> "premium"
            AssetAccessRight.Unknown -> ""
        }
        else -> when (accessRight) {
            AssetAccessRight.FULL,
            AssetAccessRight.MIXED,
            -> "free"
            AssetAccessRight.NONE -> "premium"
            AssetAccessRight.Unknown -> ""
        }
    }

    /**
     * Returns the first of providerVariantId and providerSeriesId that passes isNotNullOrEmpty,
     * falling back to contentId; ovpIdentifier below uses the same order but falls back to
     * assetId.
     */
    private fun downloadIdentifier(item: CoreSessionItem.CoreDownloadSessionItem): String =
        item.providerVariantId.takeIf { it.isNotNullOrEmpty() }
            ?: item.providerSeriesId.takeIf { it.isNotNullOrEmpty() }
            ?: item.contentId

    private fun ovpIdentifier(item: CoreSessionItem.CoreOvpSessionItem): String =
        item.providerVariantId.takeIf { it.isNotNullOrEmpty() }
            ?: item.providerSeriesId.takeIf { it.isNotNullOrEmpty() }
            ?: item.assetId

    /**
     * The result fills seriesId in map. Episodes yield the series id, and other items yield a
     * uuid: OVP items accept VOD or event metadata, while download items accept only VOD metadata.
     * Anything unmatched, or a null value, becomes an empty string.
     */
    private fun getAssetTitle(item: CoreSessionItem): String {
        val title = if (item is CoreSessionItem.CoreOvpSessionItem) {
            if (item.contentType == ContentType.TYPE_ASSET_EPISODE) {
                item.assetMetadata.seriesMetadata?.seriesId
            } else {
                when (val metadata = item.assetMetadata) {
                    is AssetMetadata.VodAssetMetadata -> metadata.uuid
                    is AssetMetadata.EventAssetMetadata -> metadata.uuid
                    else -> null
                }
            }
        } else if (item is CoreSessionItem.CoreDownloadSessionItem) {
            if (item.contentType == ContentType.TYPE_ASSET_EPISODE) {
                item.assetMetadata.seriesMetadata?.seriesId
            } else {
                (item.assetMetadata as? AssetMetadata.VodAssetMetadata)?.uuid
            }
        } else {
            null
        }
        return title ?: ""
    }

    /**
     * Episodes and catalogue series yield the series name, and everything else yields the asset
     * title, so a catalogue season uses its asset title. Null becomes an empty string. The result
     * fills showTitle and seeds videoTitle.
     */
    private fun getDownloadContentId(item: CoreSessionItem.CoreDownloadSessionItem): String {
        return if (isSeriesType(item.contentType)) {
            item.assetMetadata.seriesMetadata?.seriesName
        } else {
            item.assetMetadata.assetTitle
        } ?: ""
    }

    private fun getOvpContentId(item: CoreSessionItem.CoreOvpSessionItem): String {
        return if (isSeriesType(item.contentType)) {
            item.assetMetadata.seriesMetadata?.seriesName
        } else {
            item.assetMetadata.assetTitle
        } ?: ""
    }

    private fun isSeriesType(contentType: ContentType): Boolean =
        contentType == ContentType.TYPE_ASSET_EPISODE || contentType == ContentType.TYPE_CATALOGUE_SERIES

    override suspend fun map(coreSessionItem: CoreSessionItem?): AnalyticsAssetGroupVariables? {
        // Returning here keeps a null item out of the else branch, so no warning is logged for it.
        if (coreSessionItem == null) return null

        return when (coreSessionItem) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                // The same value serves as showTitle and as the base of videoTitle, which
                // showEpisodeKey builds with season and episode numbers that are null when
                // seriesMetadata is absent.
                val contentId = getOvpContentId(coreSessionItem)
                // joinToString uses the default ", " separator, so [Drama, News] gives "Drama,
                // News", and a null list leaves genre null. A null restrictions list is passed to
                // the COPPA check as an empty list.
                AnalyticsAssetGroupVariables(
                    showTitle = contentId,
                    videoTitle = AnalyticsFormatter.showEpisodeKey(
                        showTitle = contentId,
                        seasonNumber = coreSessionItem.assetMetadata.seriesMetadata?.seasonNumber,
                        episodeNumber = coreSessionItem.assetMetadata.seriesMetadata?.episodeNumber,
                    ),
                    channel = coreSessionItem.assetMetadata.channelName,
                    contentId = ovpIdentifier(coreSessionItem),
                    genre = coreSessionItem.assetMetadata.genreList?.joinToString(),
                    seriesId = getAssetTitle(coreSessionItem),
                    episodeAvailability = coreSessionItem.assetMetadata.assetAccessRight?.let {
                        // A null access right leaves episodeAvailability null rather than
                        // producing an empty label.
                        accessLabel(
                            it,
                            coreSessionItem.contentType,
                        )
                    },
                    programType = AnalyticsFormatter.contentTypeCategory(coreSessionItem.contentType),
                    streamType = coreSessionItem.playbackType.name,
                    contentType = coreSessionItem.contentType,
                    coppa = shouldApplyCoppaUseCase.isAllowed(
                        coreSessionItem.privacyRestrictions
                            ?: emptyList(),
                    ),
                )
            }
            is CoreSessionItem.CoreDownloadSessionItem -> {
                val contentId = getDownloadContentId(coreSessionItem)
                // Apart from its identifier fallback, this branch differs from the OVP one in
                // calling isAllowed with no restrictions argument.
                AnalyticsAssetGroupVariables(
                    showTitle = contentId,
                    videoTitle = AnalyticsFormatter.showEpisodeKey(
                        showTitle = contentId,
                        seasonNumber = coreSessionItem.assetMetadata.seriesMetadata?.seasonNumber,
                        episodeNumber = coreSessionItem.assetMetadata.seriesMetadata?.episodeNumber,
                    ),
                    channel = coreSessionItem.assetMetadata.channelName,
                    contentId = downloadIdentifier(coreSessionItem),
                    genre = coreSessionItem.assetMetadata.genreList?.joinToString(),
                    seriesId = getAssetTitle(coreSessionItem),
                    episodeAvailability = coreSessionItem.assetMetadata.assetAccessRight?.let {
                        accessLabel(
                            it,
                            coreSessionItem.contentType,
                        )
                    },
                    programType = AnalyticsFormatter.contentTypeCategory(coreSessionItem.contentType),
                    streamType = coreSessionItem.playbackType.name,
                    contentType = coreSessionItem.contentType,
                    coppa = shouldApplyCoppaUseCase.isAllowed(),
                )
            } else -> {
                // Other subtypes are reported with an IllegalArgumentException attached but not
                // thrown.
                Log2.warn(
                    marker = ErrorReport(),
                    throwable =
                    IllegalArgumentException("CoreSessionItemToAssetGroupVariables mapping failed, CoreSessionItem type not supported"), // ktlint-disable max-line-length
                    message = { unsupportedSessionMessage() },
                )
                // Returning null here means the caller gets no variables for unsupported items.
                null
            }
        }
    }

    private fun unsupportedSessionMessage(): String =
        "CueUp event not sent, CoreSessionItem type not supported"
}
