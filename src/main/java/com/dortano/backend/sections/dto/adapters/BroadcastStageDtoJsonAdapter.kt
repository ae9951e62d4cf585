/*
 * Moshi adapter that reads a BroadcastStage from a JSON string through fromName and writes its
 * name back out.
 */
package com.dortano.backend.sections.dto.adapters

import content.BroadcastStage
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal object BroadcastStageDtoJsonAdapter {

    @FromJson
    fun fromJson(value: String): BroadcastStage = BroadcastStage.fromName(value)

    @ToJson
    fun toJson(broadcastStage: BroadcastStage): String = broadcastStage.name
}
