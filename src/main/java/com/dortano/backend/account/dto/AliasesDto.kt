/*
 * Holds the optional email object read from a JSON 'email' key.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AliasesDto(
    @Json(name = "email") val email: EmailDto?,
)
