/*
 * Draws the channel line of a showcase carousel tile: a row holding an optional live badge and an
 * optional channel name. The row is hidden from accessibility while the tile is not selected.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * The single live event tile's channel line: the live badge while the event is airing, then the
 * channel name. With neither, nothing is drawn.
 */
@Composable
fun ChannelAgeRating(
    channelName: String?,
    isAiring: Boolean,
    isSelected: () -> Boolean,
    modifier: Modifier = Modifier,
) {
    // Returns before emitting anything: a tile that is not airing and has a null, empty or blank
    // name (such as "  ") gets no row at all.
    if (!isAiring && channelName.isNullOrBlank()) return
    // withSelectedSemantics calls isSelected inside the semantics block and hides the row when it
    // returns false.
    Row(
        modifier = modifier
            .testTag("showcase-carousel-tile-channel")
            .withSelectedSemantics(isSelected),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge is emitted first, so it sits at the row's start, 8dp before the name.
        if (isAiring) {
            ShowcaseCarouselTileLiveBadge(label = formattedLabelComposable(LabelStringIds.liveBadge))
        }
        // A blank name is skipped even while airing, so isAiring true with "" shows the badge
        // alone.
        if (!channelName.isNullOrBlank()) {
            // Limited to one line, ending in an ellipsis when too long.
            Text(
                text = channelName,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = Theme.typography.bodySmall,
            )
        }
    }
}
