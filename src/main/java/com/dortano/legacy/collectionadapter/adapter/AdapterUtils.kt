/*
 * Turns catalogue response objects into the display strings, image paths, badging and campaign
 * entities used by collection adapters. Base paths and label text come from the data holder, and
 * localized strings come from Labels. Entitlement checks go through the two injected use cases.
 * Badging passes its tune-in part through the injected formatter. The class holds no mutable
 * state, so its methods can be called in any order.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.AlternativeDate2
import app.catalog2.AssetListResponse
import app.catalog2.AssetSponsor
import app.catalog2.Badging2
import app.catalog2.BadgingTuneInSource
import app.catalog2.ContentType2
import app.catalog2.Facts2
import app.catalog2.Format
import app.catalog2.Rail
import app.catalog2.Section
import app.catalog2.Sponsor
import app.tiles2.isByw
import app.tiles2.isGenres
import app.tiles2.items
import app.tiles2.renderHint
import app.tiles2.TileExtensions
import app.tiles2.title
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.GetAccessRightsUseCase
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.CampaignPlacement
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.BadgingTuneInBadging
import com.selnelix.domain.node.entity.common.Facts
import com.selnelix.domain.node.entity.common.VideoFormat
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.legacy.collectionadapter.adapter.dataholder.AdapterUtilsDataHolder
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import collection.CollectionType

/**
 * Builds paths, titles, badging and campaign data for collection adapters.
 *
 * @param labels Labels instance providing localized strings
 * @param dataHolder source of the base paths and labels used by the adapters
 */
