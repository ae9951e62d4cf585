package channellogo

/**
 * Sizes a channel logo's URL. In no file: written from its caller (ManhattanChannelLogoImageView
 * asks for a logo [width] px wide, up to [height] px high). The logo URLs carry the size
 * placeholders that the image URL transformers fill; a URL without them gets the size as a query.
 */
object ChannelLogoUrlBuilder {

    fun buildUrl(baseUrl: String, height: Int, width: Int): String {
        val placeholders = listOf("{width}" to "{height}", "[width]" to "[height]")
        val found = placeholders.firstOrNull { (w, _) -> baseUrl.contains(w) }
        if (found != null) {
            return baseUrl.replace(found.first, width.toString()).replace(found.second, height.toString())
        }
        val separator = if (baseUrl.contains("?")) "&" else "?"
        return "$baseUrl${separator}w=$width&h=$height"
    }
}
