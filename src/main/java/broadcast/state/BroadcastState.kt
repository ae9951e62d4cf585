package broadcast.state

enum class BroadcastState {
    /** Broadcast is live */
    LIVE,
    /** Broadcast is REPLAY */
    REPLAY,
    /** No broadcast */
    NONE,
    /** Broadcast is upcoming */
    UPCOMING
}
