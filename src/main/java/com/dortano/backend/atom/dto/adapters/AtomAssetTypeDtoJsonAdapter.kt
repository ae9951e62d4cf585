/*
 * Maps ResourceType to and from a plain JSON string, via fromValue and value, when this object is
 * added to a Moshi builder.
 */
package com.dortano.backend.atom.dto.adapters

import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object AtomAssetTypeDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): ResourceType {
        return ResourceType.fromValue(value)
    }

    @ToJson
    fun toJson(type: ResourceType): String {
        return type.value
    }
}
