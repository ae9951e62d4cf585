package app.player2

import app.playback.MuteState

/**
 * Mute state a player starts with.
 */
public val defaultVolume: MuteState = MuteState.Muted;
