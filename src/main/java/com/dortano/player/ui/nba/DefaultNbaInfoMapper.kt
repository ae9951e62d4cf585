/*
 * Turns each of the three kinds of HUD metadata (movie, TV show episode and Fer) into an
 * NbaState.InfoState for the info panel. Each mapper copies the shared fields across and turns a
 * null description into an empty string. Each mapper also builds one metadataInfo line through
 * buildSubtitle, which uses formatDuration for the duration part. The episode path first calls the
 * injected use case to get its subtitle and accessibility labels. Context is used only to read the
 * separator string.
 */
package com.dortano.player.ui.nba

import android.content.Context
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.PlayerStyleIds
import com.dortano.player.usecase.GetHudMetadataUseCase
import java.util.concurrent.TimeUnit

class DefaultNbaInfoMapper(
    private val context: Context,
    private val getTvShowSubtitleUseCase: GetHudMetadataUseCase
) : NbaInfoMapper {

    /**
     * The movie mapper is the only one that fills the critic and popcorn ratings. It also passes
     * all four parts to the subtitle, including release year.
     */
    override fun HudMetadata.MovieVod.mapMovieVod() =
        NbaState.InfoState(
            title = title,
            description = description.orEmpty(),
            genre = genre,
            ageRating = ageRating,
            releaseYear = releaseYear,
            durationMilliseconds = durationMilliseconds,
            criticRatingValue = criticRatingValue,
            criticRatingIconUrl = criticRatingIconUrl,
            criticRatingIconType = criticRatingIconType,
            popcornRating = popcornRating,
            popcornRatingIconUrl = popcornRatingIconUrl,
            metadataInfo = buildSubtitle(
                genre = genre,
                releaseYear = releaseYear,
                ageRating = ageRating,
                durationMilliSeconds = durationMilliseconds
            )
        )

    /**
     * The use case result gives two labels: its player label fills the subtitle and its
     * accessibility label fills the accessibility field. Release year is always left out for episodes.
     */
    override fun HudMetadata.TvShowVod.mapTvShowVod() =
        getTvShowSubtitleUseCase(this).let { tvShowSubtitle ->
            NbaState.InfoState(
                title = title,
                tvShowSubtitle = tvShowSubtitle.playerLabel,
                description = description.orEmpty(),
                genre = genre,
                ageRating = ageRating,
                durationMilliseconds = durationMilliseconds,
                accessibilityLabel = tvShowSubtitle.accessibilityLabel,
                metadataInfo = buildSubtitle(
                    genre = genre,
                    releaseYear = null,
                    ageRating = ageRating,
                    durationMilliSeconds = durationMilliseconds
                ),
                isEpisode = true
            )
        }

    /**
     * Genre is still copied onto the state, but it is left out of the subtitle along with release
     * year, so this line shows only age rating and duration.
     */
    override fun HudMetadata.Fer.mapFer() =
        NbaState.InfoState(
            title = title,
            description = description.orEmpty(),
            genre = genre,
            ageRating = ageRating,
            durationMilliseconds = durationMilliseconds,
            metadataInfo = buildSubtitle(
                genre = null,
                releaseYear = null,
                ageRating = ageRating,
                durationMilliSeconds = durationMilliseconds
            )
        )

    /**
     * Parts are kept in the order genre, year, age rating, duration. Null or blank parts are
     * skipped, so no separator is left dangling, and no parts gives "". Example: "Drama", "2020",
     * no rating and 5,400,000 ms give "Drama", separator, "2020", separator, "1h 30m", with three
     * spaces on each side of every separator.
     */
    private fun buildSubtitle(
        genre: String?,
        releaseYear: String?,
        ageRating: String?,
        durationMilliSeconds: Long?
    ) = mutableListOf<String?>().apply {
        if (isNotNullOrBlank(genre)) add(genre)
        if (isNotNullOrBlank(releaseYear)) add(releaseYear)
        if (isNotNullOrBlank(ageRating)) add(ageRating)
        // Zero or negative durations are dropped. A positive value under one minute still passes
        // and formats as "0m".
        if (durationMilliSeconds != null && durationMilliSeconds > 0L) add(
            formatDuration(durationMilliSeconds)
        )
    }.joinToString(
        separator = String.format(
            "%s%s%s",
            "   ",
            context.getString(PlayerStyleIds.metadataSeparator),
            "   "
        )
    )

    private fun formatDuration(durationMilliSeconds: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(durationMilliSeconds)
        // This is the total minute count, not the minutes left after whole hours.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMilliSeconds)

        return if (hours > 0) {
            // Because minutes lies between hours*60 and hours*60+59, this gives the minutes past
            // the whole hours. Example: 9,000,000 ms gives 2 hours and 150 minutes, and 150 % 120
            // = 30, so "2h 30m". At exactly 7,200,000 ms the remainder is 0, so the result is
            // "2h".
            val remainingMinutes = minutes % (hours * 60)
            if (remainingMinutes > 0) "%sh %sm".format(hours, remainingMinutes)
            else "%sh".format(hours)
        } else "%sm".format(minutes)
    }

    companion object
}
