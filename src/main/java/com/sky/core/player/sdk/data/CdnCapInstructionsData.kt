package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Data class for Cdn cap instructions
 */
@Keep
internal data class CdnCapInstructionsData(

    @SerializedName("capInstructions")
    val capInstructions: Map<String, Long> = emptyMap(),

    @SerializedName("timeToLiveSeconds")
    val timeToLiveSeconds: Int
)
