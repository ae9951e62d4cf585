package res

import resources.R

/** The styleable attributes of the player SDK's VideoPlayerView. */
object StyleableIds {
    val VideoPlayerView: IntArray get() = R.styleable.VideoPlayerView
    val VideoPlayerView_videoSizeMode: Int get() = R.styleable.VideoPlayerView_videoSizeMode
}
