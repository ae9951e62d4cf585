/*
 * Three optional strings read from a JSON object: code, message and position.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Text(
  @Json(name = "code")
  val code: String?,
  @Json(name = "message")
  val message: String?,
  @Json(name = "position")
  val position: String?
)
