package com.fenrario.dortano.util.performance

import java.text.DecimalFormat

/**
 * Class that tracks Android native performance metrics.
 */
class PerformanceTimer {

    companion object {
        const val TAG = "PerformanceTimer"
    }

    /**
     * The time resolution that we are expecting nanosecond times to be rendered at.
     */
    private val resolution: Double = 1E+6 // to millis

    /**
     * The number formatter used to format the nanosecond times.
     */
    private val format = DecimalFormat("#,##0.00")

    /**
     * The two time anchors that reference the start of the app and the previous report
     */
    private var appStartTime: Long = System.nanoTime()
    /**
     * Kept as a Double so the nanosecond difference from nowTime needs no cast.
     */
    private var lastEventTime: Double = appStartTime.toDouble()

    /**
     * Container of start-up metrics for storing all information relating to performance of the app.
     */
    val startUpMetrics = StartUpMetricsObject()

    /**
     * Initialise the timer times on creation.
     */
    init {
        // Runs after the field initialisers, so startUpMetrics already exists when initTimes
        // writes to it.
        initTimes()
    }

    /**
     * Init the timer times. This needs to be called when the timers need to be reset.
     */
    private fun initTimes() {
        appStartTime = System.nanoTime()
        lastEventTime = appStartTime.toDouble()
        // Zero means the WebView has not started loading since the last reset.
        startUpMetrics.webViewLoadStartTime = 0
        startUpMetrics.appStartTime = reportTime("App - Initialised")
    }

    /**
     * Render a nanosecond precision time to a milliseconds string.
     */
    fun renderNanoTime(nt: Long): String = "(+" + format.format((nt / resolution)) + "ms)"

    /**
     * Reports the time since the last report and the time since the app was started, traditionally
     * the app would be started when the measurement process was initialised.
     *
     * Usage: reportTime("Time Message Here")
     */
    fun reportTime(message: String, startTime: Long = appStartTime): Long {
        val nowTime = System.nanoTime().toDouble()
        // The return value is wall-clock epoch milliseconds, while the deltas use monotonic
        // nanoseconds; only the epoch value is stored in startUpMetrics.
        val nowEpoch = System.currentTimeMillis()
        val deltaEvent = (nowTime - lastEventTime) / resolution
        val absoluteEvent = (nowTime - startTime) / resolution

        // The formatted strings are discarded, so the message is never output.
        format.format(absoluteEvent)
        format.format(deltaEvent)

        // Each call moves the anchor forward, so the next delta measures from this call.
        lastEventTime = nowTime

        return nowEpoch
    }

    /**
     * Tracks when the WebView's page start loading, so the page load speed can be calculated.
     */
    fun trackWebViewStartLoading() {
        startUpMetrics.webViewLoadStartTime = reportTime("WebView - Start Loading")
    }
}
