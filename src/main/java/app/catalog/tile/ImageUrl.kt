/*
 * Returns the template of the first entry whose type equals the theme's value, else null.
 */
package app.catalog.tile

import app.catalog2.ImageTemplate

fun List<ImageTemplate>.findImageUrl(imageType: ImageTheme): String? {
    this.forEach {
        if (it.type == imageType.value) {
            return it.template
        }
    }
    return null
}
