/*
 * Exposes the player's full-screen playout rectangle to the web interface; each execute call
 * returns whatever the player's createFullScreenRect builds.
 */
package com.sky.core.player.sdk.bridge.api.js.operations

import com.sky.core.player.sdk.bridge.api.js.data.PlayoutRect
import com.sky.core.player.sdk.bridge.internal.CoreVideoPlayer
import com.sky.core.player.sdk.bridge.internal.GenericWebInterfaceOperation

class GetFullScreenPlayoutRectOperation(private val player: CoreVideoPlayer) :
    GenericWebInterfaceOperation<PlayoutRect> {

    override fun execute(): PlayoutRect = player.createFullScreenRect()
}
