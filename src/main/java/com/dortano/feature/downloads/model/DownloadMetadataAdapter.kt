/*
 * Stores MetadataType in JSON as its plain enum constant name.
 */
package com.dortano.feature.downloads.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Adapter for [DownloadItem.DownloadMetadata.MetadataType].
 */
internal object DownloadMetadataAdapter {
    
    @FromJson
    fun fromJson(value: String): DownloadItem.DownloadMetadata.MetadataType {
        // valueOf matches names case-sensitively and throws IllegalArgumentException for any
        // unknown name.
        return DownloadItem.DownloadMetadata.MetadataType.valueOf(value)
    }
    
    @ToJson
    fun toJson(type: DownloadItem.DownloadMetadata.MetadataType): String {
        return type.name
    }
}
