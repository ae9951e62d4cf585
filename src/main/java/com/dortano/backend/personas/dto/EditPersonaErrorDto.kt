/*
 * Error body with three nullable strings; extending Throwable lets a parsed instance be thrown as
 * a failure.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditPersonaErrorDto(
    @Json(name = "developerMessage")
    val developerMessage: String?,
    @Json(name = "errorCode")
    val errorCode: String?,
    @Json(name = "businessErrorCode")
    val businessErrorCode: String?
) : Throwable()
