package app.content.ui

import app.tiles3.StreamAvailability
import collections.cta.CollectionsCtaSetUiModel
import java.time.Instant
import kotlin.time.Duration

/**
 * Every field has a default, so PdpUiModel() alone builds a full starting state: trailer
 * NotStarted, no ctas, and a non-null related-content area. relatedContentArea may still be set to
 * null. As a data class it compares by value and is changed through copy.
 */
data class PdpUiModel(
    val heroUiModel: PdpHeroUiModel = PdpHeroUiModel(),
    val relatedContentArea: RelatedContentAreaUiModel? = RelatedContentAreaUiModel(),
    val trailerState: PlaybackState = PlaybackState.NotStarted,
    val ctas: List<CollectionsCtaSetUiModel> = listOf(),
) {

    /**
     * Sealed, so a when over ReplayState can match its four subtypes without an else branch.
     */
    sealed interface ReplayState {

        data object NoReplayAvailable : ReplayState

        data object ReplayAvailableSoon : ReplayState

        /**
         * Both end instants are nullable and independent of each other. Each one comes with its
         * own minimum-minutes and maximum-days pair, and nothing here ties a pair to a non-null
         * instant.
         */
        data class OfferEnding(
            val freeOfferEnd: Instant?,
            val offerEnd: Instant?,
            val freeOfferMinMinutes: Int,
            val freeOfferMaxDays: Int,
            val offerMinMinutes: Int,
            val offerMaxDays: Int,
            val useExpandedLabel: Boolean,
        ) : ReplayState

        /**
         * Each Replacement names a placeholder within text and supplies either a literal value or
         * a label key. A null list and an empty list are distinct values here.
         */
        data class Upcoming(
            val text: String,
            val replacements: List<Replacement>?,
        ) : ReplayState {
            sealed interface Replacement {
                data class Value(val placeholder: String, val value: String) :
                    Replacement

                data class Label(val placeholder: String, val labelKey: String) :
                    Replacement
            }
        }
    }

    data class Fact(val iconUrl: String?, val text: String)

    data class Sponsor(val name: String, val url: String?, val trackingId: String)

    data class Title(val text: String, val imageUrl: String?)

    /**
     * Badges form a two-level hierarchy, so a when can match DescriptionBadge or LinkBadge as a
     * group or one of their concrete variants.
     */
    sealed interface BadgeState {

        data class RatingSystemLogo(val url: String, val description: String?) : BadgeState

        /**
         * Both description variants require a non-null description, whereas RatingSystemLogo
         * leaves it optional.
         */
        sealed interface DescriptionBadge : BadgeState {
            data class Text(val text: String, val description: String) :
                DescriptionBadge

            data class Pictogram(val url: String, val description: String) :
                DescriptionBadge
        }

        sealed interface LinkBadge : BadgeState {
            data class Text(val displayText: String) : LinkBadge

            data class Pictogram(val url: String, val displayText: String) : LinkBadge
        }

        data object Subtitled : BadgeState
        data object AudioDescribed : BadgeState
        /**
         * Pairs one of the five capability types with the url to show for it.
         */
        data class MediaCapabilities(
            val type: MediaCapabilityType,
            val url: String,
        ) : BadgeState {
            enum class MediaCapabilityType {
                UHD,
                HDR,
                DolbyVision,
                DolbyAtmos,
                DolbyVisionAtmos,
            }
        }
    }

    /**
     * Five variants implement HeroContent. The nested Rating does not and is only a field type
     * shared by Programme and Series.
     */
    sealed interface HeroContent {

        data class Programme(
            val criticsRating: Rating?,
            val fansRating: Rating?,
            val year: Int?,
            val genre: String?,
            val duration: Duration?,
            val isUpcoming: Boolean,
        ) : HeroContent

        data class Series(
            val criticsRating: Rating?,
            val fansRating: Rating?,
            val genre: String?,
            val numberOfSeasons: Int?,
            val isUpcoming: Boolean,
        ) : HeroContent

        data class SingleLiveEvent(
            val stage: StreamAvailability,
            val duration: Duration?,
            val genre: String?,
        ) : HeroContent

        /**
         * type defaults to null, so a rating can carry a url and percentage with no RatingType.
         * percentage has no range check here.
         */
        data class Rating(val url: String, val type: RatingType? = null, val percentage: Int) {

            enum class RatingType {
                Splat,
                Fresh,
                CertifiedFresh,
            }
        }

        /**
         * airDate is nullable, so an Epg hero may have no air-date state. Concluded is the only
         * state without a start time.
         */
        data class Epg(
            val airDate: AirDateState?,
        ) : HeroContent {
            sealed interface AirDateState {

                data class Live(val startTime: Instant) : AirDateState

                data class Upcoming(val startTime: Instant) : AirDateState

                data object Concluded : AirDateState

                data class Default(val startTime: Instant) : AirDateState
            }
        }

        data object Uninitialized : HeroContent
    }

    /**
     * Unlike ReplayState.Upcoming, replacements is a non-null map keyed by placeholder, so each
     * placeholder has exactly one replacement.
     */
    data class TuneInBadge(
        val labelKey: String,
        val replacements: Map<String, TuneInReplacement>,
    ) {
        /**
         * The placeholder lives in the map key, so these variants carry only the label key or the
         * literal value.
         */
        sealed interface TuneInReplacement {

            data class Label(val labelKey: String) : TuneInReplacement

            data class Value(val value: String) : TuneInReplacement
        }
    }
}
