/*
 * JSON "not_required" maps to NOT_REQUIRED; the others match by constant name.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName

enum class NielsenTrackingType {
    DTVR,
    DCR,

    @SerializedName("not_required")
    NOT_REQUIRED
}
