/*
 * Carries the attributes of a CMS image master: its text, size, file and date metadata. Every
 * field is nullable, so any key may be absent or null. The JSON key "alttext" maps to altText. The
 * three date fields carry the LocalDateTimeYoda qualifier, so Moshi converts them with the adapter
 * registered for that qualifier rather than a plain LocalDateTime adapter.
 */
package com.dortano.backend.atom.dto

import com.dortano.core.moshi.adapters.LocalDateTimeYoda
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDateTime

@JsonClass(generateAdapter = true)
data class CmsImageMasterAttributesDto(
    @Json(name = "alttext")
    val altText: String?,
    @Json(name = "archived")
    val archived: Boolean?,
    @Json(name = "checksum")
    val checksum: String?,
    @Json(name = "childNodeTypes")
    val childNodeTypes: List<String>?,
    @LocalDateTimeYoda
    @Json(name = "createdDate")
    val createdDate: LocalDateTime?,
    @LocalDateTimeYoda
    @Json(name = "expirationDate")
    val expirationDate: LocalDateTime?,
    @Json(name = "filename")
    val filename: String?,
    @Json(name = "height")
    val height: Int?,
    @Json(name = "language")
    val language: String?,
    @LocalDateTimeYoda
    @Json(name = "modifiedDate")
    val modifiedDate: LocalDateTime?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "width")
    val width: Int?
)
