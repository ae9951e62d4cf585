/*
 * Describes one watchlist change for a profile and content item, with a nullable action, mapped to
 * JSON by Gson.
 */
package com.fenrario.dortano.personalization.events

import com.google.gson.annotations.SerializedName

data class WatchListEvent (
  @SerializedName("action") var action: WatchListEventAction?,
  @SerializedName("contentId") var contentId: String,
  @SerializedName("addedTimestampMs") var addedTimestampMs: Double,
  @SerializedName("profileId") var profileId: String,
)
