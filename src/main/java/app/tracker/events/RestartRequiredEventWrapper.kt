/*
 * Collapses a list of configuration events into one serializable record holding at most one event
 * of each of three kinds, and expands it back with getEvents, so a round trip drops repeats and
 * any other event kinds.
 */
package app.tracker.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.configuration.tracker.store.entity.RestartRequiredEventWrapper")
internal data class RestartRequiredEventWrapper(
    val appSettings: ConfigurationEventDto.AppSettings? = null,
    val belnoVan: ConfigurationEventDto.BelnoVan? = null,
    val cloudMessaging: ConfigurationEventDto.CloudMessaging? = null,
) {

    companion object {
        /**
         * All three fields are null, so getEvents on this returns an empty list.
         */
        fun createDefault(): RestartRequiredEventWrapper =
            RestartRequiredEventWrapper()

        fun fromEvents(events: List<ConfigurationEventDto>): RestartRequiredEventWrapper {
            // Only the first event of each kind is kept, and a kind with no event stays null.
            val appSettings = events.filterIsInstance<ConfigurationEventDto.AppSettings>().firstOrNull()
            val belnoVan = events.filterIsInstance<ConfigurationEventDto.BelnoVan>().firstOrNull()
            val cloudMessaging = events.filterIsInstance<ConfigurationEventDto.CloudMessaging>().firstOrNull()

            return RestartRequiredEventWrapper(appSettings, belnoVan, cloudMessaging)
        }
    }

    /**
     * Absent events are left out, so the list holds zero to three entries in the fixed order
     * appSettings, belnoVan, cloudMessaging.
     */
    fun getEvents(): List<ConfigurationEventDto> = listOfNotNull(appSettings, belnoVan, cloudMessaging)
}
