package com.galratec.core.unique

import content.ContentType
import content.Described
import content.Identifiable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate

/**
 * A cms representation of an image master.
 *
 * @property id the object id, never null.
 * @property type the object type, never null.
 * @property altText the alternative text of the image.
 * @property checksum the checksum of the image.
 * @property createdDate the created date of the image.
 * @property expirationDate the expiration date of the image.
 * @property filename the filename of the image.
 * @property height the image height.
 * @property language the image language.
 * @property modifiedDate the modified date of the image.
 * @property title the image title.
 * @property url the image url.
 * @property width the image width.
 */
@JsonClass(generateAdapter = true)
data class CmsImageMaster(
    @Json(name = "id")
    override val id: String,
    @Json(name = "type")
    override val type: ContentType,
    @Json(name = "alttext")
    val altText: String?,
    @Json(name = "checksum")
    val checksum: String?,
    @Json(name = "createdDate")
    val createdDate: LocalDate?,
    @Json(name = "expirationDate")
    val expirationDate: LocalDate?,
    @Json(name = "filename")
    val filename: String?,
    @Json(name = "height")
    val height: Int?,
    @Json(name = "language")
    val language: String?,
    @Json(name = "modifiedDate")
    val modifiedDate: LocalDate?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "width")
    val width: Int?
) : Identifiable, Described
