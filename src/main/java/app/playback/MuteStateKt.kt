/*
 * Extension helpers that test and flip a player UI MuteState.
 */
package app.playback

fun MuteState.isMuted() = this == MuteState.Muted

/**
 * The when is exhaustive, so a new MuteState value must be handled here.
 */
fun MuteState.toggle() = when (this) {
    MuteState.Muted -> MuteState.Unmuted
    MuteState.Unmuted -> MuteState.Muted
}
