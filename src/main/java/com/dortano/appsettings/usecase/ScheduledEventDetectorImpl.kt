/*
 * Decides whether a scheduled event is running now, reading events either from the loaded
 * configuration or from a given AppSettings object. Each path first checks a feature switch, then
 * builds a list of events and asks whether any event's window contains the present instant. The
 * AppSettings path casts untyped maps and converts epoch-second numbers to Instants itself.
 * Exceptions raised inside either try block are logged and answered with false.
 */
package com.dortano.appsettings.usecase

import appconfig.AppConfig
import configs.Configs as ConfigProvider
import features.FeatureFlag
import app.features.FeatureFlags
import logging.Log2 as Log
import app.settings.AppSettings
import java.time.Instant

internal class ScheduledEventDetectorImpl(
    private val featureFlags: nm0.a_2<FeatureFlags>,
    private val configs: nm0.a_2<ConfigProvider>
) : ScheduledEventDetector, ScheduledEventsManager {

    override fun hasOngoingScheduledEvent(): Boolean {
        // This flag read happens before the try, so an exception here reaches the caller instead
        // of becoming false.
        if (!featureFlags.get().isEnabled(FeatureFlag.ConfigurationScheduledEvents)) {
            return false
        }

        return try {
            val config = configs.get().get()
            hasOngoingEvent(config.configuration.scheduledEvents)
        } catch (e: Exception) {
            Log.error(e, tag = "AppSettings") { failureMessageForConfig(e) }
            false
        }
    }

    override fun hasOngoingScheduledEventIn(appSettings: AppSettings): Boolean {
        return try {
            // Here the flag check sits inside the try, so a missing or non-map "dev" entry throws,
            // is logged, and yields false.
            if (!isConfigurationScheduledEventsEnabled(appSettings)) return false

            val scheduledEvents = parseScheduledEvents(appSettings)
            hasOngoingEvent(scheduledEvents)
        } catch (e: Exception) {
            Log.error(e, tag = "AppSettings") { failureMessageForAppSettings(e) }
            false
        }
    }

    private fun isConfigurationScheduledEventsEnabled(appSettings: AppSettings): Boolean {
        val devFeatures = appSettings.features["dev"] as Map<*, *>
        // A missing or non-Boolean value counts as disabled.
        return (devFeatures["configurationScheduledEvents"] as? Boolean) ?: false
    }

    private fun parseScheduledEvents(appSettings: AppSettings): List<AppConfig.ScheduledEvent> {
        val configuration = appSettings.config["configuration"] as Map<*, *>
        // Both casts throw when the key is absent or holds another type, and the caller then
        // returns false.
        val scheduledEvents = configuration["scheduledEvents"] as List<*>

        val eventList = mutableListOf<AppConfig.ScheduledEvent>()

        for (item in scheduledEvents) {
            // One non-map entry aborts the whole parse, so the answer becomes false even if other
            // entries are active.
            val eventMap = item as? Map<*, *> ?: throw IllegalArgumentException("Invalid scheduledEvents")

            val event = parseEvent(eventMap)
            if (event != null) eventList.add(event)
        }

        return eventList
    }

    private fun parseEvent(eventMap: Map<*, *>): AppConfig.ScheduledEvent? {
        val name = eventMap["name"] as? String ?: ""

        val startTimestamp = eventMap["start"]
        val endTimestamp = eventMap["end"]

        // Any Number is accepted, and toLong truncates fractions, so 90.7 becomes 90 seconds after
        // the epoch.
        require(startTimestamp is Number) { "Start time is missing or invalid for event '$name'" }
        require(endTimestamp is Number) { "End time is missing or invalid for event '$name'" }

        val start = Instant.ofEpochSecond(startTimestamp.toLong())
        val end = Instant.ofEpochSecond(endTimestamp.toLong())

        return AppConfig.ScheduledEvent(name, start, end)
    }

    private fun hasOngoingEvent(events: List<AppConfig.ScheduledEvent>): Boolean {
        // Read once so that all events are compared against the same instant; an empty list gives
        // false.
        val currentTime = Instant.now()
        val result = events.any { event -> isEventActive(event, currentTime) }
        Log.debug(tag = "AppSettings") { "Ongoing scheduled event detected: $result" }
        return result
    }

    private fun isEventActive(event: AppConfig.ScheduledEvent, currentTime: Instant): Boolean {
        Log.debug(tag = "AppSettings") { "Checking event '${event.name}': ${event.start} - ${event.end}" }
        // Both bounds are inclusive: with start 100 and end 200 seconds, both of those instants
        // count as active, and an end before its start never matches.
        return currentTime >= event.start && currentTime <= event.end
    }

    private fun failureMessageForConfig(e: Exception) = "Failed to determine scheduled events, ${e.message}"
    private fun failureMessageForAppSettings(e: Exception) = "Failed to determine scheduled events, ${e.message}"
}
