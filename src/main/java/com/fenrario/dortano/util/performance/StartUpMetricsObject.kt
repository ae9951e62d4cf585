package com.fenrario.dortano.util.performance

import com.google.gson.annotations.SerializedName

/**
 * A data class which holds performance metrics for the startup process.
 */
data class StartUpMetricsObject(

    /**
     * The epoch time in milliseconds at which the app was initialised.
     */
    @SerializedName("appStartTime")
    var appStartTime: Long = 0,

    /**
     * The epoch time in milliseconds at which the WebView started loading.
     */
    @SerializedName("webViewLoadStartTime")
    var webViewLoadStartTime: Long = 0,

    /**
     * Whether native metrics are available.
     */
    @SerializedName("nativeMetricsAvailable")
    var nativeMetricsAvailable: Boolean = true,

    /**
     * Whether or not the app was started cold (usually from a fully terminated state).
     */
    @SerializedName("coldBoot")
    var coldBoot: Boolean = true
)
