/*
 * Models the JSON body of a failed sign-in as nested nullable data classes, one per JSON object:
 * the top object, its properties, their error groups and each error's code.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Extends Throwable, so a parsed error body can itself be thrown or passed on as a failure. Every
 * field is nullable, so any key may be absent from the JSON.
 */
@JsonClass(generateAdapter = true)
internal data class SignInErrorDto(
    @Json(name = "class")
    val signInClass: List<String>?,
    @Json(name = "actions")
    val actions: List<SignInAction>?,
    @Json(name = "entities")
    val entities: List<SignInResponseDto>?,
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
            val fieldErrors: List<FieldError>?,
            @Json(name = "categoryErrors")
            val categoryErrors: List<FieldError>?
        ) {

            @JsonClass(generateAdapter = true)
            data class FieldError(
                @Json(name = "code")
                val code: String?
            )
        }
    }
}
