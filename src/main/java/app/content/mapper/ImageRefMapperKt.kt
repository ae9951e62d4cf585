/*
 * Copies a render hint's two CTA sets into a new ImageRef.
 */
package app.content.mapper

import app.catalog.model.RenderHint
import app.collections.ui.ImageRef

internal fun RenderHint.toImageRef() = ImageRef(
    ctaSet = ctaSet,
    contextMenuCtaSet = contextMenuCtaSet,
)
