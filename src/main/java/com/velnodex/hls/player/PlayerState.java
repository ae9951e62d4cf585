package com.velnodex.hls.player;

/**
 * State of the video player: current playhead position and playback state.
 */
public final class PlayerState
{
    /**
     * Constructor for PlayerState.
     *
     * @param playbackState    {@link PlaybackState}
     * @param playbackPosition current playhead position
     */
    public PlayerState( PlaybackState playbackState, Integer playbackPosition )
    {
        // The position is a boxed Integer and is stored as given, so it may be null.
        mPlaybackPosition = playbackPosition;
        mPlaybackState = playbackState;
    }

    public final Integer mPlaybackPosition;
    public final PlaybackState mPlaybackState;
}
