/*
 * Holds two optional session identifiers, serialized under the key names defined in SpsSessionKt.
 */
package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName

data class SpsSession(
    @SerializedName(PRE_PLAYOUT_ID)
    val prePlayoutId: String? = null,

    @SerializedName(METADATA_TOKEN)
    val dcmMetadataToken: String? = null
)
