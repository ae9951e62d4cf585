/*
 * Mutable holder for one ad verification: vendor, script resource, tracking events and parameters,
 * all nullable.
 */
package ad.conviva.metadata

data class AdVerification(
    var vendor: String? = null,
    var javaScriptResource: ViewabilityResource? = null,
    var trackingEvents: List<TrackingEvent>? = emptyList(),
    var verificationParams: String? = null,
)
