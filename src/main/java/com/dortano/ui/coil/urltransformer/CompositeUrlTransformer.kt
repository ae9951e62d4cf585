/*
 * Rewrites an image URL in a fixed order: size parameters first, then quality, then format, each
 * step taking the previous step's output. Only the size step is conditional; the other two always
 * run and return their input when they cannot rewrite it.
 */
package com.dortano.ui.coil.urltransformer

import android.net.Uri
import app.coil.DefaultUrlTransformer
import imageloading.toPxOrNull

internal class CompositeUrlTransformer(
    private val sizeUrlTransformer: SizeUrlTransformer,
    private val qualityUrlTransformer: QualityUrlTransformer,
    private val formatUrlTransformer: FormatUrlTransformer,
) : UrlTransformer<DefaultUrlTransformer> {
    override fun transform(url: String, size: d9.g_2, key: DefaultUrlTransformer): String {
        val imageWidth = size.b()
        val imageHeight = size.a()
        val lastPath = Uri.parse(url).lastPathSegment
        // isSvg is true only when the URL has a last path segment and oo0.q_2.v returns non-null
        // for it.
        val isSvg = lastPath?.let { oo0.q_2.v(it) } != null
        // When there are no Pixel sizes or isSvg is set, we should not transform the image
        val areImageSizesDefined = imageWidth is d9.a_2.a_3 || imageHeight is d9.a_2.a_3
        val shouldTransformWidth = areImageSizesDefined && !isSvg
        val transformedUrl = if (shouldTransformWidth) {
            sizeUrlTransformer.transform(url, imageWidth.toPxOrNull(), imageHeight.toPxOrNull())
        } else {
            url
        }
        val qualityTransformedUrl = qualityUrlTransformer.transform(transformedUrl)
        return formatUrlTransformer.transform(qualityTransformedUrl)
    }
}
