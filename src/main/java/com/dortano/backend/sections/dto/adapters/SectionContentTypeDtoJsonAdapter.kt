/*
 * Moshi adapter that turns a JSON string into a ContentType through fromValue and writes a
 * ContentType back as its value string.
 */
package com.dortano.backend.sections.dto.adapters

import content.ContentType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object SectionContentTypeDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): ContentType = ContentType.fromValue(value)

    @ToJson
    fun toJson(sectionContentType: ContentType): String = sectionContentType.value
}
