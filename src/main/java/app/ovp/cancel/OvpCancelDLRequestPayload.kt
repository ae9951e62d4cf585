/*
 * Request body whose single status field is written under the Gson key "status" and defaults to
 * CANCELLED.
 */
package app.ovp.cancel

import app.booking.BookingStatus
import com.google.gson.annotations.SerializedName

data class OvpCancelDLRequestPayload (
    @SerializedName("status") val status: BookingStatus = BookingStatus.CANCELLED
)
