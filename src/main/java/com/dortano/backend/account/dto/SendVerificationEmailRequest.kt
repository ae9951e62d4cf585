/*
 * Request body with two required strings, sent under the lowercase keys contexturl and
 * servicename.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class SendVerificationEmailRequest(@Json(name = "contexturl")
val contextUrl: String, @Json(name = "servicename")
val serviceName: String) {
}
