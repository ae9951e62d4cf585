package com.velnodex.hls.player;

/**
 * Playback state reported by the video player with each {@link PlayerState}.
 */
public enum PlaybackState
{
    INITIALISING,
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING_START,
    BUFFERING_END,
    PLAYHEAD_UPDATE
}
