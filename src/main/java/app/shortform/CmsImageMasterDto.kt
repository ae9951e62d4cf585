/*
 * Image record decoded by kotlinx.serialization that can be used wherever a TileDto is expected,
 * with its three dates handled by a custom serializer.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaLocalDateSerializer
import java.time.LocalDate

/**
 * With default Json settings every key must be present in the input because no property has a
 * default, and only id rejects null.
 */
@Serializable
@SerialName("CMS/IMAGE/MASTER")
data class CmsImageMasterDto(
    override val id: String,
    @SerialName("alttext")
    val altText: String?,
    val checksum: String?,
    @Serializable(with = JavaLocalDateSerializer::class)
    val createdDate: LocalDate?,
    @Serializable(with = JavaLocalDateSerializer::class)
    val expirationDate: LocalDate?,
    val filename: String?,
    val height: Int?,
    val language: String?,
    @Serializable(with = JavaLocalDateSerializer::class)
    val modifiedDate: LocalDate?,
    val title: String?,
    val url: String?,
    val width: Int?,
    val styleMap: String?,
) : TileDto
