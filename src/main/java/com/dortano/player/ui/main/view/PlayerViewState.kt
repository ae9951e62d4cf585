package com.dortano.player.ui.main.view

import com.sky.core.player.sdk.ui.VideoSizeMode

/**
 * The player view's state: how the video is scaled (null until a scale is known) and whether the
 * mobile data warning dialog is shown.
 */
data class PlayerViewState(
    val videoScaleStatus: VideoSizeMode? = null,
    val showMobileDataWarningDialog: Boolean = false,
)
