package channellogo

/**
 * The presenter of a tile's channel logo view. In no file: written from its callers
 * (ManhattanChannelLogoImageView tells it when the view is attached or its host starts).
 */
interface ManhattanChannelLogoPresenter {
    fun onAttachedToWindow()
}
