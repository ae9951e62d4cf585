package channellogo

/**
 * A tile's channel logo view, driven by its [ManhattanChannelLogoPresenter]. In no file: written
 * from its implementation (ManhattanChannelLogoImageView).
 */
interface ManhattanChannelLogoView {
    /** Loads the logo at [baseUrl], [height] dp high. */
    fun loadLogo(baseUrl: String, height: Int)

    fun show()

    fun hide()
}
