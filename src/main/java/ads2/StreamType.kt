/*
 * Lists the playback stream kinds: on-demand, live and linear.
 */
package ads2

public enum class StreamType {
    Vod,
    Live,
    Linear
}
