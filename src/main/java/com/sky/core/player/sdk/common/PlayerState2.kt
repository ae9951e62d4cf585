package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Enumeration of possible player states, each with a numeric [code].
 */

@Instrumented
enum class PlayerState2(val code: Int) {
    /**
     * The code value is set explicitly for each constant and matches the ordinal here, so
     * reordering needs the code kept as is.
     */
    Null(0),
    Loading(1),
    Playing(2),
    Paused(3),
    Seeking(4),
    Buffering(5),
    Stopped(6),
    Finished(7);
}
