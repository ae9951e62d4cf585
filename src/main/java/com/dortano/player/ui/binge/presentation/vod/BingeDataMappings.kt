/*
 * Maps a NextUp entry into the BingeWidgetData shown by the binge widget. Helpers build the age
 * rating, action label, overlay image, tracking data and programme check. toBingeData calls each
 * helper and copies the other fields straight from NextUp. Fields that only Item or only Series
 * carries come out null for the other type.
 */
package com.dortano.player.ui.binge.presentation.vod

import app.nextup.NextUp
import com.selnelix.domain.common.ContentType
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import ui.binge.BingeWidgetData

/**
 * Extension function to convert [NextUp] to [ui.binge.BingeWidgetData.AgeRating].
 */
internal fun NextUp.toBingeHeader(labels: Labels): BingeWidgetData.AgeRating? {
    // Only an Item with a coreSessionItem yields an age rating; a Series or a bare Item gives
    // null.
    return if (this is NextUp.Item) {
        val assetDetails = this.coreSessionItem
        // The accessibility label is built only when audienceCode is present, and the icon is the
        // target audience pictogram if there is one.
        assetDetails?.let {
            BingeWidgetData.AgeRating(
                classification = it.audienceCode,
                icon = it.hudMetadata.targetAudience?.pictogram,
                a11yLabel = it.audienceCode?.let { classification ->
                    labels.getFormattedString(LabelStringIds.certificateA11yLabel, "CERTIFICATE" to classification)
                }
            )
        }
    } else {
        null
    }
}

/**
 * Builds the action button text for [NextUp] from its season and episode numbers.
 */
internal fun NextUp.toBingeTitle(labels: Labels): String? {
    return when {
        // Both numbers are needed, e.g. season 2 and episode 5 fill the season-episode label. If
        // either is missing, the default title label is used.
        seasonNumber != null && episodeNumber != null -> {
            labels.getFormattedString(
                LabelStringIds.seasonEpisodeLabel,
                "SeasonNumber" to seasonNumber.toString(),
                "EpisodeNumber" to episodeNumber.toString()
            )
        }
        else -> labels.getFormattedString(LabelStringIds.defaultBingeTitle)
    }
}

/**
 * Picks the image overlay URL for [NextUp], preferring title art, then non-title art, then portrait art.
 */
internal fun NextUp.toBingeImageUrl(): String? {
    val imageBundle = images ?: return null

    // Empty strings count as missing, so an empty titleArt34Url falls through. The portrait URL is
    // returned as it is, even when null or empty.
    return when {
        !imageBundle.titleArt34Url.isNullOrEmpty() -> imageBundle.titleArt34Url
        !imageBundle.nonTitleArt34Url.isNullOrEmpty() -> imageBundle.nonTitleArt34Url
        else -> imageBundle.portrait34Url
    }
}

/**
 * Extension function to convert [NextUp] to [ui.binge.BingeWidgetData.TrackingMetadata].
 */
internal fun NextUp.toBingeContentInfo(): BingeWidgetData.TrackingMetadata {
    // An Item maps to episode only when its session item is an episode asset, and to movies
    // otherwise, including when coreSessionItem is null. The when needs no else because NextUp has
    // only these two cases.
    val contentType = when (this) {
        is NextUp.Item -> {
            if (this.coreSessionItem?.contentType ==
                ContentType.TYPE_ASSET_EPISODE
            ) {
                "episode"
            } else {
                "movies"
            }
        }
        is NextUp.Series -> "series"
    }
    val contentId = when(this) {
        is NextUp.Item -> coreSessionItem?.nodeId
        is NextUp.Series -> this.contentId
    }
    // A missing id becomes an empty string, so tracking always gets a non-null id.
    return BingeWidgetData.TrackingMetadata(
        contentType = contentType,
        contentId = contentId?:""
    )
}

//  extension function to check if the NextUp item is a programme
internal fun NextUp.isProgramme(): Boolean {
    return this is NextUp.Item && this.coreSessionItem?.contentType == ContentType.TYPE_ASSET_PROGRAMME
}

//  extension function to convert NextUp to BingeWidgetData
internal fun NextUp.toBingeData(
    labels: Labels,
    defaultBingeViewDuration: Long
): BingeWidgetData {
    // Card duration prefers bingeCardDuration passed through U(), falling back to
    // defaultBingeViewDuration. A rating that does not parse as an integer becomes null.
    return BingeWidgetData(
        title = title,
        plotSynopsis = subtitle,
        actionButton = toBingeTitle(labels),
        backgroundUrl = images?.landscapeUrl,
        imageOverlayUrl = toBingeImageUrl(),
        imageOverlayLogo = images?.titleLogoUrl,
        showPremiumBadge = showPremiumBadge,
        progressBarAccessibilityLabel = (this as? NextUp.Item)?.accessibilityLabel,
        contentIconAccessibilityLabel = (this as? NextUp.Item)?.seasonEpisodeAccessibilityLabel,
        animationDuration = bingeCardDuration?.U() ?: defaultBingeViewDuration,
        providerVariantId = (this as? NextUp.Item)?.coreSessionItem?.providerVariantId,
        episodicId = (this as? NextUp.Series)?.episodicId,
        serieId = seriesUuid,
        formatUuid = (this as? NextUp.Item)?.uuid,
        trackingMetadata = toBingeContentInfo(),
        ageRating = toBingeHeader(labels),
        rating = rating?.toIntOrNull(),
        ratingIconUrl = ratingUrl,
        genre = genre,
        duration = duration,
        seasons = seasons,
        isProgramme = isProgramme()
    )
}
