package com.dortano.legacy.monolith.player

import android.os.Parcelable
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.player.model.VideoMetaData
import com.dortano.player.model.session.PlaybackOrigin
import kotlinx.parcelize.Parcelize

/**
 * Class which holds the configuration parameters for the navigation to the player screen.
 */
sealed class PlayerNavigationParams : Parcelable {

    /**
     * Class which contains the configuration parameters to navigate to the player.
     *
     * @param videoMetadata Metadata of the video to play.
     * @param playbackOrigin Origin of the playback.
     */
    @Parcelize
    data class Play(
        val videoMetadata: VideoMetaData,
        val playbackOrigin: PlaybackOrigin,
    ) : PlayerNavigationParams()

    /**
     * Class which contains the configuration parameters to navigate to the player for a playlist.
     */
    @Parcelize
    data class Playlist(
        val id: String,
        val groupCampaign: Campaign?,
    ) : PlayerNavigationParams()
}
