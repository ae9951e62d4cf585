/*
 * Small mappers from broadcast status and navigation strings to feature types.
 */
package com.galratec.feature.courtsidelive.ui.helper

import app.asset2.BroadcastStatus2
import com.galratec.feature.courtsidelive.ui.components.navigation.CameraSource

internal fun BroadcastStatus2.isLive() = this == BroadcastStatus2.Live

/**
 * Matching ignores case, so "MainEvent" gives MainEvent; null or unknown text falls back to
 * IsoCam.
 */
internal fun String?.toNavigationType(): CameraSource {
    return when (this?.lowercase()) {
        "mainevent" -> CameraSource.MainEvent
        "isocam" -> CameraSource.IsoCam
        "playlist" -> CameraSource.Playlist
        else -> CameraSource.IsoCam
    }
}
