/*
 * Holds the emitter, load payload, logger and analytics namer for track commands, along with a
 * class-name log tag and a Gson instance. Only these fields and an empty companion object are
 * declared.
 */
package com.sky.core.player.sdk.bridge.internal

import com.google.gson.Gson
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.analytics.AnalyticsValueNamerImpl
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData

/**
 * Handles track-related player commands.
 */
class TrackController(
    private val emitter: EventEmitter,
    private val loadData: CTVNativeLoadData,
    private val webLogger: CvsdkWebLoggerImpl,
    private val analyticsNamer: AnalyticsValueNamerImpl,
) {
    private val logTag: String = TrackController::class.java.simpleName
    private val gson = Gson()

    companion object
}
