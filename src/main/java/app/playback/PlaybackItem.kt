/*
 * Models one item for playback as an identifier that is either missing or a set of content ids,
 * plus optional metadata. The metadata is a sealed family of Movie, Vod, SingleLiveEvent and
 * Linear that share one set of abstract fields. Each subclass adds its own fields, such as
 * markers, series or start times. Nested value types for images, ratings, genres, channels and
 * campaigns are shared across the subclasses. Only plain values are held, with no methods that
 * change state.
 */
package app.playback

import com.selnelix.domain.node.entity.common.Rating.IconType
import java.time.Instant
import java.time.Year
import kotlin.time.Duration

/**
 * Metadata defaults to null, so an item can be built from its identifier alone.
 */
data class PlaybackItem(
    val identifier: Identifier,
    val metadata: Metadata? = null,
) {
    /**
     * Code that receives an Identifier can use an exhaustive when over Missing and Id.
     */
    sealed class Identifier {
        /**
         * The constructor is protected, so code outside this class cannot create an instance
         * through it.
         */
        class Missing protected constructor() : Identifier() {
            // Not meant to be read; the getter always throws.
            val id: String get() = throw NullPointerException()
        }

        /**
         * Only contentId is required; the provider variant and atom ids may each be null.
         */
        data class Id(
            val contentId: String,
            val providerVariantId: String?,
            val atomId: String?,
        ) : Identifier()
    }

    /**
     * The fields shared by all four subclasses. Subclasses may narrow a nullable type to non-null,
     * as Vod does for title, images and genreList.
     */
    sealed class Metadata {
        abstract val programmeUuid: String?
        abstract val title: String?
        abstract val images: Images?
        abstract val duration: kotlin.time.Duration
        abstract val contentType: String?
        abstract val contentSegments: List<String>?
        abstract val privacyRestrictions: List<String>?
        abstract val classification: String?
        abstract val contentRatings: ContentRatings?
        abstract val channel: Channel?
        abstract val genreList: GenreList?
        abstract val campaign: Campaign?
        abstract val sectionNavigation: String?
        abstract val providerId: String?

        data class Series(
            val id: String,
            val providerSeriesId: String,
            val name: String,
            val episodeName: String,
            val episodeNumber: Int,
            val seasonNumber: Int,
        )

        /**
         * Each marker is a nullable Long and may be absent on its own, so callers must check each
         * one before use.
         */
        data class Markers(
            val endOfIntro: Long?,
            val endOfRecap: Long?,
            val hideSkipIntro: Long?,
            val hideSkipRecap: Long?,
            val startOfCredits: Long?,
            val startOfIntro: Long?,
            val startOfRecap: Long?,
            val skipPointIntro: Long?,
            val skipPointRecap: Long?,
            val voiceOverEndCredits: Long?,
        )

        /**
         * The age rating is required, while the advisory list may be empty.
         */
        data class ContentRatings(
            val ageRating: AgeRating,
            val advisory: List<Advisory>,
        ) {
            data class AgeRating(
                val text: String?,
                val pictogram: String?,
                val ratingSystemLogo: String?,
                val ratingSystemDescription: String?,
            )
            // Each advisory carries its own list of terms, each an abbreviation with a
            // description.
            data class Advisory(
                val id: String?,
                val pictogram: String?,
                val group: Int?,
                val terms: List<Term>,
            ) {
                data class Term(
                    val abbreviation: String?,
                    val description: String?,
                )
            }
        }

        /**
         * The two ratings have the same shape. FansRating defaults iconType to null, while
         * CriticsRating needs it passed in explicitly.
         */
        sealed class Rating {
            data class CriticsRating(
                val iconType: IconType?,
                val iconUrl: String,
                val rating: Int,
                val filteredRating: Int?,
            ) : Rating()

            data class FansRating(
                val iconType: IconType? = null,
                val iconUrl: String,
                val rating: Int,
                val filteredRating: Int?,
            ) : Rating()
        }

        data class GenreList(val genreList: List<String>, val subGenreList: List<String>)
        data class Campaign(val name: String?, val trackingId: String?)
        /**
         * A channel has its own Images type holding dark and light logos, separate from
         * Metadata.Images.
         */
        data class Channel(val name: String, val images: Images) {
            data class Images(
                val logoDark: String?,
                val logoLight: String?,
            )
        }

        data class Images(
            val landscape: String?,
            val portrait: String?,
            val logo: String?,
        )

        /**
         * The type passed in does not affect any overridden field; every field is a fixed
         * constant. Because this is a plain class and not a data class, equality and hashing go by
         * identity.
         */
        class Movie(val type: AssetType) : Metadata() {
            override val programmeUuid: String? = null
            override val title: String = ""
            override val images: Images = Images(null, null, null)
            /**
             * The duration is INFINITE rather than zero, so any arithmetic against it gives an
             * infinite result, not a finite one.
             */
            override val duration: kotlin.time.Duration = Duration.INFINITE
            override val contentType: String? = null
            override val contentSegments: List<String> = listOf()
            override val privacyRestrictions: List<String> = listOf()
            override val classification: String? = null
            override val contentRatings: ContentRatings = ContentRatings(
                ageRating = ContentRatings.AgeRating(
                    text = null,
                    pictogram = null,
                    ratingSystemLogo = null,
                    ratingSystemDescription = null,
                ),
                advisory = listOf(),
            )
            override val channel: Channel? = null
            override val genreList: GenreList? = GenreList(
                genreList = listOf(),
                subGenreList = listOf(),
            )
            override val campaign: Campaign? = null
            /**
             * Declared as Nothing?, so the only value this property can ever hold is null.
             */
            override val sectionNavigation: Nothing? = null
            override val providerId: String? = null

            /**
             * Each entry is paired with the string that fromValue matches against.
             */
            enum class AssetType(val value: String) {
                Movie("ASSET/MOVIE"),
                Programme("ASSET/PROGRAMME"),
                Episode("ASSET/EPISODE"),
                Linear("ASSET/LINEAR"),
                LinearSlot("ASSET/LINEAR_SLOT"),
                SingleLiveEvent("ASSET/SLE"),
                ShortformTheatrical("ASSET/SHORTFORM/THEATRICAL"),
                ShortformClip("ASSET/SHORTFORM/CLIP"),
                ShortformBlooper("ASSET/SHORTFORM/BLOOPER"),
                Unknown("");

                /**
                 * True for exactly two entries, Linear and LinearSlot.
                 */
                val isLinear get() = this == Linear || this == LinearSlot
                val isShortformClipOrBlooper get() = this == ShortformClip || this == ShortformBlooper
                val isShortformTheatrical get() = this == ShortformTheatrical

                companion object {
                    /**
                     * Returns the first entry whose value equals the input exactly, with case
                     * counting. Any string that matches no entry falls back to Unknown. For
                     * example, "ASSET/LINEAR" gives Linear, while "asset/linear" gives Unknown.
                     */
                    fun fromValue(value: String) = entries.firstOrNull { it.value == value } ?: Unknown
                }
            }
        }

        /**
         * This subclass narrows title, images and genreList to non-null types. sectionNavigation
         * defaults to null, so callers can leave it out.
         */
        data class Vod(
            override val programmeUuid: String?,
            override val title: String,
            override val images: Images,
            override val duration: kotlin.time.Duration,
            override val contentType: String?,
            override val contentSegments: List<String>,
            override val privacyRestrictions: List<String>,
            override val classification: String?,
            override val contentRatings: ContentRatings,
            override val channel: Channel?,
            override val genreList: GenreList,
            override val campaign: Campaign?,
            override val sectionNavigation: String? = null,
            override val providerId: String?,
            val markers: Markers?,
            val airDate: Instant?,
            val series: Series?,
            val type: VodType,
            val description: String?,
            val criticsRating: Rating.CriticsRating?,
            val fansRating: Rating.FansRating?,
            val releaseYear: Year?,
        ) : Metadata() {
            enum class VodType {
                Vod,
                Fer,
                Preview,
                Clip,
            }
        }

        /**
         * Holds two instants, displayStartTime and startTime, and neither is nullable.
         */
        data class SingleLiveEvent(
            override val programmeUuid: String?,
            override val title: String,
            override val images: Images,
            override val duration: kotlin.time.Duration,
            override val contentType: String?,
            override val contentSegments: List<String>,
            override val privacyRestrictions: List<String>,
            override val classification: String?,
            override val contentRatings: ContentRatings,
            override val channel: Channel?,
            override val genreList: GenreList,
            override val campaign: Campaign?,
            override val sectionNavigation: String? = null,
            override val providerId: String?,
            val displayStartTime: Instant,
            val startTime: Instant,
        ) : Metadata()

        /**
         * The constructor is protected, so instances can only be created from inside this class.
         * Unlike Vod and SingleLiveEvent, sectionNavigation has no default here.
         */
        data class Linear protected constructor(
            override val programmeUuid: String?,
            override val title: String,
            override val images: Images,
            override val duration: kotlin.time.Duration,
            override val contentType: String?,
            override val contentSegments: List<String>,
            override val privacyRestrictions: List<String>,
            override val classification: String?,
            override val contentRatings: ContentRatings,
            override val channel: Channel?,
            override val genreList: GenreList,
            override val campaign: Campaign?,
            override val sectionNavigation: String?,
            override val providerId: String?,
            val series: Series?,
            val startTime: Instant,
        ) : Metadata()
    }
}
