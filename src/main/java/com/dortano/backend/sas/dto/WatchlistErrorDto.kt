/*
 * Models a watchlist error body as a Throwable whose message is its description, so it can be
 * thrown.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatchlistErrorDto(
    @Json(name = "errorCode") val errorCode: String?,
    @Json(name = "description") val description: String?,
) : Throwable(description)
