/*
 * Maps raw strings onto the video experience and video initiate enums, then derives the playback
 * mode from both.
 */
package com.dortano.player.extensions

import com.dortano.player.models.Session
import com.dortano.player.models.Session.Info.VideoExperience
import com.dortano.player.models.Session.Info.VideoInitiate
import com.sky.core.player.sdk.common.PlaybackMode

/**
 * Resolve [PlaybackMode] from [Session.Info.VideoInitiate] and [videoExperience].
 */
internal fun Session.Info.VideoInitiate.resolvePresentationMode(videoExperience: String?): PlaybackMode {
    // A null or unknown string falls back to None, and None is neither Channels nor Playlist.
    val experience = videoExperience.parseInfoType()
    return when {
        // VelletixLivePip is checked first, so it is shown as an accessory even when auto-played.
        experience == VideoExperience.VelletixLivePip -> PlaybackMode.ACCESSORY

        // For example, AutoPlay with None gives AUTO_PLAY, while AutoPlay with Playlist falls
        // through to MAIN.
        this == VideoInitiate.AutoPlay && experience.isNotChannelOrPlaylist() -> PlaybackMode.AUTO_PLAY

        else -> PlaybackMode.MAIN
    }
}

private fun VideoExperience.isNotChannelOrPlaylist() =
    this !in listOf(
        VideoExperience.Channels,
        VideoExperience.Playlist,
    )

private fun String?.parseInfoType() =
    VideoExperience.entries.find { it.value == this } ?: VideoExperience.None

/**
 * Unlike parseInfoType, this takes a non-null string and defaults to Manual when no entry's value
 * matches it.
 */
internal fun String.parseInfoSource() =
    VideoInitiate.entries.find { it.value == this } ?: VideoInitiate.Manual
