/*
 * Builds the ordered list of badge states for a catalogue item. mapBadges chooses, per item type,
 * where the age rating, advisories and accessibility flags come from, then passes them with the
 * shared params to createBadges. createBadges always appends badges in the same order:
 * rating-system logo, age-rating label, either advisory pictograms or one advisory text badge,
 * audio description, subtitles, then video and audio quality badges. Each helper is a pure
 * function that returns null or nothing when its badge should not appear, so callers only filter
 * and append.
 */
package badging2

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.common.extensions.isNotNullOrEmpty
import appconfig.AppConfig
import app.catalog2.Advisory2
import app.catalog2.AdvisoryTerms
import app.catalog2.AgeRating
import app.catalog2.Badging2
import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.content.ui.PdpUiModel.BadgeState
import app.content.ui.PdpUiModel.BadgeState.MediaCapabilities as MediaCapabilitiesBadge
import app.content.ui.PdpUiModel.BadgeState.MediaCapabilities.MediaCapabilityType

/**
 * Keeps a present rating as is; otherwise builds one whose display is the fallback certificate, or
 * empty text when that is null, so no label is produced later. The result is never null.
 */
private fun AgeRating?.withDefaultRating(fallbackRating: String?): AgeRating = this
    ?: AgeRating(
        display = fallbackRating.orEmpty(),
        pictogram = null,
        ratingSystemLogo = null,
        ratingSystemDescription = null,
    )

/**
 * Any null accessibility flag counts as false, and subtitles show when either subtitled or
 * closedCaptioned is true. A Series never gets advisory, audio-description or subtitle badges.
 */
fun LinkedEpisodesMarker.mapBadges(params: BadgingMapperParams): List<BadgeState> = when (this) {
    is Series -> {
        createBadges(
            ageRating = ageRating.withDefaultRating(ottCertificate),
            advisory = emptyList(),
            badging = badging,
            isAudioDescribed = false,
            isSubtitled = false,
            configBadging = params.configBadging,
            canDisplay4kBadges = params.canDisplay4kBadges,
            isRatingSystemLogoEnabled = params.isRatingSystemLogoEnabled,
        )
    }

    is SingleLiveEvent -> {
        createBadges(
            ageRating = ageRating.withDefaultRating(ottCertificate),
            advisory = advisory.orEmpty(),
            badging = badging,
            isAudioDescribed = audioDescribed == true,
            isSubtitled = subtitled == true || closedCaptioned == true,
            configBadging = params.configBadging,
            canDisplay4kBadges = params.canDisplay4kBadges,
            isRatingSystemLogoEnabled = params.isRatingSystemLogoEnabled,
        )
    }

    is LinearAsset -> {
        // A linear asset takes its age rating from its channel and falls back to its own
        // ottCertificate. Its single optional advisory becomes a list of zero or one.
        createBadges(
            ageRating = channel?.ageRating.withDefaultRating(ottCertificate),
            advisory = listOfNotNull(advisory),
            badging = badging,
            isAudioDescribed = audioDescription == true,
            isSubtitled = subtitled == true || closedCaptioned == true,
            configBadging = params.configBadging,
            canDisplay4kBadges = params.canDisplay4kBadges,
            isRatingSystemLogoEnabled = params.isRatingSystemLogoEnabled,
        )
    }

    // Episodes and short-form items get no badges
    is Episode,
    is ShortForm,
    -> emptyList()

    is Programme -> {
        createBadges(
            ageRating = ageRating.withDefaultRating(ottCertificate),
            advisory = advisory ?: emptyList(),
            badging = badging,
            isAudioDescribed = audioDescribed == true,
            isSubtitled = subtitled == true || closedCaptioned == true,
            configBadging = params.configBadging,
            canDisplay4kBadges = params.canDisplay4kBadges,
            isRatingSystemLogoEnabled = params.isRatingSystemLogoEnabled,
        )
    }
}

/**
 * Public so callers with loose fields can build badges without a LinkedEpisodesMarker. The
 * parameters mirror BadgingMapperParams plus the per-item data.
 */
fun createBadges(
    ageRating: AgeRating?,
    advisory: List<Advisory2>,
    badging: Badging2?,
    isAudioDescribed: Boolean,
    isSubtitled: Boolean,
    configBadging: AppConfig.ContentMetadata2,
    canDisplay4kBadges: Boolean,
    isRatingSystemLogoEnabled: Boolean,
): List<BadgeState> = buildList {
    // The logo only comes back for ratings with display text and no pictogram, so it sits just
    // before the text label.
    ageRating?.ratingSystemLogoBadge(isRatingSystemLogoEnabled)?.let(::add)
    ageRating?.ageRatingLabel()?.let(::add)

    // A non-null result, even an empty list, means the rating has a pictogram, and the text
    // advisory is then skipped entirely.
    val advisoryItems = advisory.advisoryItems(ageRating)
    if (advisoryItems != null) {
        addAll(advisoryItems)
    } else {
        advisory.advisoryText(ageRating)?.let(::add)
    }

    audioDescribedBadge(isAudioDescribed)?.let(::add)
    subtitlesBadge(isSubtitled)?.let(::add)

    if (badging != null) {
        badging.videoQualityBadges(
            configBadging = configBadging,
            canDisplay4kBadges = canDisplay4kBadges,
        )?.let(::addAll)
    }
}

private fun audioDescribedBadge(isAudioDescribed: Boolean) =
    if (isAudioDescribed) BadgeState.AudioDescribed else null

private fun subtitlesBadge(isSubtitled: Boolean) =
    if (isSubtitled) BadgeState.Subtitled else null

