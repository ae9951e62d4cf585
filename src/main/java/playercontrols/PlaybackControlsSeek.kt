package playercontrols

/** Seeks to [positionMs] with the player's default precision. */
fun PlaybackControls.seek(positionMs: Long) = seekTo(positionMs)
