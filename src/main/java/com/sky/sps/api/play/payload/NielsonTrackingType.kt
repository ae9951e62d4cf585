/*
 * Tracking types read from JSON; "not_required" maps to NOT_REQUIRED.
 */
package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName

internal enum class NielsonTrackingType {
    DTVR,
    DCR,
    @SerializedName("not_required")
    NOT_REQUIRED
}
