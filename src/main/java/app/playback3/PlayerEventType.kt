/*
 * Player UI events: start and end pairs for seeking, fullscreen, focus and controls, plus single
 * ten-second skips and a declined binge.
 */
package app.playback3

enum class PlayerEventType {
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
