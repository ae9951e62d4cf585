/*
 * Defines the navigation event the download drawer can emit: OpenPlayer carries the video metadata
 * and the playback origin needed to open the player.
 */
package com.dortano.legacy.monolith.drawermenu.downloads

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.player.model.VideoMetaData
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationIntent

@Instrumented
sealed interface DownloadDrawerEvent : NavigationIntent {
    data class OpenPlayer(
        val videoMetadata: VideoMetaData,
        val playbackOrigin: PlaybackOrigin,
    ) : DownloadDrawerEvent
}
