/*
 * Declares a suspending position lookup that accepts a missing player and may return null.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.csaiadprovider

import com.comcast.helio.api.HelioVideoEngine

/**
 * Obtains the player's playback position.
 */
interface LiveCSAIPlayerPositionProvider {
    suspend fun obtainPlayerPosition(player: HelioVideoEngine?): Long?
}
