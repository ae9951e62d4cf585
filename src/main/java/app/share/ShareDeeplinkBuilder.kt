/*
 * Suspending contract that returns share text, or null when none can be built.
 */
package app.share

import app.content.ContentIdType

interface ShareDeeplinkBuilder {
    suspend fun buildShareUrl(title: String?, deeplinkType: ContentIdType, sharableId: String?): String?
}
