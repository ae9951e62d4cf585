/*
 * Kodein type token that keeps VideoPlayerView available as a runtime generic type.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.playlist

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

internal class VideoPlayerViewTypeRef : TypeReference<VideoPlayerView>()
