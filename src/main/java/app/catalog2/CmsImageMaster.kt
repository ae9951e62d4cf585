/*
 * Describes an image record with its file, size, language, checksum and date metadata, and can act
 * as both a MenuItem2 and a ContentMarker; only id and type are required.
 */
package app.catalog2

import java.time.LocalDate

data class CmsImageMaster(
    override val id: String,
    override val type: ContentType2,
    val altText: String?,
    val checksum: String?,
    val createdDate: LocalDate?,
    val expirationDate: LocalDate?,
    val filename: String?,
    val height: Int?,
    val language: String?,
    val modifiedDate: LocalDate?,
    val title: String?,
    val url: String?,
    val width: Int?,
    val styleMap: String?
) : MenuItem2, ContentMarker
