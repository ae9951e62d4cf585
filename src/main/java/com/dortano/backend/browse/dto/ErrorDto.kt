/*
 * Holds an error payload: a required code and message, plus optional details read from the JSON
 * key "detail", each detail having its own code, message, optional target list and target type.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorDto(
  @Json(name = "code")
  val code: String,

  @Json(name = "message")
  val message: String,

  @Json(name = "detail")
  val details: List<DetailDto>?
) {

  @JsonClass(generateAdapter = true)
  data class DetailDto(
    @Json(name = "code")
    val code: String,

    @Json(name = "message")
    val message: String,

    @Json(name = "target")
    val target: List<String>?,

    @Json(name = "targetType")
    val targetType: String?
  )
}
