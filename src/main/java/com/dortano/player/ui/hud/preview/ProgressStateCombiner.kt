package com.dortano.player.ui.hud.preview

import quavitia.ProgressState

/**
 * Combines the current position and the duration into one [ProgressState],
 * or returns null while either of them is unknown.
 */
internal class ProgressStateCombiner {
    /**
     * Zero is a known value, so only null on either side yields null.
     */
    operator fun invoke(currentTimeInMillis: Long?, durationInMillis: Long?): ProgressState? =
        if (currentTimeInMillis == null || durationInMillis == null)
            /**
             * Null lets callers tell an unknown position or duration apart from a real state.
             */
            null
        else
            ProgressState(currentTimeInMillis, durationInMillis)
}
