/*
 * Immutable nested data model for one impressions tracking payload. The envelope holds device and
 * user identity info, an environment string, a Long timestamp and a list of events. Each event
 * wraps a Data block whose customAttributes field carries the per-tile impression fields. As data
 * classes, these types get structural equality and copy().
 */
package tracking

/**
 * Only the nullable fields may be absent. The nested objects and the events list are always
 * required, though the list may be empty.
 */
data class ImpressionsTracking(
    val deviceInfo: DeviceInfo,
    val environment: String,
    val events: List<PayloadImpressionEvent>,
    val mpDeviceId: String?,
    val userIdentities: UserIdentities,
    val timestampUnixtimeMs: Long
) {
    data class DeviceInfo(
        val platform: String?,
    )

    data class UserIdentities(
        val otherId6: String?
    )

    data class PayloadImpressionEvent(
        val data: Data,
        val eventType: String?
    ) {
        data class Data(
            val customAttributes: ImpressionEvent,
            val customEventType: String?,
            val eventName: String?,
            val sessionUuid: String?
        ) {

            /**
             * Every attribute is nullable, so an impression can be built with only the fields
             * known at the time. tilePosition is an Int and eventTimestamp is a Long.
             */
            data class ImpressionEvent(
                val boundId: String?,
                val devicePlatform: String?,
                val deviceType: String?,
                val editorialId: String?,
                val eventTimestamp: Long?,
                val experimentId: String?,
                val gridVh: String?,
                val householdId: String?,
                val pageName: String?,
                val personaId: String?,
                val railId: String?,
                val tilePosition: Int?,
                val tileType: String?,
                val unboundId: String?,
                val visitorId: String?,
                val imageType: String?,
            )
        }
    }
}
