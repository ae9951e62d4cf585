/*
 * Holds one watch-next entry as an immutable tree of data classes: user and content segments, a
 * stream position and bookmark flag, plus an optional episode whose nested classes carry channel
 * logos, images, genres, skip markers, advisories and an audience rating. There is no behaviour
 * beyond what data classes generate, so equality, hashing and copy compare every field, nested
 * lists included.
 */
package app.watchnext2

import java.time.Duration

/**
 * A null episode leaves only the segment, position and bookmark data, so callers must handle that
 * case.
 */
data class WatchNext(
    val userSegment: String,
    val contentSegments: List<String>,
    val streamPosition: Int,
    val hasBookmark: Boolean,
    val episode: Episode?
) {
    /**
     * The id, the channel and most list fields are non-null, but advisory is a nullable list, so
     * null and empty are distinct states.
     */
    data class Episode(
        val id: String,
        val contentId: String?,
        val providerVariantId: String?,
        val providerSeriesId: String?,
        val seriesId: String?,
        val seriesName: String?,
        val seasonNumber: Int?,
        val number: Int?,
        val privacyRestrictions: List<String>,
        val channel: Channel,
        val certificate: String?,
        val classification: List<String>,
        val skipIntroMarkers: SkipIntroMarkers?,
        val title: String?,
        val images: List<Image>,
        val genreList: List<GenreList>,
        val duration: Duration?,
        val synopsisLong: String?,
        val advisory: List<AdvisoryList>?,
        val targetAudience: TargetAudience?
    ) {
        /**
         * Every marker is a nullable Long, so any one can be missing independently of the others.
         */
        data class SkipIntroMarkers(
            val hideSkipRecap: Long?,
            val startOfRecap: Long?,
            val seekPointRecap: Long?,
            val startOfIntro: Long?,
            val startOfCredits: Long?,
            val seekPointIntro: Long?,
            val hideSkipIntro: Long?
        )

        data class Channel(
            val name: String?,
            val logos: List<Logo>
        ) {
            data class Logo(
                val type: String?,
                val template: String?
            )
        }

        data class Image(
            val type: String?,
            val url: String?
        )

        data class GenreList(
            val genres: List<String>,
            val subGenres: List<String>
        )

        /**
         * Both this list and terms are nullable, so reading a term needs a null check at both
         * levels.
         */
        data class AdvisoryList(
            val id: String?,
            val pictogram: String?,
            val rank: Int?,
            val terms: List<AdvisoryTermsList>?
        ) {
            data class AdvisoryTermsList(
                val abbreviation: String?,
                val description: String?
            )
        }

        data class TargetAudience(
            val id: String?,
            val pictogram: String?,
            val ratingSystemLogo: String?,
            val ratingSystemDescription: String?
        )
    }
}
