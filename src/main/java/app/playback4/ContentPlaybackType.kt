/*
 * Playback types; fromName needs an exact, case-sensitive name, else returns null.
 */
package app.playback4

enum class ContentPlaybackType {
    Linear,
    Vod,
    Preview,
    Clip,
    SingleLiveEvent,
    FullEventReplay,
    Download,
    ;

    companion object {
        fun fromName(type: String): ContentPlaybackType? = entries.find { it.name == type }
    }
}
