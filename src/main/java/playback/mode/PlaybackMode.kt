/*
 * Lists playback modes under two groupings: six full-playback modes and two mini-player modes.
 * PreviewMini, PictureInPicture and None belong to neither group.
 */
package playback.mode

enum class PlaybackMode {
    Vod,
    Sle,
    Linear,
    VodChannel,
    Playlist,
    Preview,
    PreviewMini,
    LinearMini,
    VodChannelMini,
    PictureInPicture,
    None;

    val isFullPlayback: Boolean
        get() = this == Vod || this == Sle || this == Linear || this == VodChannel || this == Playlist || this == Preview

    val isMiniPlayer: Boolean
        get() = this == LinearMini || this == VodChannelMini

}
