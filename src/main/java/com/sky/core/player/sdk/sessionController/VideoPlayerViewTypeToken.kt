/*
 * A TypeReference subclass whose superclass type argument records VideoPlayerView for Kodein
 * bindings.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

class VideoPlayerViewTypeToken : TypeReference<VideoPlayerView>()
