/*
 * Contract for a player engine that loads session items ahead of playback for a given duration,
 * removes them singly or all together, and manages preload listeners.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.playlist.PreloadListener

interface PreloadPlayerEngineItem {

    fun preloadItem(sessionItem: SessionItem?, playoutResponse: PlayoutResponse?, preloadDuration: Long)

    fun removePreloadedItem(sessionItem: SessionItem?, playoutResponse: PlayoutResponse?): Boolean

    fun removeAllPreloadedItems()

    fun addPreloadListener(listener: PreloadListener?)

    fun removePreloadListener(listener: PreloadListener?)

    var buildPlayerForPreload: Boolean
}
