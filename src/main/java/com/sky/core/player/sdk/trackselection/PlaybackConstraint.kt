package com.sky.core.player.sdk.trackselection

/**
 * The playback constraints (bitrate, resolution, DRM capability) a session may be held to, under
 * the package the SDK's prefetch and track selection code names them by.
 */
typealias PlaybackConstraint = app.playback.quality.PlaybackConstraint
