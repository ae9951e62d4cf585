package app.analytics.json

import app.conviva2.ConvivaEvent
import app.startup2.VideoStartUpTime
import org.json.JSONObject
import playback2.PlayerEvent

/**
 * Nothing happens when oldKey is absent.
 */
private fun JSONObject.renameJsonKey(oldKey: String, newKey: String) {
    if (this.has(oldKey)) {
        val value = this.remove(oldKey)
        this.put(newKey, value)
    }
}

internal fun PlayerEvent.toEventType(): ConvivaEvent? {
    return when (this) {
        is PlayerEvent.AddonsEvent -> ConvivaEvent.Addon
        is PlayerEvent.PlayoutRequestEvent -> ConvivaEvent.OVP
        is PlayerEvent.DrmEvent -> ConvivaEvent.DRM
        is PlayerEvent.AdsLoadingStartEvent -> ConvivaEvent.AdsLoadingStart
        is PlayerEvent.VamEvent -> ConvivaEvent.VAM
        is PlayerEvent.FreewheelEvent -> ConvivaEvent.Freewheel
        is PlayerEvent.AdSessionEvent -> ConvivaEvent.AdsSession
        is PlayerEvent.PlayerInitializationEvent -> ConvivaEvent.PlayerInit
        is PlayerEvent.ManifestEvent -> ConvivaEvent.Manifest
        is PlayerEvent.InitialBufferEvent -> ConvivaEvent.InitialBuffer
        is PlayerEvent.MonitoringPausedEvent -> ConvivaEvent.MonitoringPause
        is PlayerEvent.MonitoringResumedEvent -> ConvivaEvent.MonitoringResume
        else -> null
    }
}

/**
 * A null receiver yields an empty object rather than a null duration.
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

/**
 * A second "Manifest" entry moves the earlier one to "Failed_Manifest", so only the last keeps the
 * plain key; other repeated groups simply overwrite.
 */
internal fun List<VideoStartUpTime>.eventsToJson(): JSONObject {
    val json = JSONObject()
    this.forEach {
        if (it.group == "Manifest") {
            json.renameJsonKey("Manifest", "Failed_Manifest")
        }
        json.put(it.group, it.duration)
    }
    return json
}
