/*
 * Reads AiringType from a JSON string through AiringType.fromValue and writes it back as the
 * constant's name.
 */
package com.galratec.core.unique.adapters

import model.AiringType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

@Suppress("unused")
object BroadcastStageJsonAdapter {
  @FromJson fun fromJson(value: String): AiringType = AiringType.fromValue(value)

  @ToJson fun toJson(broadcastStage: AiringType): String = broadcastStage.name
}
