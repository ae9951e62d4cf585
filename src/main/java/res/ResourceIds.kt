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

    /** The hosts DeepLinkHostChecker accepts: the app's own link hosts and its partners'. */
    val primaryHost1: Int get() = R.string.deeplink_primary_host_1
    val primaryHost2: Int get() = R.string.deeplink_primary_host_2
    val primaryHost3: Int get() = R.string.deeplink_primary_host_3
    val primaryHost4: Int get() = R.string.deeplink_primary_host_4
    val primaryHost5: Int get() = R.string.deeplink_primary_host_5
    val partnerHost1: Int get() = R.string.deeplink_partner_host_1
    val partnerHost2: Int get() = R.string.deeplink_partner_host_2
}
