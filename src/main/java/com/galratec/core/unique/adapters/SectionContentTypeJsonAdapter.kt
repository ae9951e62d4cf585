/*
 * Stores section content types as JSON strings, parsing them with ContentType.fromValue and
 * writing the value property back.
 */
package com.galratec.core.unique.adapters

import content.ContentType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object SectionContentTypeJsonAdapter {
  @FromJson fun fromJson(value: String): ContentType = ContentType.fromValue(value)

  @ToJson fun toJson(sectionContentType: ContentType): String = sectionContentType.value
}
