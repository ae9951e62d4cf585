/*
 * Enumerates the seven playback methods a PlaybackAssetExperience can declare.
 */
package app.asset2

public enum class PlaybackMethod {
    Clip,
    Event,
    Linear,
    Playlist,
    Trailer,
    Vod,
    VodChannel,
}
