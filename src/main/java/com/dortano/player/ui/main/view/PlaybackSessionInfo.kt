package com.dortano.player.ui.main.view

import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.models.PlaybackSource
import com.selnelix.domain.node.entity.Campaign

/**
 * What the player screen is opened with: a session item to play, a playback source to resolve, or
 * a campaign playlist (its id and group campaign). Any of them may be absent.
 */
interface PlaybackSessionInfo {
    val coreSessionItem: CoreSessionItem?
    val playbackSource: PlaybackSource?
    val playlistId: String?
    val campaign: Campaign?
}
