/*
 * Declares a suspending fetch that turns a slug and content segments into a DorriLor.
 */
package app.playout3

import app.navigation.route.DorriLor

interface PlayoutSegmentFetcher {
    suspend fun fetchSegments(slug: String, playoutContentSegments: List<String>): DorriLor
}
