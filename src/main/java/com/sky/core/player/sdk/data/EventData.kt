/*
 * Holds a broadcast event's times, ratings, identifiers and language lists, and links to earlier
 * events through previousEvent.
 */
package com.sky.core.player.sdk.data

data class EventData(
    var beginTime: String? = null,
    var endTime: String? = null,
    var presentId: String? = null,
    var followingId: String? = null,
    var programmeRating: String? = null,
    var isRestartable: Boolean = false,
    val audioLanguages: MutableList<String> = mutableListOf(),
    val subtitleLanguages: MutableList<String> = mutableListOf(),
    var programmeStartTime: Long = 0,
    var programmeDuration: Int = 0,
    var eventTimeZone: String? = null,
    var eventRating: String?  = null,
    var currentEventId: String? = null,
    var nextEventId: String? = null,
    var uniqueCounter: String? = null,
    var previousEvent: EventData? = null,
    val containsMandatoryPinEvents: Boolean = false
) {
    /**
     * True whenever presentId is set, whatever the other fields hold.
     */
    val isValid: Boolean
        get() = presentId != null

    fun addAudioLang(audioLang: String) {
        audioLanguages.add(audioLang)
    }

    fun addSubtitleLang(subtitleLang: String) {
        subtitleLanguages.add(subtitleLang)
    }

    fun propagateContainsMandatoryPinEvents(containsMandatoryPinEvents: Boolean): EventData {
        // The recursion rewrites every older event first. This instance's previousEvent is also
        // replaced, so the original and the returned copy share that chain and the same language
        // lists.
        this.previousEvent = this.previousEvent?.propagateContainsMandatoryPinEvents(containsMandatoryPinEvents)
        return this.copy(containsMandatoryPinEvents = containsMandatoryPinEvents)
    }
}
