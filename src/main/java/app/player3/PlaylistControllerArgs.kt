package app.player3

import com.sky.core.player.sdk.playlist.PlaylistListener
import com.sky.core.player.sdk.playlist.PlaylistState
import kotlin.Pair as Pair2

// Arguments bundling for creating a PlaylistController
data class PlaylistControllerArgs(
    val sessions: List<Pair2<SessionItemBase, SessionMetadata>>,
    val options: SessionOptions,
    val initialState: PlaylistState,
    val initialIndex: Int,
    val listener: PlaylistListener?
)
