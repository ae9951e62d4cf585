package app.player3

/*
 * This class holds Event data such as present event id, start and end time, rating,
 * audio languages, subtitles and more. It also links to the previous event.
 */
data class EventData(
    var beginTime: String? = null,
    var endTime: String? = null,
    var presentId: String? = null,
    var followingId: String? = null,
    var programmeRating: String? = null,
    var isRestartable: Boolean = false,
    private val audioLanguages: MutableList<String> = mutableListOf(),
    private val subtitleLanguages: MutableList<String> = mutableListOf(),
    var programmeStartTime: Long = 0,
    var programmeDuration: Int = 0,
    var eventTimeZone: String? = null,
    var eventRating: String? = null,
    var currentEventId: String? = null,
    var nextEventId: String? = null,
    var uniqueCounter: String? = null,
    var previousEvent: EventData? = null,
    val containsMandatoryPinEvents: Boolean = false
) {
    /**
     * Languages are appended in call order and duplicates are kept, so calling this twice with the
     * same code lists it twice.
     */
    fun addAudioLanguage(audioLang: String) {
        audioLanguages.add(audioLang)
    }

    /**
     * Appends to the private subtitle list with no dedupe; the list is only reachable through this
     * class.
     */
    fun addSubtitleLanguage(subtitleLang: String) {
        subtitleLanguages.add(subtitleLang)
    }

    /**
     * Only presentId is checked; currentEventId and the other id fields do not count here.
     */
    fun hasPresentId(): Boolean = presentId != null
}
