/*
 * Enum of the same five player states that ConvivaPlayerStates exposes as strings.
 */
package app.conviva

enum class PlayerState2 {

    STOPPED,
    PLAYING,
    BUFFERING,
    PAUSED,
    UNKNOWN;
}
