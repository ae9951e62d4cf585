/*
 * Renders a recommendation tile in the same scaffold, with an optional badge in the top slot. The
 * bottom slot holds the title above one metadata row built from episode info, labels, subtitle and
 * duration. A click hands the model back to the caller.
 */
package veldador.tiles

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileMetadataRow169
import com.dortano.ui.collections.tilecomponents.drawSubtitle
import app.format.LocalTileDimensionProvider
import veldador.models.RecommendationsTileModel
import ui.common.AgeRatingUiModel

@Composable
fun RecommendationsDiscoveryTile(
    model: RecommendationsTileModel,
    onItemClick: (RecommendationsTileModel) -> Unit,
    modifier: Modifier = Modifier
)  {
    VeldaDorTileScaffold(
        tileData = model.tileData(),
        onClick = {
            onItemClick(model)
        },
        modifier = modifier,
        topContent = {
            if (model.isLoading()) {
                // Shown only when model.isLoading() returns true.
                PremiumBadge169()
            }
        },
        bottomContent = {
            Column {
                // Drawn without a blank check, unlike the episode tile's title.
                drawSubtitle(
                    text = model.title(),
                    modifier = Modifier.semantics {
                        // Accessibility services announce the title through this description.
                        contentDescription = model.title()
                    }
                )

                // The row gets the episode name and count as title and subtitle; items may hold
                // nulls, since a null subtitle passes through and a missing duration stays null
                // through ?.toString().
                TileMetadataRow169(
                    title = model.episodeInfo()?.name(),
                    subtitle = model.episodeInfo()?.count(),
                    ageRating = model.labels()?.let {
                        // A null labels() gives a null ageRating; otherwise the pair's first and
                        // second become name and rating.
                        AgeRatingUiModel(
                            name = it.first(),
                            rating = it.second()
                        )
                    },
                    items = listOf(model.subtitle(), model.duration()?.toString()),
                    tileDimensions = LocalTileDimensionProvider.current.metadataTextStyle()
                )
            }
        }
    )
}
