/*
 * Renders a clip tile through TileScaffold169, with the scaffold's isPlaceholder flag always set
 * to true. An optional premium badge goes in the start-top slot, and a column holds the duration
 * and title labels. The duration's seconds and nanos are combined into a kotlin Duration, then
 * formatted as a clock string that is remembered per duration value. The same combined duration
 * also yields a spoken accessibility label for that subtitle.
 */
package clip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.zIndex
import app.format.durationAsAccessibilityLabel
import app.tiles3.ClipTile169UiModel
import com.dortano.core.common.extensions.toClockString
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileScaffold169
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun ClipTile169(
    model: ClipTile169UiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on model.duration, so the text is rebuilt only when the duration changes; it is null
    // when there is no duration.
    val durationText = remember(model.duration) {
        // Whole seconds and the nano part are summed, so seconds = 90 and nano = 500000000 give
        // 90.5 seconds before formatting.
        model.duration?.let {
            (it.seconds.toDuration(DurationUnit.SECONDS) + it.nano.toDuration(DurationUnit.NANOSECONDS))
                .toClockString(hideHoursFieldWhenZero = true)
        }
    }

    TileScaffold169(
        backgroundImageUrl = model.backgroundImageUrl,
        id = model.id,
        isPlaceholder = true,
        modifier = modifier,
        onClick = onClick,
        startTop = {
            if (model.showPremiumBadge) {
                PremiumBadge169()
            }
        },
        // Labels
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (durationText != null) {
                    // This is non-null here because durationText is derived from the same
                    // model.duration, and is non-null only when the duration is.
                    val duration = model.duration!!
                    val accessibilityLabel = (
                        duration.seconds.toDuration(DurationUnit.SECONDS) +
                            duration.nano.toDuration(DurationUnit.NANOSECONDS)
                        ).durationAsAccessibilityLabel()
                    TileSubtitle169(
                        title = durationText,
                        modifier = Modifier.semantics {
                            // Screen readers announce the accessibility label instead of the
                            // clock-style text.
                            contentDescription = accessibilityLabel
                        },
                    )
                }
                // A null or empty title produces no subtitle.
                if (model.title.isNotNullOrEmpty()) {
                    // A zIndex of -1 draws the title beneath its siblings in the column.
                    TileSubtitle169(
                        title = model.title,
                        modifier = Modifier.zIndex(zIndex = -1f),
                    )
                }
            }
        },
    )
}
