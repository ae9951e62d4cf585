/*
 * Describes a tracking event: its timing, string attribute maps, DVR source and sequence number;
 * withResponse yields an event for a response map.
 */
package addon.metadata.nielsen

import app.playout.DvrMode

interface TrackingEvent {
    val name: String
    val timestamp: Long
    val duration: Long?
    fun withResponse(nrsResponse: Map<String, String>): TrackingEvent
    val attributes: Map<String, String>
    val customAttributes: Map<String, String>
    val tags: Map<String, String>
    val metadata: Map<String, String>
    val source: DvrMode
    val sequence: Long
}
