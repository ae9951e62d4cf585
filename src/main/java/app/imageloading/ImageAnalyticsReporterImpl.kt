/*
 * Times image loads per URL and records one analytics event for each successful or failed load,
 * but only while the ImageAnalytics feature flag is enabled. onStart stores the clock's uptime
 * under the URL, and onSuccess removes that entry and subtracts it to get the load duration.
 * onError and onCancel only drop the entry, and onError still logs an event without a duration.
 * Only the first start of a URL is kept until one of the three closing calls removes it.
 */
package app.imageloading

import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.time.ClockSource
import app.features.FeatureFlag2.ImageAnalytics
import app.features.FeatureFlags
import app.imageloading.ImageAnalyticsReporter.DataSource
import app.imageloading.ImageAnalyticsReporter.ImageLibrary
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/**
 * Implementation of the ImageAnalyticsReporter interface.
 * This class is responsible for tracking and reporting image loading events.
 *
 * @property userTracking The user tracking service.
 * @property deviceClock The clock source for timing operations.
 * @property featureFlags The feature flags service.
 */
class ImageAnalyticsReporterImpl constructor(
    private val userTracking: AnalyticsTracker,
    private val deviceClock: ClockSource,
    private val featureFlags: FeatureFlags
) : ImageAnalyticsReporter {

    /**
     * Holds the uptime at which each in-flight URL started. Entries are added by onStart and
     * removed by onSuccess, onError or onCancel.
     */
    private val inFlightLoads = ConcurrentHashMap<String, Duration>()

    private fun logImageLoad(
        library: ImageLibrary,
        success: Boolean,
        urlHost: String?,
        dataSource: DataSource?,
        durationMs: Long?,
        errorMessage: String?
    ) {
        // Null arguments are left out of the map rather than sent as null. A failure event, for
        // example, carries only framework, success, error_message and url_host (when the URL
        // parses).
        val data = buildMap<String, Any> {
            put("framework", library.value)
            put("success", success)
            if (urlHost != null) put("url_host", urlHost)
            if (dataSource != null) put("data_source", dataSource.value)
            if (durationMs != null) put("duration_ms", durationMs)
            if (errorMessage != null) put("error_message", errorMessage)
        }
        userTracking.recordEvent("MobileImageLoading", "ImageLoad", data)
    }

    override fun onStart(url: String) {
        if (featureFlags.isEnabled(ImageAnalytics).not()) return
        inFlightLoads.putIfAbsent(url, deviceClock.uptime())
    }

    override fun onError(url: String, errorMessage: String?, library: ImageLibrary) {
        if (featureFlags.isEnabled(ImageAnalytics).not()) return
        inFlightLoads.remove(url)
        // toHttpUrlOrNull gives null for any string that is not an http or https URL, so url_host
        // is then omitted.
        val hostName = url.toHttpUrlOrNull()?.host
        logImageLoad(library, false, hostName, null, null, errorMessage)
    }

    override fun onCancel(url: String) {
        if (featureFlags.isEnabled(ImageAnalytics).not()) return
        inFlightLoads.remove(url)
    }

    override fun onSuccess(
        url: String,
        dataSource: DataSource,
        library: ImageLibrary
    ) {
        if (featureFlags.isEnabled(ImageAnalytics).not()) return
        val onSuccessTimestamp = deviceClock.uptime()
        val startTimestamp = inFlightLoads.remove(url)
        // A success with no recorded start (the flag was off at start, or the entry was already
        // removed) logs nothing.
        if (startTimestamp == null) return
        // For example, a start at 1000 ms uptime and a success at 1350 ms give 350.
        val durationMs = (onSuccessTimestamp - startTimestamp).inWholeMilliseconds
        val hostName = url.toHttpUrlOrNull()?.host
        logImageLoad(library, true, hostName, dataSource, durationMs, null)
    }
}
