package app.catalog3

import app.navigation.route.DorriLor

/**
 * Suspending lookup keyed by a show slug, yielding a DorriLor.
 */
internal interface ShowBySlugRepository {
    suspend fun fetchShowBySlug(slug: String): DorriLor
}
