/*
 * Playback states, with helpers that group the two terminal failure states and the two
 * content-waiting states.
 */
package playback.session2

enum class PlaybackState {
    WAITING_FOR_CONTENT,
    WAITING_FOR_CONTENT_ON_VPF,
    KILLED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING,
    ERRORED;

    fun isErrorOrKilled() = this == ERRORED || this == KILLED

    fun isWaitingForContent() = this == WAITING_FOR_CONTENT || this == WAITING_FOR_CONTENT_ON_VPF
}
