/*
 * Renders a carousel tile for a clip by handing every callback, the player slot and the model to
 * the shared tile scaffold, then filling its content with a title, a clip label plus category and
 * duration metadata, and a button row. Whether the player is visible is computed once per
 * composition from hasActivePlayback for the tile's id. That value is then given to the content
 * column, the animated metadata block and the metadata row, so all three read the same state. A
 * private extension turns the duration into a localized seconds, minutes or hours label.
 */
package com.dortano.ui.collections.tiles.showcasecarousel

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ButtonRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselContentColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselGradientColor
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataColumn
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselMetadataRow
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTrailerAnimatedVisibility
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileScaffold
import com.dortano.ui.collections.tilecomponents.showcasecarousel.ShowcaseCarouselTileTitle
import com.dortano.ui.collections.tilecomponents.showcasecarousel.showcaseCarouselContentLargePadding
import com.dortano.ui.collections.tilecomponents.showcasecarousel.isPlayerVisible
import com.dortano.ui.collections.tilecomponents.showcasecarousel.toMetadataItem
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.tiles3.ShowcaseCarouselClipTileUiModel
import app.tiles3.TrackableItem
import java.time.Duration
import java.util.concurrent.TimeUnit

@Composable
private fun ShowcaseCarouselClipMetadataRow(
    category: String?,
    duration: Duration?,
    isSelected: () -> Boolean,
    isPlayerVisible: Boolean,
    modifier: Modifier = Modifier,
) {
    // listOfNotNull drops a null category and a null duration, so the row may get zero, one or two
    // items; only the category item asks for truncation.
    ShowcaseCarouselMetadataRow(
        items = listOfNotNull(category?.toMetadataItem(truncateEnabled = true), duration.formatDuration()?.toMetadataItem()),
        isSelected = isSelected,
        isPlayerVisible = isPlayerVisible,
        modifier = modifier,
    )
}

@Composable
fun ShowcaseCarouselClipTile(
    model: ShowcaseCarouselClipTileUiModel,
    isSelected: () -> Boolean,
    onTileClick: () -> Unit,
    onMoreOptionsClick: () -> Unit,
    onCtaClick: (CollectionsCtaSetUiModel.Type) -> Unit,
    onPaletteReady: (ShowcaseCarouselGradientColor) -> Unit,
    player: @Composable (ShowcaseCarouselPlayerArgs) -> Unit,
    hasActivePlayback: (id: TrackableItem.Id) -> Boolean,
    modifier: Modifier = Modifier,
) {
    // The trailing lambda is the tile's content; the scaffold receives the same callbacks, so
    // clicks and palette updates are routed there as well.
    ShowcaseCarouselTileScaffold(
        model = model,
        onTileClick = onTileClick,
        onCtaClick = onCtaClick,
        onMoreOptionsClick = onMoreOptionsClick,
        onPaletteReady = onPaletteReady,
        isSelected = isSelected,
        player = player,
        hasActivePlayback = hasActivePlayback,
        modifier = modifier,
    ) {
        // Evaluated during composition, so the visibility follows whatever hasActivePlayback
        // returns whenever this content recomposes.
        val playerVisible = isPlayerVisible(hasActivePlayback(model.id))
        ShowcaseCarouselContentColumn(playerVisible) {
            // weight(1f) with fill = false lets the title use at most the space left in the column
            // without being stretched to fill it.
            ShowcaseCarouselTileTitle(
                imageUrl = model.titleLogoUrl,
                title = model.title,
                isSelected = isSelected,
                modifier = Modifier.weight(fill = false, weight = 1f),
            )
            // The clip label and metadata are wrapped together, so both appear or disappear as one
            // animated block depending on playerVisible.
            ShowcaseCarouselTrailerAnimatedVisibility(playerVisible) {
                ShowcaseCarouselMetadataColumn {
                    Text(
                        text = formattedLabelComposable(LabelStringIds.clipLabel),
                        overflow = TextOverflow.Ellipsis,
                        style = Theme.typography.bodySmall,
                    )
                    ShowcaseCarouselClipMetadataRow(
                        category = model.category,
                        duration = model.duration,
                        isSelected = isSelected,
                        isPlayerVisible = playerVisible,
                    )
                }
            }
            // The button row gets the same CTA and more-options callbacks as the scaffold, plus a
            // fixed top gap from the title and metadata.
            ButtonRow(
                model = model,
                onCtaClick = onCtaClick,
                onMoreOptionsClick = onMoreOptionsClick,
                modifier = Modifier.padding(top = showcaseCarouselContentLargePadding),
            )
        }
    }
}

/**
 * Composable because the labels are resolved through formattedLabelComposable, so this can only be
 * called from composition.
 */
@Composable
private fun Duration?.formatDuration(): String? {
    if (this == null) return null
    // Duration.seconds drops the sub-second part, and the minute and hour counts are truncated,
    // not rounded: 125 s gives 2 minutes, 5400 s gives 1 hour, and 59.9 s gives 59 seconds.
    return when (val durationInSeconds = this.seconds) {
        // Zero and negative durations show no text
        in Long.MIN_VALUE..0L -> ""
        in 1..59 -> formattedLabelComposable(
            labelId = LabelStringIds.durationSeconds,
            smartCount = durationInSeconds.toInt(),
        )

        in 60..3599 -> formattedLabelComposable(
            labelId = LabelStringIds.durationMinutes,
            smartCount = TimeUnit.SECONDS.toMinutes(durationInSeconds).toInt(),
        )

        else -> formattedLabelComposable(
            labelId = LabelStringIds.durationHours,
            smartCount = TimeUnit.SECONDS.toHours(durationInSeconds).toInt(),
        )
    }
}
