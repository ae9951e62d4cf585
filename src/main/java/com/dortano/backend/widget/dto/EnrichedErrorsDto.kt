/*
 * Models an error payload in which errors maps an outer string key to an inner string key to a
 * list of EnrichedError entries. Every field has a default of an empty map or null, so a missing
 * key leaves a usable value.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrichedErrorsDto(
    @Json(name = "errors")
    val errors: Map<String, Map<String, List<EnrichedError>>> = mapOf(),
) {
    @JsonClass(generateAdapter = true)
    data class EnrichedError(
        @Json(name = "content")
        val content: ContentType? = null,
        @Json(name = "errorKey")
        val errorKey: String? = null,
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "subtitle")
        val subtitle: String? = null,
        @Json(name = "image")
        val image: String? = null,
        @Json(name = "moreInfoSlug")
        val moreInfoSlug: String? = null,
        @Json(name = "moreInfoLink")
        val moreInfoLink: String? = null,
    ) {
        /**
         * ContentType only wraps an optional type string nested under an error's content key.
         */
        @JsonClass(generateAdapter = true)
        data class ContentType(
            @Json(name = "type")
            val type: String? = null,
        )
    }
}
