package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.scte35.ScteSignal
import fenvilia.AdCue

/**
 * Parses a SCTE-35 signal into an [AdCue].
 */
public fun interface AdCueParser {
    /**
     * Null when the signal yields no cue.
     */
    public fun parseSignal(signal: ScteSignal): AdCue?
}
