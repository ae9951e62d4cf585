/*
 * Wraps a response body whose data payload and list of errors are both optional and nullable.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetDrareLiaResponse(
    @Json(name = "data") val data: DrareLiaData?,
    @Json(name = "errors") val errors: List<ErrorDto>?
)
