/*
 * Defines the closed set of action messages for the cast receiver. Each subclass passes a fixed
 * type string to the sealed base constructor. Subclasses that carry data also pass a payload
 * object, and the Moshi annotations on its class set the JSON field names. The data objects carry
 * only a type, with no payload.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Action message for the cast receiver, made of a type and an optional payload.
 */
sealed class CastActionMessage(private val type: String? = null, private val payload: Any? = null) {
    data object CancelPinMessage : CastActionMessage("cancelPin")

    /**
     * The payload is typed Any, so the primary constructor accepts any object; the secondary
     * constructor is the one that builds the annotated consent payload.
     */
    data class ConsentDismissMessage(private val payload: Any) : CastActionMessage("consentDismiss", payload) {
        constructor(consent: Boolean?, consentDateMillis: Long) :
            this(ConsentDismissMessagePayload(consent = consent, consentDateMillis = consentDateMillis))

        /**
         * The generated adapter writes consentDateMillis under the key consentDateMs, and consent
         * may be null.
         */
        @JsonClass(generateAdapter = true)
        data class ConsentDismissMessagePayload(
            @Json(name = "consent") val consent: Boolean?,
            @Json(name = "consentDateMs") val consentDateMillis: Long
        )
    }

    data object DismissBingeMessage : CastActionMessage("bingeUpNextDismiss")

    data object DismissStillWatchingMessage : CastActionMessage("stillWatching")

    data object ImmersiveIdleStartWatchingMessage : CastActionMessage("immersiveIdlePlay")

    data object QueuePlayNextMessage : CastActionMessage("queuePlayNext")

    data object QueuePlayPreviousMessage : CastActionMessage("queuePlayPrevious")

    data object SeekToLiveEdgeMessage : CastActionMessage("seekToLiveEdge")

    // Holds the pin payload type.
    class SetChromecastPin private constructor() {
        /**
         * SetChromecastPin is not a CastActionMessage subclass and cannot be instantiated from
         * outside; it only scopes this pin payload.
         */
        @JsonClass(generateAdapter = true)
        data class ChromecastPin(@Json(name = "pin") val pin: String)
    }

    data object SleBingeCancelMessage : CastActionMessage("torviVikCancel")

    data class SleBingePlayMessage(private val payload: SleBingePlayMessagePayload) :
        CastActionMessage("torviVikPlayItem", payload) {
        /**
         * Wraps the index so that, for example, 2 is serialized as itemIndex 2.
         */
        constructor(index: Int) :
            this(SleBingePlayMessagePayload(itemIndex = index))

        @JsonClass(generateAdapter = true)
        data class SleBingePlayMessagePayload(
            @Json(name = "itemIndex") val itemIndex: Int
        )
    }

    data object SleTorviVikMovedMessage : CastActionMessage("torviVikMoved")

    data object StopMessage : CastActionMessage("stopCasting")
}
