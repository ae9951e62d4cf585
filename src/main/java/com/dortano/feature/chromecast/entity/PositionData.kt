/*
 * Playback position data mapped to same-named JSON keys; isSlate defaults to false when its key is
 * absent.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionData(
  @Json(name = "position") val position: Float,
  @Json(name = "seekableRange") val seekableRange: BufferWindowData?,
  @Json(name = "isAtLiveEdge") val isAtLiveEdge: Boolean?,
  @Json(name = "isSlate") val isSlate: Boolean = false,
)
