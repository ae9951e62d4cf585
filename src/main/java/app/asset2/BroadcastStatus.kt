package app.asset2

/** Broadcast status of the asset. */
enum class BroadcastStatus {
    /**
     * Asset that has been cancelled and is no longer scheduled to broadcast.
     */
    Cancelled,

    /**
     * Asset that has completed broadcasting.
     */
    Concluded,

    /**
     * Live linear stream that has been delayed.
     */
    Delayed,

    /**
     * Asset that is no longer available.
     */
    Expired,

    /**
     * Live linear stream that is currently playing out.
     */
    Live,

    /**
     * Replay of a previously broadcast asset.
     */
    Replay,

    /**
     * Asset that is scheduled to play in the future.
     */
    Upcoming,
}
