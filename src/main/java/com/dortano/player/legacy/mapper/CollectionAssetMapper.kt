/*
 * Converts collection UI models and series items into NbaAsset display items by choosing artwork,
 * formatting critic ratings and durations, and deriving a broadcast status. The two public
 * CollectionAssetUiModel extensions differ only in the isMyStuffItem flag they pass to the shared
 * private builder, and both pass the model itself as the item's basic details. The builder and the
 * SeriesItem mapping both call resolveStatus, which turns an event stage and an airing type into a
 * BroadcastState.
 */
package com.dortano.player.legacy.mapper

import broadcast.state.BroadcastState
import com.selnelix.corecomponents.view.collections.getAssetTypeName
import com.selnelix.corecomponents.view.collections.resolveAssetId
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import java.util.concurrent.TimeUnit
import nba.NbaAsset
import pdp.series.SeriesItem
import program.AiringType
import playback3.ProgramStatus

/**
 * With no event stage the result is NONE. Upcoming and live stages count when AiringType.fromValue
 * yields LIVE or null. For example, stage LIVE with a null airing type gives LIVE, while stage
 * REPLAY with a null airing type gives NONE.
 */
private fun resolveStatus(eventStage: String?, airingType: String?): BroadcastState {
    if (eventStage == null) return BroadcastState.NONE
    val playbackMode = AiringType.fromValue(airingType)
    val modeIsLiveOrUnset = playbackMode == null || playbackMode == AiringType.LIVE

    return when (ProgramStatus.fromValue(eventStage)) {
        ProgramStatus.UPCOMING, ProgramStatus.UPCOMING_REPLAY ->
            if (modeIsLiveOrUnset) BroadcastState.UPCOMING else BroadcastState.NONE
        ProgramStatus.LIVE ->
            if (modeIsLiveOrUnset) BroadcastState.LIVE else BroadcastState.NONE
        // Unlike the branches above, a replay needs the airing type to resolve to exactly LIVE, so
        // an airing type that resolves to null falls to NONE here.
        ProgramStatus.REPLAY ->
            if (playbackMode == AiringType.LIVE) BroadcastState.REPLAY else BroadcastState.NONE
        else -> BroadcastState.NONE
    }
}

fun CollectionAssetUiModel.toCollectionItem(isCurrentlyPlaying: Boolean): NbaAsset =
    buildItem(
        itemBasicDetails = this,
        isMyStuffItem = false,
        isCurrentlyPlaying = isCurrentlyPlaying
    )

fun CollectionAssetUiModel.toMyStuffItem(isCurrentlyPlaying: Boolean): NbaAsset =
    buildItem(
        itemBasicDetails = this,
        isMyStuffItem = true,
        isCurrentlyPlaying = isCurrentlyPlaying
    )

private fun CollectionAssetUiModel.buildItem(
    itemBasicDetails: ItemBasicDetails,
    isMyStuffItem: Boolean,
    isCurrentlyPlaying: Boolean
): NbaAsset {
    // The conversion truncates to whole seconds, so 90500 ms becomes 90, and a missing duration
    // becomes 0.
    val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(
        durationInMilliseconds ?: 0L
    ).toInt()
    // A null type counts as not SLE.
    val isSle = type?.isSle() == true

    // SLE items prefer title art in My Stuff and landscape art elsewhere; other items use title art when present.
    val imageUrl = if (isSle) {
        if (isMyStuffItem) {
            images?.let { it.titleArtUrl ?: it.landscapeUrl }
        } else {
            images?.let { it.landscapeUrl ?: it.titleArtUrl }
        }
    } else {
        // Title art is used only when it is non-empty. Otherwise landscape art is used, and it may
        // itself be null.
        if (isNotNullOrEmpty(images?.titleArtUrl)) images?.titleArtUrl else images?.landscapeUrl
    }
    // SLE items are always flagged landscape, even when My Stuff picks their title art. Other
    // items are flagged landscape exactly when the title art was skipped above.
    val isLandscapeImage = if (isSle) true else !isNotNullOrEmpty(images?.titleArtUrl)

    val criticRatingBadgeType = criticRatingIconType?.toRatingIcon()

    // The title falls back from a non-blank episode title to the title and then to an empty
    // string. The critic percentage gets a "%" suffix, so "87" becomes "87%", and a blank or null
    // percentage gives null.
    return NbaAsset(
        id = uuid,
        imageUrl = imageUrl,
        title = episodeTitle?.takeIf { it.isNotBlank() } ?: (title ?: ""),
        genre = genre,
        seriesInfoText = year,
        criticRatingText = criticRatingPercentage?.takeIf { it.isNotBlank() }?.let { "$it%" },
        criticRatingIconUrl = criticRatingIconUrl,
        criticRatingIconType = criticRatingBadgeType,
        streamPosition = streamPosition?.toInt() ?: 0,
        duration = durationSeconds,
        showPremiumBadge = showPremiumBadge,
        itemBasicDetails = itemBasicDetails,
        isMyStuffItem = isMyStuffItem,
        availabilityInfo = availabilityInfo,
        byStatus = resolveStatus(eventStage, airingType),
        isLandscapeImage = isLandscapeImage,
        providerVariantId = providerVariantId,
        providerSeasonId = providerSeasonId,
        providerSeriesId = providerSeriesId,
        serviceKey = serviceKey,
        seriesId = seriesUuid,
        railId = railId,
        assetType = getAssetTypeName(this),
        assetId = id ?: "",
        contentId = resolveAssetId(this),
        ageRating = NbaAsset.AgeRating(
            text = ageRatingText,
            imageUrl = ageRatingPictogramUrl
        ),
        isCurrentlyPlaying = isCurrentlyPlaying
    )
}

/**
 * The status is resolved with a null airing type, so only upcoming and live stages can give a
 * non-NONE state. The percentage is not checked for blanks here, unlike the collection path, and
 * the image is always flagged landscape.
 */
fun SeriesItem.toAssetItem(isCurrentlyPlaying: Boolean): NbaAsset =
    NbaAsset(
        id = assetUuid,
        imageUrl = imageUri,
        title = title ?: "",
        genre = genres,
        seriesInfoText = year,
        criticRatingText = criticRatingPercentage?.let { "$it%" },
        criticRatingIconUrl = criticRatingIconUrl,
        criticRatingIconType = criticRatingIconType?.toRatingIcon(),
        streamPosition = streamPosition,
        duration = duration ?: 0,
        showPremiumBadge = showPremiumBadge,
        itemBasicDetails = this,
        isMyStuffItem = false,
        isLandscapeImage = true,
        availabilityInfo = availabilityAsString,
        byStatus = resolveStatus(eventStage, airingType = null),
        isVouchersCampaignAsset = true,
        episodeTitle = episodeName,
        providerVariantId = providerVariantId,
        providerSeasonId = providerSeasonId,
        seriesId = seriesId,
        assetType = contentType ?: "",
        assetId = identifier ?: "",
        contentId = programmeUuid,
        isCurrentlyPlaying = isCurrentlyPlaying,
        providerSeriesId = providerSeriesId,
        ageRating = NbaAsset.AgeRating(
            text = ageRatingText,
            imageUrl = ageRatingPictogramUrl
        )
    )
