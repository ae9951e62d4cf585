/*
 * Turns a catalogue item's list of typed image entries into one Images value: the list is indexed
 * by type, each output slot reads one or more keys with fallbacks, and anything missing becomes an
 * empty string. mapImages does the full mapping, buildImages reuses it, and mapTileImages fills
 * only the tile and background slots. Only the poster slot depends on layout, through an
 * orientation key taken from the render hint or section name.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Image
import app.catalog2.RenderHint
import com.selnelix.domain.node.entity.common.Images

class ImagesMapper {
    fun mapImages(
        images: List<Image>,
        channelLogo: ChannelLogo?,
        renderHint: RenderHint? = null,
        sectionNavigation: String? = null,
        ignoreTitleArt: Boolean = false,
        ignorePosterUrl: Boolean = false,
    ): Images {
        val byArea = buildMap(images)
        val orientation = resolveOrientation(renderHint, sectionNavigation)

        return Images(
            landscapeUrl = byArea["landscape"]
                ?: byArea["tile"]
                .orEmpty(),
            titleArtUrl = when {
                ignoreTitleArt -> null
                else -> byArea["titleArt"] ?: byArea["titleArt169"]
            }
                .orEmpty(),
            titleArt34Url = byArea["titleArt34"]
                .orEmpty(),
            titleLogoUrl = byArea["titleLogo"]
                .orEmpty(),
            defaultUrl = byArea["landscape"]
                .orEmpty(),
            midsizeUrl = byArea["midsize"]
                .orEmpty(),
            posterUrl = when {
                ignorePosterUrl -> null
                else -> orientation?.let(byArea::get)
                    ?: byArea["poster"]
                    ?: byArea["portrait"]
            }
                .orEmpty(),
            portrait34Url = byArea["scene34"]
                .orEmpty(),
            portraitUrl = byArea["portrait"]
                .orEmpty(),
            nonTitleArt34Url = byArea["nonTitleArt34"]
                .orEmpty(),
            nonTitleArt169Url = byArea["nonTitleArt169"]
                .orEmpty(),
            channelImageUrl = channelLogo?.lightUrl
                .orEmpty(),
            channelImageUrlAlt = channelLogo?.darkUrl
                .orEmpty(),
            backgroundFocusUrl = byArea["backgroundFocus"]
                .orEmpty(),
            backgroundUnFocusUrl = byArea["backgroundUnfocus"]
                .orEmpty(),
            tileUrl = byArea["tile"]
                .orEmpty(),
            railBackgroundUrl = byArea["railBackground"]
                .orEmpty(),
            linear34Url = byArea["LINEAR_3_4"]
                .orEmpty(),
            linear169Url = byArea["16-9"]
                .orEmpty(),
            linear169SeriesUrl = byArea["16-9-SERIES"]
                .orEmpty(),
        )
    }

    fun mapTileImages(images: List<Image>): Images {
        val byArea = buildMap(images)
        return Images(
            landscapeUrl = byArea["tile"].orEmpty(),
            backgroundFocusUrl = byArea["backgroundFocus"]
                .orEmpty(),
            backgroundUnFocusUrl = byArea["backgroundUnfocus"]
                .orEmpty(),
        )
    }

    // Full image set, but with the landscape hero cleared.
    fun buildImages(
        images: List<Image>,
        channelLogo: ChannelLogo?,
        renderHint: RenderHint? = null,
        sectionNavigation: String? = null,
        ignoreTitleArt: Boolean = false,
    ): Images = mapImages(
        images = images,
        channelLogo = channelLogo,
        renderHint = renderHint,
        sectionNavigation = sectionNavigation,
        ignoreTitleArt = ignoreTitleArt,
    ).copy(landscapeUrl = "")

    /**
     * Later entries overwrite earlier ones of the same type, so for a duplicate type the last
     * image in the list wins; a null type is stored under a null key, which no lookup here reads.
     */
    private fun buildMap(images: List<Image>): Map<String?, String?> = HashMap<String?, String?>(images.size.coerceAtLeast(16)).apply {
        images.forEach { image -> put(image.type, image.url) }
    }

    private fun resolveOrientation(renderHint: RenderHint?, sectionNavigation: String?): String? {
        // Null only when both inputs are null, which leaves the poster to the poster and portrait
        // keys.
        if (renderHint == null && sectionNavigation == null) return null

        renderHint?.orientation?.let { return it }

        // Reached when there is no hint orientation; any other section, including a null one
        // alongside a hint without orientation, falls to "landscape".
        return if (sectionNavigation == "movies") {
            "portrait"
        } else {
            "landscape"
        }
    }
}
