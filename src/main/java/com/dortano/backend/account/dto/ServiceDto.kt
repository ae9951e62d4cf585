/*
 * Describes one service: a required name and two optional flags that may be absent or null in
 * JSON.
 */
package com.dortano.backend.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ServiceDto(@Json(name = "servicename")
val serviceName: String, @Json(name = "globalaccess")
val globalAccess: Boolean?, @Json(name = "privacypromptrequired")
val privacyPromptRequired: Boolean?) {
}
