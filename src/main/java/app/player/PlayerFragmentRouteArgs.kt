/*
 * Implements PlaybackSessionInfo over a SavedStateHandle by decoding its arguments as
 * PlayerActivityRoute and forwarding four of that route's fields.
 */
package app.player

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.selnelix.domain.node.entity.Campaign
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import com.dortano.player.ui.main.view.PlaybackSessionInfo

class PlayerFragmentRouteArgs(
    savedStateHandle: SavedStateHandle
) : PlaybackSessionInfo {

    /**
     * Decoded once at construction with customSerializers, and each getter below reads this stored
     * route.
     */
    private val args = savedStateHandle.toRoute<PlayerActivityRoute>(
        typeMap = customSerializers,
    )

    override val campaign: Campaign?
        get() = args.groupCampaign
    override val playbackSource: PlaybackSource?
        get() = args.playbackSource
    override val playlistId: String?
        get() = args.playlistId
    override val coreSessionItem: CoreSessionItem?
        get() = args.coreSessionItem
}
