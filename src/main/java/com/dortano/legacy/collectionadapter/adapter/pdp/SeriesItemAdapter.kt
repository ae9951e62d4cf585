/*
 * Turns a catalog Episode into a SeriesItem for a series listing on a detail page. The class holds
 * only injected mappers and label lookups. map reads the episode's style once through AssetUtils
 * and reuses it for the id, duration and skip-intro markers. It passes the other episode fields to
 * the matching mapper and fills missing values with defaults. buildSubtitle is a private helper
 * that only map calls.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.channel.events.AssetUtils
import app.catalog2.Episode
import com.dortano.legacy.collectionadapter.adapter.AdapterUtils
import com.dortano.legacy.collectionadapter.adapter.AdvisoryAdapter
import com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper
import com.dortano.legacy.collectionadapter.adapter.DynamicContentRatingAdapter
import com.dortano.legacy.collectionadapter.adapter.ImagesMapper
import com.dortano.legacy.collectionadapter.adapter.MarkerOffsetsMapper
import com.dortano.legacy.collectionadapter.adapter.RatingAdapter
import com.dortano.legacy.collectionadapter.adapter.TargetAudienceMapper
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import pdp.series.SeriesItem
import app.watchnext.PlaybackAction
import app.tiles2.TileExtensions

/**
 * Every field is a private val collaborator set in the constructor, so the adapter keeps no
 * mutable state of its own between map calls.
 */
class SeriesItemAdapter constructor(
    private val ratingAdapter: RatingAdapter,
    private val skipIntroMarkersAdapter: MarkerOffsetsMapper,
    private val dynamicContentRatingAdapter: DynamicContentRatingAdapter,
    private val advisoryAdapter: AdvisoryAdapter,
    private val targetAudienceAdapter: TargetAudienceMapper,
    private val channelLogoAdapter: ChannelLogoMapper,
    private val adapterUtils: AdapterUtils,
    private val imageAdapter: ImagesMapper,
    private val labels: Labels
) {

    /**
     * Appends each part only when it is non-null, in this order: series name, season prefix and
     * number, episode prefix and number, then ": " and the episode name. For series "Show", season
     * 2, episode 5 and name "Pilot" the result is "Show <seasonPrefix>2 <episodePrefix>5: Pilot".
     */
    private fun buildSubtitle(item: Episode): String {
        val seriesName = item.seriesName
        var subtitle = ""

        // When the series name is null the string stays empty, so the next part starts with a
        // space that the final trim removes.
        if (seriesName != null) subtitle += item.seriesName

        item.seasonNumber?.let {
            subtitle += " ${labels.getFormattedString(LabelStringIds.seasonPrefix)}${item.seasonNumber}"
        }

        item.number?.let {
            subtitle += " ${labels.getFormattedString(LabelStringIds.episodePrefix)}${item.number}"
        }

        item.episodeName?.let {
            subtitle += ": ${item.episodeName}"
        }

        // Trim only removes outer spaces. An episode with only a name still yields ": Pilot".
        return subtitle.trim()
    }

    suspend fun map(item: Episode): SeriesItem {
        // Only thumbnailUrl is read from the mapped images.
        val images = imageAdapter.mapImages(item.images, null)

        val formattedTitle = adapterUtils.buildEpisodeTitle(
            item.seriesName,
            item.episodeName,
            item.title,
            item.seasonNumber,
            item.number
        )

        // The style may be null. Then the id falls back to "", and the duration helper and marker
        // mapper receive a null style or null markers.
        val style = AssetUtils.getStyle(item)
        val assetId = style?.contentId

        // Missing fan and critic ratings are mapped from an empty list. Only the critic entry is
        // used below, and its null strings become "".
        val rating = ratingAdapter.getRatings(item.fanCriticRatings ?: emptyList())

        val channelLogo = channelLogoAdapter.toChannelLogo(item.channel)

        // Defaults for missing data are progress 0.0, stream position 0, and "" for logo style and
        // rating text. title and episodeTitle both take the episode name, while displayTitle and
        // tileTitle share formattedTitle. tmsId keeps the raw item.id, whereas contentId passes
        // through mapContentId. seasonTitle is always "" and parentId is always null.
        return SeriesItem(
            id = assetId ?: "",
            ottCertificate = item.ottCertificate,
            contentId = adapterUtils.mapContentId(item.id),
            seriesAssetId = adapterUtils.mapSeriesId(item.seriesId),
            channelName = item.channel?.name?.trim(),
            providerId = item.providerId,
            providerVariantId = item.providerVariantId,
            sectionNavigation = item.sectionNavigation,
            channelLogoDarkUrl = channelLogo?.darkUrl,
            channelLogoLightUrl = channelLogo?.lightUrl,
            durationSeconds = adapterUtils.getDurationSeconds(style),
            ratingScore = rating.critics.score ?: "",
            ratingLabel = rating.critics.label ?: "",
            ratingType = rating.critics.type,
            ratingDescription = rating.critics.description ?: "",
            subtitle = buildSubtitle(item),
            seriesName = item.seriesName,
            seasonNumber = item.seasonNumber,
            episodeNumber = item.number,
            year = item.year?.toString(),
            progressPercent = adapterUtils.calculateProgressPercent(
                item.streamPosition,
                item.duration?.value,
                100L
            )
                ?: 0.0,
            logoStyle = item.channel?.logoStyle ?: "",
            isAvailable = adapterUtils.isAvailable(item.genres ?: emptyList()),
            tags = item.tags?.let { ArrayList(it) },
            durationInMinutes = item.duration?.value?.toInt(),
            assetAccessRight = adapterUtils.getAssetAccessRights(item.tags ?: emptyList()),
            providerSeasonId = item.providerSeasonId,
            seasonId = item.seasonId,
            seriesId = item.seriesId,
            skipIntroMarkers = skipIntroMarkersAdapter.mapMarkers(style?.markers),
            streamPosition = item.streamPosition ?: 0,
            dynamicContentRatings = dynamicContentRatingAdapter.toDynamicContentRatings(
                item.advisory ?: emptyList(),
                item.ageRating
            ),
            advisories = advisoryAdapter.toAdvisories(item.advisory ?: emptyList()),
            targetAudience = targetAudienceAdapter.toTargetAudience(
                item.ageRating, item.providerId
            ),
            thumbnailUrl = images.thumbnailUrl,
            title = item.episodeName,
            episodeTitle = item.episodeName,
            synopsis = item.synopsis,
            genres = item.genres,
            playbackAction = PlaybackAction.DEFAULT,
            tmsId = item.id,
            tileType = TileExtensions.getTileType(item),
            programmeUuid = item.programmeUuid,
            seriesUuid = item.seriesUuid,
            displayRatings = item.ageRating?.display,
            ratingSystemDescription = item.ageRating?.ratingSystemDescription,
            sourceId = item.sourceId,
            displayTitle = formattedTitle,
            tileTitle = formattedTitle,
            seasonTitle = "",
            parentId = null
        )
    }
}
