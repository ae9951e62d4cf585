/*
 * Asks for WebP images by appending image-format=webp, joined with & if the URL already has a
 * query and with ? if it does not.
 */
package com.dortano.ui.image.urltransformer

class WebpUrlTransformer : UrlTransformer {
    companion object

    private fun hasQuery(url: String) = url.contains("?")

    override fun transform(url: String) =
        url +
            (
                if (hasQuery(url)) {
                    "&"
                } else {
                    "?"
                }
            ) + "image-format=webp"
}
