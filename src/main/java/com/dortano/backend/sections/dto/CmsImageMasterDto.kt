/*
 * Holds one CMS image entry for Moshi, whose @Json names set the wire keys, so the lowercase
 * "alttext" key fills altText. It fills Content's id, type and title; id and type are non-null,
 * while all other fields, dates included, may be null.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import content.Content
import content.ContentType
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class CmsImageMasterDto(
    @Json(name = "id") override val id: String,
    @Json(name = "type") override val type: ContentType,
    @Json(name = "alttext") val altText: String?,
    @Json(name = "checksum") val checksum: String?,
    @Json(name = "createdDate") val createdDate: LocalDate?,
    @Json(name = "expirationDate") val expirationDate: LocalDate?,
    @Json(name = "filename") val filename: String?,
    @Json(name = "height") val height: Int?,
    @Json(name = "language") val language: String?,
    @Json(name = "modifiedDate") val modifiedDate: LocalDate?,
    @Json(name = "title") override val title: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "width") val width: Int?,
) : Content
