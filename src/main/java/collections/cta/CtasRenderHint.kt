/*
 * Pairs optional keys naming a CTA set and a context menu.
 */
package collections.cta

data class CtasRenderHint(
    val ctaSetKey: String?,
    val contextMenuKey: String?
)
