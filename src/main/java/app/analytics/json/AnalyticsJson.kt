/*
 * Maps player events to analytics event types and turns durations and start-up timings into JSON
 * objects for reporting. Each function stands alone, and none keeps shared state.
 */
package app.analytics.json

import app.conviva2.ConvivaEvent
import app.startup2.VideoStartUpTime
import org.json.JSONObject
import playback2.PlayerEvent

private fun JSONObject.renameJsonKey(oldKey: String, newKey: String) {
    // If the key is missing, nothing changes, so the target key is never created empty.
    if (this.has(oldKey)) {
        val value = this.remove(oldKey)
        this.put(newKey, value)
    }
}

/**
 * Player events that have no matching event type fall through to null, so callers must handle that
 * case.
 */
internal fun PlayerEvent.toEventType(): ConvivaEvent? {
    return when (this) {
        is PlayerEvent.Addons -> ConvivaEvent.Addon
        is PlayerEvent.PlayoutRequest -> ConvivaEvent.OVP
        is PlayerEvent.DRM -> ConvivaEvent.DRM
        is PlayerEvent.AdsLoadingStart -> ConvivaEvent.AdsLoadingStart
        is PlayerEvent.VAM -> ConvivaEvent.VAM
        is PlayerEvent.Freewheel -> ConvivaEvent.Freewheel
        is PlayerEvent.AdSession -> ConvivaEvent.AdsSession
        is PlayerEvent.PlayerInitialization -> ConvivaEvent.PlayerInit
        is PlayerEvent.Manifest -> ConvivaEvent.Manifest
        is PlayerEvent.InitialBuffer -> ConvivaEvent.InitialBuffer
        is PlayerEvent.MonitoringPaused -> ConvivaEvent.MonitoringPause
        is PlayerEvent.MonitoringResumed -> ConvivaEvent.MonitoringResume
        else -> null
    }
}

/**
 * A null receiver gives an empty JSON object rather than one with a null "duration".
 */
internal fun Long?.durationToJson(): JSONObject {
    return JsonBuilder()
        .apply {
            if (this@durationToJson != null) {
                put("duration", this@durationToJson)
            }
        }
        .build()
}

internal fun List<VideoStartUpTime>.eventsToJson(): JSONObject {
    val json = JSONObject()
    this.forEach {
        // A repeated "Manifest" entry moves the earlier value aside first. For [Manifest 100,
        // Manifest 250] the result is {Failed_Manifest:100, Manifest:250}. A third entry would
        // overwrite Failed_Manifest again. Any other repeated group just keeps its last duration.
        if (it.group == "Manifest") {
            json.renameJsonKey("Manifest", "Failed_Manifest")
        }
        json.put(it.group, it.duration)
    }
    return json
}
