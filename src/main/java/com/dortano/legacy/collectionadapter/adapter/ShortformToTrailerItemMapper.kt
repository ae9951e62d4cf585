/*
 * Assembles a TrailerItem from one ShortForm, combining genres from GenreMapper, the format from
 * AssetUtils, a poster path from AdapterUtils and a COPPA flag from PrivacyRestrictionsCheck. Only
 * the first mainTitleInfo entry is used, and when it is absent the nested info falls back to the
 * shortform's own format content ID and id and is flagged as a short-form asset.
 */
package com.dortano.legacy.collectionadapter.adapter

import assets.AssetUtils
import app.catalog2.ShortForm
import com.selnelix.domain.common.AssetAccessRight
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import trailers.MainTitleInfo
import app.trailers.TrailerItem

/**
 * Maps a shortform asset to a trailer item.
 */
class ShortformToTrailerItemMapper(
    private val genreAdapter: GenreMapper,
    private val adapterUtils: AdapterUtils,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
) {

    suspend fun map(shortform: ShortForm): TrailerItem {
        val shortFormGenre = genreAdapter.toGenres(shortform.genreList, shortform.placementTags.orEmpty())
        val genreList = shortFormGenre.genreList
        val format = AssetUtils.findFormat(shortform)
        val mainTitleInfo = shortform.mainTitleInfo?.firstOrNull()
        val title = shortform.title
        // The first image typed landscape wins; none gives an empty string, not null.
        val landscapeImageUrl = shortform.images.find { it.type == "landscape" }?.url ?: ""

        // Genre and sub-genre lists are joined with a comma and space, a missing duration becomes
        // 0, onAirDate, percentage and ratingSystemDescription are always null, and
        // watchedTimeStamp is empty.
        return TrailerItem(
            pinLevel = shortform.ottCertificate,
            airingType = format?.contentId,
            duration = shortform.duration?.durationMilliseconds ?: 0,
            genres = genreList.joinToString(", "),
            landscapeImageId = landscapeImageUrl,
            mainTitleInfo = MainTitleInfo(
                accessRight = AssetAccessRight.FULL,
                brandName = shortform.channel?.name,
                contentId = mainTitleInfo?.formats?.hd?.contentId ?: format?.contentId,
                coppa = shouldApplyCoppaUseCase.isAllowed(shortform.privacyRestrictions.orEmpty()),
                imagePath = mainTitleInfo?.linkedEpisodes?.let { adapterUtils.buildPosterPath(it) },
                genres = genreList.joinToString(", "),
                nodeId = mainTitleInfo?.nodeId,
                programmeUuid = mainTitleInfo?.programmeUuid,
                showName = title,
                isShortFormAsset = mainTitleInfo == null,
                uuid = mainTitleInfo?.linkedEpisodes ?: shortform.id,
                mainTitleInfoType = mainTitleInfo?.type,
            ),
            onAirDate = null,
            percentage = null,
            rating = shortform.ratingPercentage?.toString(),
            ratingSystemDescription = null,
            sbType = shortform.type.value,
            subGenres = shortFormGenre.subGenreList.joinToString(", "),
            title = title,
            uuid = shortform.id,
            watchedTimeStamp = "",
        )
    }
}
