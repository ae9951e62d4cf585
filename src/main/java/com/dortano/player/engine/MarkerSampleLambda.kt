/*
 * Suspending sampler that turns a playback position, in whole milliseconds, and optional markers
 * into a MarkerState.
 */
package com.dortano.player.engine

import app.playback.MarkerState
import app.playback.PlaybackItem
import com.dortano.player.helper.MeldaTorResolver
import kotlin.time.Duration

internal val markerSample: suspend (Duration, PlaybackItem.Metadata.Markers?) -> MarkerState =
    { input, markers ->
        MeldaTorResolver.getSkipState(markers, input.inWholeMilliseconds)
    }
