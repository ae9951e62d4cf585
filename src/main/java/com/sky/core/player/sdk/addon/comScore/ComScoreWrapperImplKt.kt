/*
 * Converts StreamingMetadata into comScore advert or content metadata, mapping the given type to
 * its native media type and the metadata to custom labels.
 */
package com.sky.core.player.sdk.addon.comScore

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata

private fun StreamingMetadata.toAdvertisementMetadata(adType: AdType): AdvertisementMetadata {
    val streamingMetadata = this
    return com.comscore.streaming.AdvertisementMetadata.Builder()
        .mediaType(adType.nativeType)
        .customLabels(streamingMetadata.toNative())
        .build()
}

private fun StreamingMetadata.toContentMetadata(contentType: ContentType): ContentMetadata {
    val streamingMetadata = this
    return com.comscore.streaming.ContentMetadata.Builder()
        .mediaType(contentType.nativeType)
        .customLabels(streamingMetadata.toNative())
        .build()
}
