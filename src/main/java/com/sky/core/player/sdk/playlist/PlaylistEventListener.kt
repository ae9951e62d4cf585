/*
 * Session event listener that is also told when a playlist is prepared, activated, paused with an
 * optional error, or deactivated.
 */
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.exception.PlaylistError
import com.sky.core.player.sdk.sessionController.SessionEventListener

public interface PlaylistEventListener : SessionEventListener {
	fun onPlaylistPrepared(index: Int = -1)
	
	fun onPlaylistActivated()
	
	fun onPlaylistPaused(error: PlaylistError? = null)
	
	fun onPlaylistDeactivated()
}
