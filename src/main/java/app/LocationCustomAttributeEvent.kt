package app

import org.json.JSONObject

/**
 * Builds the event that adds a location custom attribute with the given key and coordinates.
 */
internal class LocationCustomAttributeEvent(
    val key: String,
    val latitude: Double,
    val longitude: Double
) : Function0<BaseTypedEvent> {
    /**
     * Each call builds a fresh JSONObject, so the returned events share no mutable state.
     */
    override fun invoke(): BaseTypedEvent {
        // Non-finite latitude or longitude makes JSONObject.put throw JSONException here, before
        // any event exists.
        val obj = JSONObject()
            .put(
                "key",
                key
            )
            .put(
                "latitude",
                latitude
            )
            .put(
                "longitude",
                longitude
            )
        return BaseTypedEvent(EventType.LOCATION_CUSTOM_ATTRIBUTE_ADD, obj)
    }
}
