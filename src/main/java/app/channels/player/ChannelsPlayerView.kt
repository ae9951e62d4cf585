package app.channels.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.StringViewId

/** One id for the channels screen's player, so the guide and fullscreen layouts show the same surface. */
private val channelsPlayerViewId = StringViewId("channels-player")

/**
 * The channels screen's video: the player surface, sized by the caller (16:9 in the guide layout).
 * The channels playback controller drives playback itself, so the surface's controller is not kept.
 */
@Composable
fun ChannelsPlayerView(modifier: Modifier = Modifier) {
    PlayerSurface(
        id = channelsPlayerViewId,
        onController = {},
        onDestroy = {},
        modifier = modifier,
    )
}
