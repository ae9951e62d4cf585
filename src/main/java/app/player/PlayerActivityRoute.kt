/*
 * Holds the optional arguments of the player route, and every one defaults to null. The SerialName
 * values fix the route's class name and the keys coreSessionItemKey and LIST_ID, independent of
 * the Kotlin property names.
 */
package app.player

import com.selnelix.domain.node.entity.Campaign
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import com.dortano.player.ui.main.view.PlaybackSessionInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation route for starting PlayerActivity.
 */

@Serializable
@SerialName("com.galratec.navigation.ui.navigation.player.PlayerActivityRoute")
data class PlayerActivityRoute(
    @SerialName("coreSessionItemKey")
    override val coreSessionItem: CoreSessionItem? = null,
    override val playbackSource: PlaybackSource? = null,
    @SerialName("LIST_ID")
    override val playlistId: String? = null,
    val groupCampaign: Campaign? = null,
) : PlaybackSessionInfo {
    /**
     * Exposes groupCampaign under the PlaybackSessionInfo name. It has no backing field, so it is
     * not serialized a second time.
     */
    override val campaign: Campaign?
        get() = groupCampaign
}
