/*
 * Pairs a nullable tracking URL with the nullable EventType it reports.
 */
package ad.conviva.metadata

data class Tracking(
    var url: String? = null,
    var eventType: EventType? = null,
)

typealias TrackingEvent = Tracking
