/*
 * Models an error response body whose class, properties and entities keys are bound by @Json
 * names, and each annotated class gets its own Moshi adapter. Because it extends Throwable, a
 * parsed body can itself be thrown.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpErrorDto(
    @Json(name = "class")
    val signUpClass: List<String>?,
    @Json(name = "properties")
    val properties: Properties?,
    @Json(name = "entities")
    val entities: List<SignUpResponseDto>?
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
            val fieldErrors: List<FieldError>?,
            @Json(name = "categoryErrors")
            val categoryErrors: List<FieldError>?
        ) {
            /**
             * Both fieldErrors and categoryErrors use this type, so each entry carries only a
             * nullable code.
             */
            @JsonClass(generateAdapter = true)
            data class FieldError(
                @Json(name = "code")
                val code: String?
            )
        }
    }
}
