/*
 * Maps a player playback type, optionally refined by a metadata subtype, to one of a fixed set of
 * content categories, each holding its own private string value.
 */
package playback2

import app.metadata.model.VideoMetadata
import com.sky.core.player.sdk.common.ovp.PlaybackType

enum class ContentType2(private val raw: String) {

    Vod("vod"),
    Live("live"),
    Linear("linear"),
    ExclusiveChannel("exclusiveChannel"),
    FullEpisodePlayer("fullEpisodePlayer"),
    Movie("movie"),
    ShortForm("shortform"),
    /**
     * Preview is stored with the string "trailer", not a string matching its constant name.
     */
    Preview("trailer"),
    VerticalClip("verticalClip"),
    FullEventReplay("fullEventReplay");

    companion object Resolver {

        /**
         * The subtype only matters for Linear and VOD, for example VOD with Movie gives Movie
         * while VOD with a null subtype gives Vod; this expression `when` has no else, so it
         * covers every PlaybackType case.
         */
        fun resolve(playbackType: PlaybackType, subType: VideoMetadata.SubType?) = when (playbackType) {
            PlaybackType.Linear -> when(subType) {
                VideoMetadata.SubType.ExclusiveChannel -> ExclusiveChannel
                else -> Linear
            }

            PlaybackType.VOD -> when (subType) {
                VideoMetadata.SubType.FullEpisodePlayer -> FullEpisodePlayer
                VideoMetadata.SubType.Movie -> Movie
                else -> Vod
            }

            PlaybackType.Preview ->  Preview
            PlaybackType.Clip -> ShortForm
            PlaybackType.SingleLiveEvent -> Live
            PlaybackType.FullEventReplay -> FullEventReplay
            // Downloads resolve to plain Vod whatever the subtype is.
            PlaybackType.Download -> Vod
            PlaybackType.VerticalClip -> VerticalClip
        }
    }
}
