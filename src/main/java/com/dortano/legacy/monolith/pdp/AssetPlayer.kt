/*
 * Contract for a player that takes a session item, emits AssetToPlay values as a flow, seeks to a
 * position and clears.
 */
package com.dortano.legacy.monolith.pdp

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow

internal interface AssetPlayer {

    fun observeEvents(): Flow<AssetToPlay>

    suspend fun setAsset(
        asset: CoreSessionItem,
        forceAutoPlay: Boolean = false,
        startAutomatically: Boolean = true,
    )

    fun seekTo(pos: Long?)

    fun clear()
}
