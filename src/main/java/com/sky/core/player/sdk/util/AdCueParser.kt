package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.scte35.ScteSignal
import fenvilia.AdCue

/**
 * Parses a SCTE-35 signal into an [AdCue].
 */
public fun interface AdCueParser {
    /**
     * The return type is non-null, so every signal must produce a cue.
     */
    public fun parseSignal(signal: ScteSignal): AdCue
}
