/*
 * Renders an episode tile by filling the scaffold's two slots from the model. The top slot holds
 * an optional badge and a progress bar pinned to the bottom-start corner. The bottom slot stacks a
 * title line over a wrapping row of subtitle and age-rating metadata. Each text part is drawn only
 * when its model value is non-null and non-blank, and the age-rating part, with its bullet
 * separator, appears only while the feature flag is on. A click hands the same model back to the
 * caller.
 */
package veldador.tiles

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge169
import com.dortano.ui.collections.tilecomponents.PremiumBadge169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.collections.tilecomponents.TileSubtitle169
import com.dortano.ui.collections.tilecomponents.drawSubtitle
import com.dortano.ui.core.compose.featureflags.isEnabled
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.format.LocalTileDimensionProvider
import veldador.models.EpisodesTileModel

/**
 * The suppression covers the compound separator condition further down.
 */
@Suppress("ComplexCondition")
@Composable
fun EpisodesDiscoveryTile(
    model: EpisodesTileModel,
    onItemClick: (EpisodesTileModel) -> Unit,
    modifier: Modifier = Modifier
) {
    VeldaDorTileScaffold(
        tileData = model.tileData(),
        onClick = { onItemClick(model) },
        modifier = modifier,
        topContent = {
            if (model.isLoading()) {
                // Shown only when model.isLoading() returns true.
                PremiumBadge169()
            }

            Box(Modifier.align(Alignment.BottomStart)) {
                // Progress is passed as a lambda, so the value is read when the bar draws; a null
                // progress becomes 0f, an empty bar.
                TileProgressBar(
                    progress = { model.progress() ?: 0f },
                    modifier = Modifier.clearAndSetSemantics {
                        // clearAndSetSemantics drops the bar's own semantics and keeps only this
                        // tag for lookups in tests.
                        testTag = "tile-progress-indicator"
                    }
                )
            }
        },
        bottomContent = {
            Column {
                if (model.title().isNotNullOrBlank()) {
                    drawSubtitle(text = model.title())
                }
                // FlowRow lets the subtitle, bullet and badge wrap onto a new line when the tile
                // is too narrow.
                FlowRow {
                    if (model.subtitle().isNotNullOrBlank()) {
                        // Semantics are cleared, so accessibility services skip this subtitle.
                        TileSubtitle169(
                            title = model.subtitle(),
                            modifier = Modifier.clearAndSetSemantics { }
                        )
                    }
                    // The whole age-rating block, separator included, is skipped while the flag is
                    // off.
                    if (FeatureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles).value) {
                        // Separator between the subtitle and the age rating badge
                        if (model.subtitle().isNotNullOrBlank() &&
                            (model.labels()?.first().isNotNullOrBlank() || model.labels()?.second().isNotNullOrBlank())
                        ) {
                            // The bullet appears only with text on both sides: subtitle "S1 E2"
                            // and a first label "12" give "S1 E2 • 12", while a blank subtitle or
                            // two blank labels give no bullet.
                            Text(
                                " \u2022 ",
                                minLines = 1,
                                style = LocalTileDimensionProvider.current.metadataTextStyle()
                            )
                        }

                        // Drawn whenever the flag is on, even when labels() is null, in which case
                        // both arguments are null.
                        AgeRatingBadge169(
                            title = model.labels()?.first(),
                            subtitle = model.labels()?.second(),
                            tileDimensions = LocalTileDimensionProvider.current.metadataTextStyle()
                        )
                    }
                }
            }
        }
    )
}
