package com.dortano.feature.channels.ui.legacy

import playback.session2.PlaybackState

/**
 * Whether the player state counts as "active": waiting for content, playing or paused.
 */
internal val PlaybackActiveCheck: suspend (PlaybackState) -> Boolean =
    { it.isWaitingForContent() || it == PlaybackState.PLAYING || it == PlaybackState.PAUSED }
