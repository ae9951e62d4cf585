/*
 * A TypeReference subclass recording VideoPlayerView as its runtime type argument for Kodein
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.ui.VideoPlayerView
import org.kodein.type.TypeReference

class PlayerViewTypeToken : TypeReference<VideoPlayerView>()
