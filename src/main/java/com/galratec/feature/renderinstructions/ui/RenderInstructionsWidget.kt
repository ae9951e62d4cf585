/*
 * Read-only contract for the data a render-instructions widget exposes: mostly nullable text
 * fields, a few non-null flags, a required post-purchase destination and a content type.
 */
package com.galratec.feature.renderinstructions.ui

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType

@Instrumented
interface RenderInstructionsWidget {
    val title: String?
    val subtitle: String?
    val imageUrl: String?
    val description: String?
    val slug: String?
    val channel: String?
    val genreList: List<String>?
    val isFree: Boolean
    val rating: String?
    val isLive: Boolean
    val duration: String?
    val releaseYear: String?
    val postPurchaseDestination: PostPurchaseDestination
    /**
     * Null here is distinct from an empty list.
     */
    val segments: List<String>?
    val isSubscribed: Boolean
    val category: String?
    val actionLabel: String?
    val isRestricted: Boolean
    val contentType: ContentType
}
