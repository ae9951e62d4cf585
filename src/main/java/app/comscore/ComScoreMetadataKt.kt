/*
 * Turns a ComScoreEvent into comScore SDK metadata objects. Content metadata is tagged with a
 * content type code. Ad metadata is tagged with an ad break type and may be linked to related
 * content. Both carry the event's labels as custom labels.
 */
package app.comscore

import analytics.comscore.ComScoreEvent
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata

private fun ComScoreEvent.buildAdvertisementMetadata(
    adType: AdBreakType,
    relatedContentMetadata: ContentMetadata?
): AdvertisementMetadata {
    return AdvertisementMetadata.Builder()
        .mediaType(adType.type)
        .apply { relatedContentMetadata?.let { this.relatedContentMetadata(it) } }
        .customLabels(toStringMap())
        .build()
}

private fun ComScoreEvent.buildContentMetadata(contentType: ContentType): ContentMetadata {
    return ContentMetadata.Builder()
        .mediaType(contentType.type)
        .customLabels(toStringMap())
        .build()
}

internal fun ComScoreEvent.toAdvertisementMetadata(
    adType: AdBreakType,
    metadata: ContentMetadata?
) = buildAdvertisementMetadata(adType, metadata)

internal fun ComScoreEvent.toContentMetadata(contentType: ContentType) =
    buildContentMetadata(contentType)
