/*
 * Carries one playback-progress report for a profile and content item, with Gson mapping each
 * field to its JSON key.
 */
package com.fenrario.dortano.personalization.events

import com.google.gson.annotations.SerializedName

data class WatchActivityEvent(
  @SerializedName("contentId") var contentId: String,
  @SerializedName("durationMs") var durationMs: Double,
  @SerializedName("playbackPositionMs") var playbackPositionMs: Double,
  @SerializedName("profileId") var profileId: String,
  @SerializedName("state") var state: WatchActivityEventState?,
  @SerializedName("creditsPositionMs") var creditsPositionMs: Double?,
  @SerializedName("eventTimestampMs") var eventTimestampMs: Double?,
)
