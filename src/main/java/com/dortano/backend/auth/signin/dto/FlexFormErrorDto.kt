/*
 * Models an error reply as a chain of nullable parts (properties, then errors, then fieldErrors,
 * then code), so any level may be absent without failing. Because the class extends Throwable, a
 * parsed reply can be thrown as it is.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Flex form error response.
 */
@JsonClass(generateAdapter = true)
internal data class FlexFormErrorDto(
    @Json(name = "properties")
    val properties: Properties?
) : Throwable() {

    @JsonClass(generateAdapter = true)
    data class Properties(
        @Json(name = "type")
        val type: String?,
        @Json(name = "errors")
        val errors: Errors?
    ) {
        @JsonClass(generateAdapter = true)
        data class Errors(
            @Json(name = "fieldErrors")
            val fieldErrors: List<FieldError>?
        ) {
            @JsonClass(generateAdapter = true)
            data class FieldError(
                @Json(name = "code")
                val code: String?
            )
        }
    }
}
