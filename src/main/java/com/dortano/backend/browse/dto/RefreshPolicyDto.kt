/*
 * Holds a refresh policy with optional event names, TTL and cooldown; every top-level field is
 * nullable, so an absent key decodes as null.
 */
package com.dortano.backend.browse.dto

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
data class RefreshPolicyDto(
    @Json(name = "event")
    val event: List<String>?,
    @Json(name = "ttl")
    val ttl: TtlDto?,
    @DurationSeconds
    @Json(name = "cooldown")
    val cooldown: Duration?,
) {
    /**
     * Both fields are non-null, so a ttl object missing value or type fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class TtlDto(
        @DurationSeconds
        @Json(name = "value")
        val value: Duration,
        @Json(name = "type")
        val type: String,
    )
}