/**
 * A pictogram takes priority over text and still carries the display text. For example, pictogram
 * set and display "15" gives a Pictogram badge with displayText "15". Display "15" with no
 * pictogram gives a Text badge.
 */
private fun AgeRating.ageRatingLabel(): BadgeState.LinkBadge? = when {
    pictogram.isNotNullOrEmpty() -> BadgeState.LinkBadge.Pictogram(
        url = pictogram.orEmpty(),
        displayText = display.orEmpty(),
    )

    display.isNotNullOrEmpty() -> BadgeState.LinkBadge.Text(displayText = display.orEmpty())
    else -> null
}

private fun AgeRating.ratingSystemLogoBadge(
    isRatingSystemLogoEnabled: Boolean,
): BadgeState.RatingSystemLogo? {
    val badge = BadgeState.RatingSystemLogo(
        url = ratingSystemLogo.orEmpty(),
        description = ratingSystemDescription,
    )

    // Both checks must pass. With no pictogram, display "12", a logo URL and the flag on, the logo
    // badge is returned. If the flag is off, the result is null.
    return badge
        .takeIf { pictogram.isNullOrEmpty() && display.isNotNullOrEmpty() }
        ?.takeIf { ratingSystemLogo.isNotNullOrEmpty() && isRatingSystemLogoEnabled }
}

private fun List<Advisory2>.advisoryText(
    ageRating: AgeRating?,
): BadgeState.DescriptionBadge.Text? {
    // This is true when no advisory has any term with a non-blank abbreviation. It is used
    // negated, so text is only built when at least one abbreviation exists.
    val shouldShowDescription =
        none { !it.terms.isNullOrEmpty() && it.terms.orEmpty().any { term -> term.abbreviation.isNotNullOrBlank() } }
    if ((ageRating?.pictogram.isNotNullOrEmpty() || ageRating?.display.isNotNullOrEmpty()) && isNotEmpty() && !shouldShowDescription) {
        val terms = mutableListOf<AdvisoryTerms>()
        forEach { terms += it.terms.orEmpty() }

        // For terms ("V", "Violence") and ("L", "Language"), text is "V  L", joined with two
        // spaces. The description is "Violence Language". Terms without an abbreviation still add
        // their description.
        val abbreviations =
            terms.map { it.abbreviation }.filter { it.isNotNullOrBlank() }

        return if (abbreviations.isNotEmpty()) {
            BadgeState.DescriptionBadge.Text(
                text = abbreviations.joinToString(separator = "  "),
                description = terms.joinToString(separator = " ") { it.description.orEmpty() },
            )
        } else null
    }
    return null
}

private fun List<Advisory2>.advisoryItems(
    ageRating: AgeRating?,
): List<BadgeState.DescriptionBadge.Pictogram>? = if (ageRating?.pictogram.isNotNullOrEmpty()) {
    // Both lists use the same filter, so each index pairs a pictogram with its own advisory's
    // first term description, or empty text.
    val pictograms = filter { it.pictogram.isNotNullOrBlank() }.mapNotNull { it.pictogram }
    val descriptions = filter { it.pictogram.isNotNullOrBlank() }.map { it.terms?.firstOrNull()?.description.orEmpty() }
    pictograms.mapIndexed { index, pictogram ->
        BadgeState.DescriptionBadge.Pictogram(
            url = pictogram,
            description = descriptions[index],
        )
    }
} else null

/**
 * Badges are only produced when a "UHD" video format exists and 4K display is allowed. UHD always
 * comes first, then HDR for HDR10, then at most one Dolby badge. Atmos is read from the item's
 * audio tracks, not from the UHD format.
 */
private fun Badging2.videoQualityBadges(
    configBadging: AppConfig.ContentMetadata2,
    canDisplay4kBadges: Boolean,
): List<MediaCapabilitiesBadge> = buildList {
    val uhdLabel = "UHD"
    val uhd = videoFormats?.find { it.videoFormat == uhdLabel }.takeIf {
        canDisplay4kBadges
    }

    if (uhd != null) {
        val hdr10 = uhd.colourSpaces?.contains("HDR10") == true
        val dolbyVision = uhd.colourSpaces?.contains("Dolby Vision") == true
        val dolbyAtmos = audioTracks?.contains("Dolby Atmos") == true
        val dolbyVisionAtmos = dolbyVision && dolbyAtmos

        add(
            MediaCapabilitiesBadge(
                type = MediaCapabilityType.UHD,
                url = configBadging.uhdUrl,
            ),
        )
        if (hdr10) {
            add(
                MediaCapabilitiesBadge(
                    type = MediaCapabilityType.HDR,
                    url = configBadging.hdrUrl,
                ),
            )
        }
        when {
            // The combined badge wins when both Dolby features are present. For example, colour
            // spaces HDR10 and Dolby Vision with a Dolby Atmos track yield UHD, HDR and
            // DolbyVisionAtmos.
            dolbyVisionAtmos -> {
                add(
                    MediaCapabilitiesBadge(
                        type = MediaCapabilityType.DolbyVisionAtmos,
                        url = configBadging.dolbyVisionAtmosUrl,
                    ),
                )
            }

            dolbyAtmos -> {
                add(
                    MediaCapabilitiesBadge(
                        type = MediaCapabilityType.DolbyAtmos,
                        url = configBadging.dolbyAtmosUrl,
                    ),
                )
            }

            dolbyVision -> {
                add(
                    MediaCapabilitiesBadge(
                        type = MediaCapabilityType.DolbyVision,
                        url = configBadging.dolbyVisionUrl,
                    ),
                )
            }
        }
    }
}
