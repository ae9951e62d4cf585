package app.dorvenia.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.galratec.feature.dorvenia.ui.Collection2
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 *
 * Returns a formatted accessibility label for the input string, and is
 * formatted based on the provided season and episode numbers.
 *
 * @param seasonNumber The season number associated with the label.
 * @param episodeNumber The episode number associated with the label.
 * @param suffix An optional suffix to be added to the label.
 *
 * @return The formatted accessibility label as a string.
 */
@Composable
fun String.formattedAsAccessibilityLabel(
    seasonNumber: Int? = null,
    episodeNumber: Int? = null,
    suffix: String? = null,
): String {
    val seasonPrefix = formattedLabelComposable(LabelStringIds.SeasonAccessibilityLabel)
    val episodePrefix = formattedLabelComposable(LabelStringIds.EpisodeAccessibilityLabel)
    // Both prefixes are looked up on every composition and are remember keys, so a change in the
    // prefix text rebuilds the cached label.
    return remember(this, seasonNumber, episodeNumber, suffix, seasonPrefix, episodePrefix) {
        buildString {
            append(this@formattedAsAccessibilityLabel)
            // Season and episode are added only as a pair; if just one is given, both are left
            // out.
            if (seasonNumber != null && episodeNumber != null) {
                // Example: "Title" with season 2 and episode 5 gives "Title <season> 2 <episode>
                // 5", with spaces around each prefix so a screen reader reads separate words.
                append(" ${seasonPrefix} $seasonNumber ${episodePrefix} $episodeNumber")
            }
            // The suffix comes after a comma, following any season/episode part.
            suffix?.let { append(", $suffix") }
        }
    }
}

/**
 *
 * Returns a formatted title for the input string, including the season
 * and episode numbers (if provided).
 *
 * @param seasonNumber The season number associated with the title.
 * @param episodeNumber The episode number associated with the title.
 *
 * @return The formatted title as a string.
 */
@Composable
fun String.formattedAsTitle(
    seasonNumber: Int? = null,
    episodeNumber: Int? = null,
): String {
    val seasonPrefix = formattedLabelComposable(LabelStringIds.SeasonTitleLabel)
    val episodePrefix = formattedLabelComposable(LabelStringIds.EpisodeTitleLabel)
    return remember(this, seasonNumber, episodeNumber, seasonPrefix, episodePrefix) {
        buildString {
            append(this@formattedAsTitle)
            if (seasonNumber != null && episodeNumber != null) {
                // Unlike the accessibility form, there is no space between a prefix and its number
                // here, e.g. "Title: <S>2 <E>5".
                append(": $seasonPrefix$seasonNumber $episodePrefix$episodeNumber")
            }
        }
    }
}

/**
 * Returns a formatted accessible collection title based on the type of asset.
 *
 * @return The formatted title string for an Episode asset, otherwise the plain title.
 */
@Composable
fun Collection2.getAccessibleTitle(): String {
    // Only episodes get season/episode text; every other asset type uses the plain title.
    return when (asset) {
        is Collection2.Asset.Episode -> {
            title.formattedAsAccessibilityLabel(
                seasonNumber = asset.seasonNumber,
                episodeNumber = asset.episodeNumber,
            )
        }

        else -> title
    }
}

/**
 * Generates a title for a collection based on the type of asset.
 *
 * @return A string representing the title of the collection.
 */
@Composable
fun Collection2.getTitle(): String {
    return when (asset) {
        is Collection2.Asset.Episode -> {
            title.formattedAsTitle(
                seasonNumber = asset.seasonNumber,
                episodeNumber = asset.episodeNumber,
            )
        }

        else -> title
    }
}
