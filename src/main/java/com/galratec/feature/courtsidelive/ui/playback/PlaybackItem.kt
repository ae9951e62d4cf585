package com.galratec.feature.courtsidelive.ui.playback

import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource
import com.dortano.player.ui.ViewId

/**
 * The view id of one VelletixLive player view: its item id and the camera it shows (null when
 * the view has no camera, so it has no counterpart camera to stop).
 */
data class PlaybackItem(
    val id: String,
    val cameraSource: CameraSource? = null,
) : ViewId
