/*
 * Declares an internal contract for reacting when content starts playing and for resetting
 * afterwards.
 */
package com.sky.core.player.sdk.addon.watermark.internal

internal interface AsidControllerHandler {

    fun onContentPlaying()

    fun reset()
}
