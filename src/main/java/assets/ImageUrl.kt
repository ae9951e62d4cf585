package assets

import app.catalog2.Image

/**
 * The url of the first image of the given [type] (for example "landscape"); null when the list
 * holds no image of that type or that image has no url.
 */
fun getImageUrl(images: List<Image>, type: String): String? =
    images.firstOrNull { it.type == type }?.url
