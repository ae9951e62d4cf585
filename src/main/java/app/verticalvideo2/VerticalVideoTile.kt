/*
 * Renders a 9:16 vertical video tile with 12dp corners and click handling. The player slot is
 * drawn first, followed by an overlay whose badge, flags and date label depend on the tile type
 * and the LiveStories feature flag. PlayerContent chooses between four overlay configurations:
 * three for live-stories tiles while the flag is on, and one for every other case.
 */
package app.verticalvideo2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.tiles3.DefaultVerticalVideoTileUiModel
import app.tiles3.LiveStoriesTileUiModel
import app.tiles3.ShowcaseTileUiModel2
import com.dortano.ui.collections.tilecomponents.TileScaffold
import com.dortano.ui.collections.tiles.verticalvideo.components.DateLabel
import com.dortano.ui.collections.tiles.verticalvideo.components.VerticalVideoTileContent
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.components.BadgeType

@Composable
fun VerticalVideoTile(
    model: ShowcaseTileUiModel2,
    onClick: () -> Unit,
    player: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    TileScaffold(
        model.id,
        null,
        modifier = modifier,
        aspectRatio = AspectRatio.NineBySixteen,
        cornerSize = 12.dp,
        onClick = onClick,
        content = { PlayerContent(player, model) },
    )
}

@Composable
private fun PlayerContent(
    player: @Composable () -> Unit,
    tile: ShowcaseTileUiModel2,
) {
    player()
    // The flag is read only for live-stories tiles, so other tiles never query it and always take
    // the else branch.
    var liveStoriesFFOn = false
    if (tile is LiveStoriesTileUiModel) {
        liveStoriesFFOn = FeatureFlags.isEnabled(FeatureFlag2.LiveStories).value
    }
    if (liveStoriesFFOn) {
        // This cast cannot fail, because liveStoriesFFOn can only be true inside the type check
        // above.
        tile as LiveStoriesTileUiModel
        // Live shows a live badge that carries the unseen-items marker, with a secondary
        // relative-time label. Replay shows a primary full date and no badge. None shows a primary
        // short date and no badge.
        when (val type = tile.type) {
            is LiveStoriesTileUiModel.LiveStoriesType.Live -> {
                VerticalVideoTileContent(
                    model = tile,
                    badgeType = BadgeType.Live(type.hasNewUnseenItems),
                    showFlags = false,
                    labelLayout = DateLabel.SecondaryDateLabel(DateLabel.DateFormat.RelativeTime),
                )
            }

            is LiveStoriesTileUiModel.LiveStoriesType.Replay -> {
                VerticalVideoTileContent(
                    model = tile,
                    badgeType = null,
                    showFlags = false,

                    labelLayout = DateLabel.PrimaryDateLabel(DateLabel.DateFormat.FullDate),
                )
            }

            is LiveStoriesTileUiModel.LiveStoriesType.None -> {
                VerticalVideoTileContent(
                    model = tile,
                    badgeType = null,
                    showFlags = false,
                    labelLayout = DateLabel.PrimaryDateLabel(DateLabel.DateFormat.ShortDate),
                )
            }
        }
    } else {
        // Live-stories tiles reach this branch when the flag is off, and they render like ordinary
        // tiles. Flags appear only for DefaultVerticalVideoTileUiModel.
        VerticalVideoTileContent(
            model = tile,
            badgeType = null,
            showFlags = tile is DefaultVerticalVideoTileUiModel,

            labelLayout = DateLabel.PrimaryDateLabel(DateLabel.DateFormat.ShortDate),
        )
    }
}
