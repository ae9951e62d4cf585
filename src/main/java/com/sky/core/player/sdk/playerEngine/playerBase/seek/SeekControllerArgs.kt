/*
 * Wraps a single playback type in a data class with value equality.
 */
package com.sky.core.player.sdk.playerEngine.playerBase.seek

import com.sky.core.player.sdk.common.ovp.PlaybackType

data class SeekControllerArgs(val playbackType: PlaybackType)
