/*
 * Exception for playlist failures, optionally carrying the PreloadException that caused it.
 */
package com.sky.core.player.sdk.exception

import androidx.media3.exoplayer.source.preload.PreloadException

public class PlaylistError(override val message: String, override val cause: PreloadException? = null) : Exception(message, cause)
