/*
 * Models an OTP error response as a throwable: properties.errors holds two required lists,
 * fieldErrors and categoryErrors, each entry carrying only a code string.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("Unused")
data class OtpErrorDto(
    @Json(name = "properties") val properties: OtpErrorsDto,
) : Throwable() {
    @JsonClass(generateAdapter = true)
    @Suppress("Unused")
    data class OtpErrorsDto(
        @Json(name = "errors") val errors: Errors,
    ) {
        /**
         * Both lists reuse FieldErrorDto, so category entries are read with the same single code
         * field.
         */
        @JsonClass(generateAdapter = true)
        @Suppress("Unused")
        data class Errors(
            @Json(name = "fieldErrors") val fieldErrors: List<FieldErrorDto>,
            @Json(name = "categoryErrors") val categoryErrors: List<FieldErrorDto>,
        ) {
            @JsonClass(generateAdapter = true)
            data class FieldErrorDto(
                @Json(name = "code") val code: String,
            )
        }
    }
}
