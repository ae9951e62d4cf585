package video

/**
 * How the video is fitted into the player view: across the view's width (the whole picture shows,
 * bars where the shapes differ) or over the view's height (the picture fills the height, its sides
 * may be cut). The ordinal is what VideoPlayerView's videoSizeMode attribute holds.
 */
enum class VideoFitMode {
    FIT_WIDTH,
    FIT_HEIGHT,
}
