package ovp.payload

import app.booking.BookingStatus
import com.google.gson.annotations.SerializedName

/**
 * The request payload used to finalise, carrying the status to set.
 *
 * @property status The status to send, [BookingStatus.FINALISED] by default
 */
public class OvpFinaliseRequestPayload @JvmOverloads constructor(
    @SerializedName("status")
    private val status: BookingStatus = BookingStatus.FINALISED
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is OvpFinaliseRequestPayload) {
            return false
        }

        // Equality and hash depend only on status, so two payloads with the same status are
        // interchangeable, and a default-built payload equals one built with FINALISED.
        return status == other.status
    }

    override fun hashCode(): Int = status.hashCode()

    override fun toString(): String = "OvpFinaliseDLRequestPayload(status=$status)"
}
