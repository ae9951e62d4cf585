/*
 * Merges two nullable image sets field by field. The receiver's URLs take precedence, and gaps are
 * filled from the other set. Null and empty strings both count as missing, so a field ends up null
 * or empty only when both sides lack it.
 */
package app.images

import com.selnelix.domain.node.entity.common.Images

// Takes each URL from this instance unless it is empty, otherwise from other.
fun Images?.merge(other: Images?): Images? {
    // With both sides null there is nothing to merge, so the result is null.
    if (this == null && other == null) return null
    // If only one side is non-null, that same instance is returned as is, and no new object is
    // built.
    if (this == null) return other
    if (other == null) return this
    // Example: if the receiver's posterUrl is "" and the other's is "p.jpg", the result gets
    // "p.jpg". A receiver tileUrl of "t.jpg" wins whatever the other holds. defaultUrl is tested
    // for emptiness alone, while every other field also treats null as missing.
    return Images(
        defaultUrl = if (this.defaultUrl.isNotEmpty()) this.defaultUrl else other.defaultUrl,
        titleArtUrl = if (this.titleArtUrl.isNullOrEmpty()) other.titleArtUrl else this.titleArtUrl,
        titleArt34Url = if (this.titleArt34Url.isNullOrEmpty()) other.titleArt34Url else this.titleArt34Url,
        titleLogoUrl = if (this.titleLogoUrl.isNullOrEmpty()) other.titleLogoUrl else this.titleLogoUrl,
        landscapeUrl = if (this.landscapeUrl.isNullOrEmpty()) other.landscapeUrl else this.landscapeUrl,
        midsizeUrl = if (this.midsizeUrl.isNullOrEmpty()) other.midsizeUrl else this.midsizeUrl,
        posterUrl = if (this.posterUrl.isNullOrEmpty()) other.posterUrl else this.posterUrl,
        portrait34Url = if (this.portrait34Url.isNullOrEmpty()) other.portrait34Url else this.portrait34Url,
        portraitUrl = if (this.portraitUrl.isNullOrEmpty()) other.portraitUrl else this.portraitUrl,
        nonTitleArt34Url = if (this.nonTitleArt34Url.isNullOrEmpty()) other.nonTitleArt34Url else this.nonTitleArt34Url,
        nonTitleArt169Url = if (this.nonTitleArt169Url.isNullOrEmpty()) other.nonTitleArt169Url else this.nonTitleArt169Url,
        channelImageUrlAlt = if (this.channelImageUrlAlt.isNullOrEmpty()) other.channelImageUrlAlt else this.channelImageUrlAlt,
        channelImageUrl = if (this.channelImageUrl.isNullOrEmpty()) other.channelImageUrl else this.channelImageUrl,
        backgroundFocusUrl = if (this.backgroundFocusUrl.isNullOrEmpty()) other.backgroundFocusUrl else this.backgroundFocusUrl,
        backgroundUnFocusUrl = if (this.backgroundUnFocusUrl.isNullOrEmpty()) other.backgroundUnFocusUrl else this.backgroundUnFocusUrl,
        tileUrl = if (this.tileUrl.isNullOrEmpty()) other.tileUrl else this.tileUrl,
        railBackgroundUrl = if (this.railBackgroundUrl.isNullOrEmpty()) other.railBackgroundUrl else this.railBackgroundUrl,
        linear34Url = if (this.linear34Url.isNullOrEmpty()) other.linear34Url else this.linear34Url,
        linear169Url = if (this.linear169Url.isNullOrEmpty()) other.linear169Url else this.linear169Url,
        linear169SeriesUrl = if (this.linear169SeriesUrl.isNullOrEmpty()) other.linear169SeriesUrl else this.linear169SeriesUrl,
    )
}
