/*
 * Enum of thirteen player interaction events, mostly started and ended pairs, plus two ten-second
 * skips and a binge decline.
 */
package com.sky.core.player.sdk.common.session

enum class ExternalEventType {
    REWIND_STARTED,
    REWIND_ENDED,
    FAST_FORWARD_STARTED,
    FAST_FORWARD_ENDED,
    REWIND_10_SECONDS,
    FAST_FORWARD_10_SECONDS,
    FULLSCREEN_STARTED,
    FULLSCREEN_ENDED,
    IN_FOCUS_STARTED,
    IN_FOCUS_ENDED,
    SHOW_CONTROLS_STARTED,
    SHOW_CONTROLS_ENDED,
    BINGE_DECLINED
}
