/*
 * Lets callers ask for one session item to be preloaded.
 */
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.data.SessionItem

public interface PreloadSessionController {
	fun preload(sessionItem: SessionItem)
}
