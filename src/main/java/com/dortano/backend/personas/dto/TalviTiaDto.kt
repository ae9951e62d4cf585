/*
 * Describes a JSON resource whose links, child types and attributes are nested data classes. Each
 * class is marked for a Moshi adapter, so the whole tree parses in one call.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TalviTiaDto(
    @Json(name = "links")
    val links: Links,
    @Json(name = "id")
    val id: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "childTypes")
    val childTypes: ChildTypes,
    @Json(name = "attributes")
    val attributes: Attributes,
) {
    @JsonClass(generateAdapter = true)
    data class Links(
        @Json(name = "self")
        val links: String?,
    )

    @JsonClass(generateAdapter = true)
    data class ChildTypes(
        @Json(name = "items")
        val childTypes: Items?,
    ) {
        @JsonClass(generateAdapter = true)
        data class Items(
            @Json(name = "count")
            val count: Int,
            @Json(name = "nodeTypes")
            val nodeTypes: List<String>,
        )
    }

    /**
     * Every property is non-null, so an absent or null key here fails parsing of the enclosing
     * object.
     */
    @JsonClass(generateAdapter = true)
    data class Attributes(
        @Json(name = "bskybCaCertificate")
        val bskybCaCertificate: String,
        @Json(name = "childNodeTypes")
        val childNodeTypes: List<Any>,
        @Json(name = "createdDate")
        val createdDate: Long,
        @Json(name = "displayRating")
        val displayRating: String,
        @Json(name = "order")
        val order: Int,
        @Json(name = "parentalControl")
        val parentalControl: Boolean,
        @Json(name = "description")
        val description: String,
        @Json(name = "profiles")
        val profiles: List<String>,
        @Json(name = "refCode")
        val refCode: String,
        @Json(name = "title")
        val title: String,
    )
}
