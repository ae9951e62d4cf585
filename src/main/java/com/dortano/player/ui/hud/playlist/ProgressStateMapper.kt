/*
 * Builds a ProgressState from a current time and a playlist's length, both in milliseconds.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.player.model.sessionitem.HudMetadata
import quavitia.ProgressState

class ProgressStateMapper {

    /**
     * A null duration stays null, and 90 seconds becomes 90000; a null current time is passed
     * through unchanged.
     */
    operator fun invoke(
        currentTimeInMillis: Long?,
        playlist: HudMetadata.Playlist
    ) = ProgressState(
        currentTimeInMillis = currentTimeInMillis,
        // The playlist duration is in seconds.
        durationInMillis = playlist.durationSeconds()?.let { it * 1000 }
    )

}
