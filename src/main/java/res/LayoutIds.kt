package res

import resources.R

/** The player SDK's layouts (VideoPlayerView and the views it inflates). */
object LayoutIds {
    val videoPlayerView: Int get() = R.layout.video_player_view
    val playerView: Int get() = R.layout.video_player_surface
    val animatedPlayerView: Int get() = R.layout.video_player_animated_surface
    val contentPlaceholder: Int get() = R.layout.video_player_content_placeholder
}
