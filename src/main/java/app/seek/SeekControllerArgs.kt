/*
 * Wraps a single PlaybackType value in a data class, giving value equality and copy.
 */
package app.seek

import com.sky.core.player.sdk.common.ovp.PlaybackType

data class SeekControllerArgs(val playbackType: PlaybackType)
