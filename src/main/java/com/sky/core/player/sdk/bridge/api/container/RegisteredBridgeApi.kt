/*
 * Describes a registered bridge. Player state, progress and the latest error are held as state
 * flows that always have a current value, while ad break events go out on a shared flow. The
 * bridge also provides two web interfaces for messages and an initialize and release lifecycle. It
 * works out a seek direction from a progress value and dispatches events given as strings.
 */
package com.sky.core.player.sdk.bridge.api.container

import com.sky.core.player.sdk.bridge.api.container.data.AdEvent
import com.sky.core.player.sdk.bridge.api.container.data.BridgePlayerState
import com.sky.core.player.sdk.bridge.api.container.data.PlayerErrorInfo
import com.sky.core.player.sdk.bridge.api.container.data.SeekDirection
import com.sky.core.player.sdk.bridge.api.js.PlayerWebInterface
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface RegisteredBridgeApi {
    val playerStateFlow: StateFlow<BridgePlayerState>
    val progressFlow: StateFlow<Long>
    val errorFlow: StateFlow<PlayerErrorInfo?>
    val eventFlow: SharedFlow<AdEvent>
    val playerWebInterface: PlayerWebInterface
    val genericPlayerWebInterface: GenericPlayerWebInterface
    fun initialize()
    fun release()
    fun getSeekDirection(progress: Long): SeekDirection
    fun dispatchEvent(event: String)
}