@Instrumented
public class AdapterUtils internal constructor(
    private val labels: Labels,
    private val tuneInBadgingMessageAdapter: TuneInBadgingFormatter,
    private val dataHolder: AdapterUtilsDataHolder,
    private val checkContentSegmentsUseCase: CheckContentSegmentsUseCase,
    private val getAccessRightsUseCase: GetAccessRightsUseCase,
) {

    /**
     * Joins the configured base and the id with a slash, e.g. base "b" and id "42" give "b/42";
     * the next two methods do the same with other bases.
     */
    public fun buildPosterPath(id: String): String = dataHolder.getFirstConfigKey() + "/" + id
    public fun buildBackgroundPath(id: String): String = dataHolder.getSecondConfigKey() + "/" + id
    public fun buildLogoPath(id: String): String = dataHolder.getThirdConfigKey() + "/" + id
    /**
     * Unlike the image paths, no slash is inserted here, so the configured prefix must already end
     * as the slug expects; a null slug yields an empty string, not the bare prefix.
     */
    public fun buildSlugPath(slug: String?): String {
        if (slug == null) {
            return ""
        }
        return dataHolder.getFourthConfigKey() + slug
    }

    /**
     * Returns "" for null input and for the values "unrated" or "--" compared case-insensitively
     * after trimming, e.g. " Unrated " gives "", while " 12 " gives "12".
     */
    public fun normalizeCertificate(ottCertificate: String?): String {
        if (ottCertificate == null) {
            return ""
        }

        val trimmed = ottCertificate.trim()
        return trimmed.takeUnless { it.lowercase() == "unrated" || it.lowercase() == "--" } ?: ""
    }

    /**
     * Wraps the segment list in a request and returns whatever access right the use case resolves.
     */
    public suspend fun getAssetAccessRights(contentSegments: List<String>): AssetAccessRight {
        return getAccessRightsUseCase(GetAccessRightsUseCase.GetAccessRightsRequest(contentSegments))
    }

    /**
     * Series name wins over title; each present part is appended with a leading space, and the
     * final trim removes that space when no name was set. For example, seriesName "Show", season
     * 2, episode 5 gives "Show <firstLabel> 2 <secondLabel> 5".
     */
    public fun buildDisplayTitle(
        title: String? = null,
        seriesName: String? = null,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        genre: String? = null,
        timeInfo: TimeInfo? = null,
    ): String {
        var displayTitle = ""

        displayTitle = when {
            seriesName != null -> "$seriesName"
            title != null -> "$title"
            else -> ""
        }

        if (seasonNumber != null) {
            displayTitle += " ${dataHolder.getFirstLabel()} $seasonNumber"
        }

        if (episodeNumber != null) {
            displayTitle += " ${dataHolder.getSecondLabel()} $episodeNumber"
        }

        // Time info is appended only when its pre part is non-blank; the main time text alone is
        // ignored if the pre part is blank.
        if (timeInfo != null && timeInfo.preTimeInfo.isNotBlank()) {
            displayTitle += " ! . ${timeInfo.preTimeInfo}"
            if (timeInfo.timeInfo.isNotBlank()) {
                displayTitle += " ${timeInfo.timeInfo}"
            }
        }

        if (genre != null) {
            displayTitle += " ! . $genre"
        }

        return displayTitle.trim()
    }

    /**
     * Type is always the Sponsor content type, only the first image is used, and spotlight is true
     * only when the placement explicitly says so; a null sponsor gives no campaign.
     */
    public suspend fun getAssetCampaign(assetSponsor: AssetSponsor?): Campaign? {
        return if (assetSponsor == null) {
            null
        } else {
            Campaign(
                id = assetSponsor.id,
                type = ContentType2.Sponsor.value,
                backgroundImageUrl = null,
                campaignTrackingId = assetSponsor.campaignTrackingId.orEmpty(),
                imageUrl = assetSponsor.images.firstOrNull()?.url.orEmpty(),
                name = assetSponsor.name.orEmpty(),
                pixelFreeWheelUrl = assetSponsor.pixelFreeWheelUrl.orEmpty(),
                pixelThirdpartyUrl = assetSponsor.pixelThirdpartyUrl.orEmpty(),
                title = assetSponsor.title.orEmpty(),
                shouldShowCampaign = !dataHolder.hasAccountSegmentNoAds(),
                placement = CampaignPlacement(spotlight = assetSponsor.placement?.spotlight == true),
            )
        }
    }

    /**
     * Only the first sponsor is used; null and empty lists both give null. Images are picked by
     * their "background" and "curated" types, and a missing image becomes an empty string rather
     * than null.
     */
    public suspend fun getCampaign(sponsors: List<Sponsor>?): Campaign? {
        return if (sponsors == null) {
            null
        } else if (sponsors.isEmpty()) {
            null
        } else {
            val sponsor = sponsors.first()
            Campaign(
                id = sponsor.id,
                type = sponsor.type.value,
                backgroundImageUrl = sponsor.images?.find { it.type == "background" }?.url.orEmpty(),
                campaignTrackingId = sponsor.campaignTrackingId.orEmpty(),
                imageUrl = sponsor.images?.find { it.type == "curated" }?.url.orEmpty(),
                name = sponsor.name.orEmpty(),
                pixelFreeWheelUrl = sponsor.pixelFreeWheelUrl.orEmpty(),
                pixelThirdpartyUrl = sponsor.pixelThirdpartyUrl.orEmpty(),
                title = sponsor.title.orEmpty(),
                shouldShowCampaign = !dataHolder.hasAccountSegmentNoAds(),
            )
        }
    }

    /**
     * The count is passed to getString as well, so the label can vary with the number; count 3
     * gives "3 " followed by that label.
     */
    public fun formatCountLabel(labelResId: Int, count: Int): String {
        return "$count ${labels.getString(labelResId, count)}"
    }

    public fun toFacts(facts: List<Facts2>): List<Facts> {
        return facts.map { Facts(factIcon = it.factIcon, factText = it.factText) }
    }

    public fun toAlternativeDates(alternativeDates: List<AlternativeDate2>): List<AlternativeDate> {
        return alternativeDates.map {
            AlternativeDate(
                dateType = it.dateType,
                type = it.type,
                value = it.value,
            )
        }
    }

    /**
     * Null badging stays null; missing video formats, audio tracks and nested strings become empty
     * values. The tune-in part may be null when it reaches the formatter.
     */
    public fun toBadging(badging: Badging2?): Badging? {
        return badging?.let { itBadging ->
            val formats = itBadging.videoFormats
                ?.map { VideoFormat(videoFormat = it.videoFormat.orEmpty(), colourSpaces = it.colourSpaces.orEmpty()) }
                .orEmpty()

            val audioTracks = itBadging.audioTracks.orEmpty()
            val availabilityTagLine = itBadging.availabilityTagline
            val tuneInBadging = tuneInBadgingMessageAdapter.formatBadging(
                itBadging.tuneInBadging?.let { mapTuneInBadging(it) },
            )
            Badging(
                videoFormats = formats,
                audioTracks = audioTracks,
                availabilityTagLine = availabilityTagLine,
                tuneInBadging = tuneInBadging,
            )
        }
    }

    /**
     * The arithmetic is integer, so the fraction is truncated before conversion: position 45 and
     * duration 120 give 4500 / 120 = 37, returned as 37.0. A null input or a zero duration returns
     * defaultValue.
     */
    public fun calculateProgressPercent(streamPosition: Int?, durationInSeconds: Long?, defaultValue: Double? = null): Double? {
        return if (streamPosition != null && durationInSeconds != null && durationInSeconds != 0L) {
            (streamPosition * 100 / durationInSeconds).toDouble()
        } else {
            defaultValue
        }
    }

    /**
     * A section without a render hint has no title. Only a Rail whose hint has secondaryNavigation
     * exactly true gets the fixed secondary-navigation value; null counts as false.
     */
    public fun getRailTitle(railLevel: Section): String {
        val renderHint = railLevel.renderHint ?: return ""

        return when {
            railLevel is Rail -> {
                if (renderHint.secondaryNavigation == true) {
                    CollectionType.SECONDARY_NAVIGATION.value
                } else {
                    renderHint.title.orEmpty()
                }
            }

            else -> renderHint.title.orEmpty()
        }
    }

    /**
     * Converts startOfCredits from thousandths to whole units with truncation, clamping negatives
     * to 0, e.g. 90500 gives 90; a null format or null value gives 0.
     */
    public fun getDurationSeconds(format: Format?): Long = format?.startOfCredits?.let {
        (it / 1000).coerceAtLeast(0)
    } ?: 0

    public fun buildEpisodeTitle(
        seriesName: String?,
        episodeName: String?,
        title: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
    ): String {
        // Falls back from series name to episode name to title to "".
        val trackTitle = seriesName ?: (episodeName ?: (title ?: ""))
        // Both numbers are required; the labels are glued to the numbers without a space, e.g.
        // "Show: <thirdLabel>1 <fourthLabel>3".
        return if (seasonNumber != null && episodeNumber != null) {
            "$trackTitle: ${dataHolder.getThirdLabel()}$seasonNumber ${dataHolder.getFourthLabel()}$episodeNumber"
        } else {
            trackTitle
        }
    }

    /**
     * Only items of type AssetListResponse are checked; other item types are skipped.
     */
    public fun hasLiveImageTile(railLevel: Section): Boolean {
        return railLevel.items
            .filterIsInstance<AssetListResponse>()
            .any { isLiveImageTile(it) }
    }

    private fun isLiveImageTile(groupLink: AssetListResponse): Boolean {
        return groupLink.linkId == "LIVE_IMAGE_TILE"
    }

    /**
     * A missing render hint or template passes an empty name to fromName.
     */
    private fun mapTuneInBadging(source: BadgingTuneInSource): BadgingTuneInBadging {
        return BadgingTuneInBadging(
            message = source.message,
            value = source.value,
            template = BadgingTuneInBadging.TuneInTemplate.fromName(source.renderHint?.template ?: ""),
        )
    }

    /**
     * Flagged sections are cast to AssetListResponse, so a section with isByw or isGenres set must
     * be of that type or the cast throws. The flagged branches fill the "title" placeholder of a
     * label template, with "" when the asset or genre is missing.
     */
    public fun getRailDescription(
        railLevel: Section,
    ): String {
        return when {
            railLevel.isByw -> {
                labels.get(
                    "BECAUSE_YOU_WATCHED",
                    "title" to (railLevel as AssetListResponse).asset?.let { it -> TileExtensions.titleOf(it) }.orEmpty(),
                )
            }

            railLevel.isGenres -> {
                labels.get(
                    "GENRES",
                    "title" to (railLevel as AssetListResponse).personalisedGenreId?.title.orEmpty(),
                )
            }

            else -> {
                railLevel.title.orEmpty()
            }
        }
    }

    /**
     * An empty list returns false without calling the use case; otherwise the badge shows when the
     * use case returns false for these segments.
     */
    public suspend fun shouldShowPremiumBadge(contentSegments: List<String>): Boolean {
        return if (contentSegments.isEmpty()) {
            false
        } else {
            !checkContentSegmentsUseCase(contentSegments)
        }
    }

    public fun resolveContentId(contentId: String?, providerVariantId: String?, isShortform: Boolean): String {
        // The && binds tighter than ||, so contentId is used for shortform items or an empty
        // provider variant id. For example, ("c", "", false) gives "c", ("c", "p", false) gives
        // "p", and ("c", null, false) gives "c".
        return if (isShortform || providerVariantId != null && providerVariantId.isEmpty()) {
            contentId.orEmpty()
        } else {
            providerVariantId ?: (contentId.orEmpty())
        }
    }
}
