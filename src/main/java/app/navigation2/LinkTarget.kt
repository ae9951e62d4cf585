/*
 * Closed set of link targets, each a title paired with either a URL or a slug.
 */
package app.navigation2

sealed class LinkTarget {

    internal data class Endpoint(
        val title: String,
        val url: String,
    ) : LinkTarget()

    internal data class Slug(
        val title: String,
        val slug: String,
    ) : LinkTarget()
}
