/*
 * Sealed family of progress-control actions, ShowSkipIntro and ShowSkipRecap, each carrying one
 * required float under the JSON key "time".
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class ProgressControlActionData {
  @JsonClass(generateAdapter = true)
  data class ShowSkipIntro(
    @Json(name = "time") val time: Float,
  ) : ProgressControlActionData()

  @JsonClass(generateAdapter = true)
  data class ShowSkipRecap(
    @Json(name = "time") val time: Float,
  ) : ProgressControlActionData()
}
