/*
 * Enumerates seven playback kinds, from Live and Vod to Other.
 */
package app.cast.model

enum class PlaybackType2 {
    Live,
    Vod,
    SingleLiveEvent,
    Preview,
    Clip,
    Fer,
    Other
}
