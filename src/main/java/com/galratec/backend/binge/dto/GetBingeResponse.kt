/*
 * Wraps a response whose data field is required and whose error list may be absent.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetBingeResponse(
    @Json(name = "data") val data: BingeData,
    @Json(name = "errors") val errors: List<ErrorDto>?
)
