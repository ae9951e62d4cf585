/*
 * Models each action the cast sender can issue as a subclass that pairs a fixed type string with
 * an optional payload. Subclasses declared as objects pass no payload, so it stays null. The two
 * data classes carry a @Serializable payload, built either directly or through a secondary
 * constructor from raw values. Both fields are private to the base class.
 */
package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
sealed class CastActionMessage(
    private val type: String,
    private val payload: Any? = null
) {
    /**
     * SLE.
     */
    data class SleBingePlayMessage(private val data: SleBingePlayMessagePayload?) :
        CastActionMessage(
            type = "torviVikPlayItem",
            payload = data,
        ) {
        /**
         * Wraps a bare index so callers need not build the payload themselves; for example, index
         * 3 yields a payload whose itemIndex is 3.
         */
        constructor(index: Int) : this(SleBingePlayMessagePayload(index))

        @Serializable
        data class SleBingePlayMessagePayload(
            val itemIndex: Int
        )
    }

    data object SleTorviVikMovedMessage : CastActionMessage(type = "torviVikMoved")

    data object SleBingeCancelMessage : CastActionMessage(type = "torviVikCancel")

    data object QueuePlayNextMessage : CastActionMessage(type = "queuePlayNext")

    data object QueuePlayPreviousMessage : CastActionMessage(type = "queuePlayPrevious")

    /** Sports consent. **/
    data class SportsConsentDismissMessage(
        private val data: SportsConsentDismissMessagePayload?
    ) : CastActionMessage(
        type = "sportsConsentDismiss",
        payload = data,
    ) {
        /**
         * Builds the payload from its three parts, passed in the same order as the payload's
         * fields.
         */
        constructor(consent: Boolean?, consentDateMillis: Long, league: String) :
                this(SportsConsentDismissMessagePayload(consent, consentDateMillis, league))

        /**
         * On serialization, consentDateMillis is written under the key consentDateMs, and a null
         * consent is kept as null.
         */
        @Serializable
        data class SportsConsentDismissMessagePayload(
            val consent: Boolean?,
            @SerialName("consentDateMs")
            val consentDateMillis: Long,
            val league: String
        )
    }

    /**
     * Immersive idle.
     */
    data object ImmersiveIdleStartWatchingMessage : CastActionMessage(type = "immersiveIdlePlay")
    data object DismissBingeMessage : CastActionMessage(type = "bingeUpNextDismiss")
    data object SeekToLiveEdgeMessage : CastActionMessage(type = "seekToLiveEdge")

    /**
     * Still watching.
     */
    data object DismissStillWatchingMessage : CastActionMessage(type = "stillWatching")
    data object CancelPinMessage : CastActionMessage(type = "cancelPin")
    data object StopMessage : CastActionMessage(type = "stopCasting")
}
