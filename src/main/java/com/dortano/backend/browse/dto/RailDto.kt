/*
 * One rail: its id, read from the JSON key railId, its required railInfo, and optional refresh,
 * action and render settings.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import info.ActionInfo

@JsonClass(generateAdapter = true)
public data class RailDto(
  @Json(name = "railId")
  public val id: String,
  @Json(name = "railInfo")
  public val railInfo: ActionInfo,
  @Json(name = "refreshPolicy")
  public val refreshPolicy: RefreshPolicyDto?,
  @Json(name = "actions")
  public val actions: ActionsDto?,
  @Json(name = "renderHint")
  public val renderHint: RenderHintDto?,
)
