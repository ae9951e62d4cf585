/*
 * Routes JSON requests from a web page to native player and preference calls, and for requests
 * that carry an id it sends a result or error back as a script. handleRequest parses the JSON into
 * a BridgeMessage.Request and launches a coroutine on the supplied scope. A non-null id selects
 * handleAwaitAction, whose reply goes through asyncResolve; any other request goes to
 * handleAction, which runs without reply. Both paths log failures through Logger, but only awaited
 * requests report them to the page.
 */
package com.fenrario.dortano.web

import com.google.gson.Gson
import com.fenrario.dortano.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncBridge(
    private val webInterface: WebInterface,
    private val containerAPI: ContainerAPI,
    private val gson: Gson, private val scope: CoroutineScope,
    private val callback: (String) -> Unit
) {
    companion object {
        private const val TAG = "AsyncBridge"
    }

    /**
     * Sends a response back to the bridge on the main thread.
     */
    private suspend fun asyncResolve(
        bridgeRequestId: Int?,
        result: Any? = null,
        error: String? = null,
    ) = withContext(Dispatchers.Main) {
        // An error takes precedence over result, so asyncResolve(7, error = "x") yields an
        // ErrorResponse with id 7 and no result.
        val outgoing = if (error != null) {
            BridgeMessage.ErrorResponse(bridgeRequestId, BridgeMessage.ErrorResponse.Error(error))
        } else {
            BridgeMessage.Response(bridgeRequestId, result)
        }
        val message = gson.toJson(outgoing)
        val script = "window.AndroidBridge($message);"

        // Runs on Dispatchers.Main because of the enclosing withContext, so the callback receives
        // the "window.AndroidBridge(...)" string on the main thread.
        callback(script)
    }

    @Suppress("Unchecked_Cast")
    internal fun handleAction(action: String, payload: Any?) {
        try {
            // A safe cast, so a payload that is not a map becomes null instead of throwing; the
            // generic key and value types are unchecked, hence the suppression above.
            val obj = payload as? Map<String, Any?>
            when (action) {
                "reportFullyDrawn" -> {
                    // A missing payload map selects the no-argument overload; with a map, routeUrl
                    // must be a String or the cast throws and the catch below logs it.
                    if (obj == null) {
                        webInterface.reportFullyDrawn()
                    } else {
                        webInterface.reportFullyDrawn(obj["routeUrl"] as String)
                    }
                }

                "setPlayoutRect" -> {
                    // When obj is null, obj?.get yields null and the hard cast throws, so every
                    // hard-cast field below is effectively required.
                    webInterface.setPlayoutRect(obj?.get("playoutRectJson") as String)
                }

                "preFetch" -> {
                    // Numeric fields are cast to Number and then narrowed, so any numeric type
                    // Gson produced is accepted; for example, 42.0 becomes 42L.
                    val prefetchId = (obj?.get("prefetchId") as Number).toLong()
                    val nativeLoadDataJson = obj?.get("nativeLoadDataJson") as String
                    webInterface.preFetch(prefetchId, nativeLoadDataJson)
                }

                "setAdaptiveBitrateStrategyFeatureFlags" -> {
                    webInterface.setAdaptiveBitrateStrategyFeatureFlags((obj?.get("flags") as Number).toInt())
                }

                "restartWebView" -> {
                    // Soft cast: a missing or non-string query passes null through instead of
                    // failing.
                    val query = obj?.get("query") as? String
                    webInterface.restartWebView(query)
                }

                "loadPrefetch" -> {
                    val prefetchId = (obj?.get("prefetchId") as Number).toLong()
                    val deviceCapabilitySettingsJson =
                        obj?.get("deviceCapabilitySettingsJson") as? String
                    webInterface.loadPrefetch(prefetchId, deviceCapabilitySettingsJson)
                }

                "load" -> {
                    webInterface.load(obj?.get("nativeLoadDataJson") as String)
                }

                "play" -> {
                    webInterface.play()
                }

                "seek" -> {
                    webInterface.seek((obj?.get("position") as Number).toFloat())
                }

                "stop" -> webInterface.stop()

                "setAdaptiveBitrateStrategy" -> {
                    webInterface.setAdaptiveBitrateStrategy(
                        obj?.get("adaptiveBitrateStrategyJson") as String,
                    )
                }

                "evict" -> {
                    webInterface.evict((obj?.get("prefetchId") as Number).toLong())
                }

                "pause" -> webInterface.pause()

                "storePreferencesItem" -> {
                    containerAPI.storePreferencesItem(
                        obj?.get("key") as String,
                        obj?.get("value") as String,
                    )
                }

                "storePreferencesItems" -> {
                    containerAPI.storePreferencesItems(obj?.get("itemsMap") as String)
                }

                "onSessionUnload" -> {
                    webInterface.onSessionUnload(obj?.get("sessionId") as String)
                }

                "setSubtitleOffset" -> {
                    webInterface.setSubtitleOffset((obj?.get("verticalPositionOffsetInPixels") as Number).toInt())
                }

                "endedNonLinearAd" -> {
                    webInterface.endedNonLinearAd(obj?.get("nonLinearAdJson") as String)
                }

                "setMaximumBitrate" -> {
                    webInterface.setMaximumBitrate((obj?.get("maxBitrateBps") as Number).toLong())
                }

                "setMaximumResolution" -> {
                    webInterface.setMaximumResolution(
                        (obj?.get("maxWidth") as Number).toInt(),
                        (obj?.get("maxHeight") as Number).toInt(),
                    )
                }

                "setCallback" -> {
                    // Soft cast, so a missing callback value is forwarded as null.
                    webInterface.setCallback(obj?.get("callback") as? String)
                }

                "setMute" -> {
                    webInterface.setMute(obj?.get("isMuted") as Boolean)
                }

                "setSubtitleAppearance" -> {
                    webInterface.setSubtitleAppearance(obj?.get("subtitleAppearance") as String)
                }

                else -> throw IllegalArgumentException("Unhandled action: '$action'")
            }
        } catch (e: Throwable) {
            // Catches unknown actions and failed casts alike; since no id exists on this path, the
            // page receives nothing.
            Logger.error(
                "AsyncBridge.handleAction",
                "handleAction failed",
                e,
            )
        }
    }

    /**
     * The payload is not read by any of the awaited actions handled here.
     */
    internal suspend fun handleAwaitAction(bridgeRequestId: Int, action: String, payload: Any?) {
        try {
            val result: Any? = when (action) {
                "getStartupMetricsObject" -> containerAPI.getStartupMetricsObject()
                "getPlayerCapabilitiesObject" -> webInterface.getPlayerCapabilitiesObject()
                "getSupportedAudioCodecsObject" -> webInterface.getSupportedAudioCodecsObject()
                "getFullScreenPlayoutRectObject" -> webInterface.getFullScreenPlayoutRectObject()
                "getDeviceInfoObject" -> webInterface.getDeviceInfoObject()
                else -> throw IllegalArgumentException("Unhandled await action: '$action'")
            }
            // Sits inside the try, so if serializing or delivering the result throws, the catch
            // sends an error response for the same id.
            asyncResolve(bridgeRequestId, result = result)
        } catch (e: Throwable) {
            Logger.error(
                "AsyncBridge.handleAwaitAction",
                "handleAwaitAction failed",
                e,
            )
            // A throwable without a message falls back to toString, which yields its class name,
            // for example "java.lang.NullPointerException".
            val errorMessage = e.message ?: e.toString()
            asyncResolve(bridgeRequestId, error = errorMessage)
        }
    }

    fun handleRequest(data: String) {
        // Parsing happens synchronously on the caller's thread, so malformed JSON or a null result
        // from fromJson throws to the caller rather than being logged here.
        val message = gson.fromJson(data, BridgeMessage.Request::class.java)!!
        val bridgeRequestId = message.id
        val action = message.action
        Logger.debug("AsyncBridge", message.toString())
        // The handlers run on the scope's dispatcher; only asyncResolve switches to Main.
        scope.launch {
            // The presence of an id alone decides between a reply and a fire-and-forget call.
            if (bridgeRequestId != null) {
                handleAwaitAction(bridgeRequestId, action, message.data)
            } else {
                handleAction(action, message.data)
            }
        }
    }
}
