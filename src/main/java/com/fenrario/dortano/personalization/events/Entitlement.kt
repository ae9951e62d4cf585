/*
 * Holds one named entitlement with start and end values, read from and written to JSON by Gson.
 */
package com.fenrario.dortano.personalization.events

import com.google.gson.annotations.SerializedName

data class Entitlement(
  @SerializedName("name") val name: String,
  @SerializedName("start") val start: Long,
  @SerializedName("end") val end: Long,
)
