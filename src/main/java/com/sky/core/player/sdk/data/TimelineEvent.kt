/*
 * Serializable timeline event in which every field may be absent; the JSON keys startTime and
 * endTime fill startTimeSeconds and endTimeSeconds.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TimelineEvent(
    val id: String? = null,
    val data: Data? = Data(),
    @SerialName("startTime") val startTimeSeconds: Long? = null,
    @SerialName("endTime") val endTimeSeconds: Long? = null,
    val type: String? = null,
    val persistent: Boolean? = null
)
