/*
 * Lists two tracking metadata keys, each paired with its reported string.
 */
package com.sky.core.player.sdk.addon.adobe

@Suppress("EnumEntryName")
enum class AdobeTrackingKey(val key: String) {

    TrackingID("trackingid"),
    PersonaId("personaid")
}
