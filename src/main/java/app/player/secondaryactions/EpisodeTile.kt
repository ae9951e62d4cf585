/*
 * Renders an episode tile by building a detail line from season, episode and an optional duration,
 * then handing it to the shared tile scaffold.
 */
package app.player.secondaryactions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.catalog2.Duration2
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItem

internal object EpisodeTile {

    @Composable
    fun episodeTile(item: SecondaryActionItem.Episode, modifier: Modifier = Modifier) {
        // A null duration leaves only the episode label, such as "S1 E3"; otherwise a suffix such
        // as " • 1h 5m" is appended.
        val episodeInfoLine =
            formatEpisodeLabel(item) + item.duration?.let { " • ${it.formatDuration()}" }.orEmpty()
        SecondaryActionItemTileScaffold(
            title = item.title,
            detail = episodeInfoLine,
            imageUrl = item.backgroundUrl,
            isPlaying = item.isPlaying,
            ageRating = item.ageRating,
            modifier = modifier
        )
    }

    private fun Duration2.formatDuration(): String {
        // Minutes are split into hours and a remainder: 135 gives "2h 15m", 45 gives "45m" with no
        // hour part, and null gives "0m".
        val totalMinutes = durationMinutes ?: 0L
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60

        return buildString {
            if (hours > 0) append("${hours}h ")
            append("${minutes}m")
        }
    }

    private fun formatEpisodeLabel(item: SecondaryActionItem.Episode): String {
        val s = item.seasonNumber
        val e = item.episodeNumber
        return "S$s E$e"
    }
}
