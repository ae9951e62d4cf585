package res

import resources.R

/** The view ids of the player SDK's VideoPlayerView layout. */
object ResourceIds {
    val contentFrame: Int get() = R.id.video_player_content_frame
    val mainContentViewStub: Int get() = R.id.video_player_main_content_stub
    val playerViewStub: Int get() = R.id.video_player_player_view_stub
    val overlayContainer: Int get() = R.id.video_player_overlay_container
    val debugVideoViewStub: Int get() = R.id.video_player_debug_view_stub
    val debugVideoView: Int get() = R.id.video_player_debug_view

    /** The deeplink address parts StringResourceProvider reads: host, scheme and path prefix. */
    val label: Int get() = R.string.deeplink_host
    val title: Int get() = R.string.deeplink_scheme
    val prefix: Int get() = R.string.deeplink_path_prefix
}
