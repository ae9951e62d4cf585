/*
 * Holds a nullable type and template pair that Moshi reads from same-named JSON fields.
 */
package com.galratec.core.unique

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageTemplate(
    @Json(name = "type") val type: String?,
    @Json(name = "template") val template: String?
)
