package app.verticalvideo2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
        cornerRoundness = 12,
        onClick = onClick,
        content = { PlayerContent(player, model) },
    )
}

@Composable
private fun PlayerContent(
    player: @Composable () -> Unit,
    tile: ShowcaseTileUiModel2,
) {
    // The player is drawn first so that the tile content is layered over it.
    player()
    // The flag is read only for live-stories tiles; every other tile keeps the default layout
    // without checking it.
    var liveStoriesFFOn = false
    if (tile is LiveStoriesTileUiModel) {
        liveStoriesFFOn = isEnabled(FeatureFlags, FeatureFlag2.LiveStories).value
    }
    if (liveStoriesFFOn) {
        // This cast is safe because the flag is only set to true after the is-check on this tile.
        tile as LiveStoriesTileUiModel
        // Live tiles show a badge and a relative time; replays show a full date; tiles with
        // neither show a short date.
        when (val type = tile.type) {
            is LiveStoriesTileUiModel.LiveStoriesType.Live -> {
                VerticalVideoTileContent(
                    tileModel = tile,
                    badgeType = BadgeType.Live(type.hasNewUnseenItems),
                    isContentAlignedBottom = false,
                    dateLabel = DateLabel.SecondaryDateLabel(DateLabel.DateFormat2.RelativeTime),
                )
            }

            is LiveStoriesTileUiModel.LiveStoriesType.ReplayType -> {
                VerticalVideoTileContent(
                    tileModel = tile,
                    badgeType = null,
                    isContentAlignedBottom = false,

                    dateLabel = DateLabel.PrimaryDateLabel(DateLabel.DateFormat2.FullDate),
                )
            }

            is LiveStoriesTileUiModel.LiveStoriesType.NoneType -> {
                VerticalVideoTileContent(
                    tileModel = tile,
                    badgeType = null,
                    isContentAlignedBottom = false,
                    dateLabel = DateLabel.PrimaryDateLabel(DateLabel.DateFormat2.ShortDate),
                )
            }
        }
    } else {
        // On this fallback path, only the default vertical-video model aligns its content to the
        // bottom.
        VerticalVideoTileContent(
            tileModel = tile,
            badgeType = null,
            isContentAlignedBottom = tile is DefaultVerticalVideoTileUiModel,

            dateLabel = DateLabel.PrimaryDateLabel(DateLabel.DateFormat2.ShortDate),
        )
    }
}
