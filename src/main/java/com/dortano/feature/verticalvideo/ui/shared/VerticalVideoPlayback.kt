package com.dortano.feature.verticalvideo.ui.shared

import com.dortano.player.controllers.AudioController

/**
 * Provides control over the mute state of video playback.
 */
interface VerticalVideoPlayback : AudioController
