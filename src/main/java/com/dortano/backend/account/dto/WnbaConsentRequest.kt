/*
 * Request body nesting one required consent flag inside a wnba object, for example
 * {"wnba":{"consent":true}}.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WnbaConsentRequest(
    @Json(name = "wnba") val wnba: WnbaDto
) {

    @JsonClass(generateAdapter = true)
    data class WnbaDto(
        @Json(name = "consent") val consent: Boolean
    )
}
