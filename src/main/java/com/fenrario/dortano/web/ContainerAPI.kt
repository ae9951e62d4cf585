/*
 * Methods on ContainerAPI are exposed to WebView JavaScript through @JavascriptInterface, and each
 * body runs inside JavascriptInterfaceHelper.execute, which logs and rethrows failures. Preference
 * writes parse JSON strings from JavaScript and store the values in Prefs. Session ids and startup
 * metrics go back to the page as strings. Session state lives in FloatMetadataUpdate and startup
 * metrics in MainActivityHost.
 */
package com.fenrario.dortano.web

import com.google.gson.Gson
import host.MainActivityHost
import metadata.FloatMetadataUpdate
import kotlinx.coroutines.launch

import android.webkit.JavascriptInterface

import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.PrefValue
import com.fenrario.dortano.util.Prefs
import com.fenrario.dortano.util.PrefsKeys
import com.fenrario.dortano.util.performance.StartUpMetricsObject

@Instrumented
class ContainerAPI {
    @JavascriptInterface
    fun storePreferencesItem(key: String, value: String) {
        JavascriptInterfaceHelper.execute {
            try {
                // Only the value field of the parsed PrefValue is stored. Parse errors are caught
                // and logged here, so they never reach execute or the page.
                val prefValue = Gson().fromJson(value, PrefValue::class.java)
                Prefs.set(key, prefValue.value)
                if (key == PrefsKeys.LOCALISATION.key) {
                    // The send is launched on FloatMetadataUpdate.scope, so this call returns
                    // before the metadata is sent.
                    FloatMetadataUpdate.scope.launch {
                        FloatMetadataUpdate.sendFloatingMetadata()
                    }
                }
            } catch (ex: Exception) {
                Logger.error(TAG, "Failure trying to parse json from JS", ex)
            }
        }
    }

    @JavascriptInterface
    fun storePreferencesItems(itemsMap: String) {
        JavascriptInterfaceHelper.execute {
            try {
                // Parsing into a raw HashMap leaves Gson's default value types, so a JSON number
                // such as 3 is stored as the Double 3.0.
                val items = Gson().fromJson(itemsMap, HashMap<String, Any>().javaClass)
                // If Prefs.set throws part-way, the entries already written stay stored.
                for (item in items) {
                    Prefs.set(item.key, item.value)
                }
            } catch (ex: Exception) {
                Logger.error(TAG, "Failure trying to parse json from JS", ex)
            }
        }
    }

    @JavascriptInterface
    fun getSessionId(): String {
        return JavascriptInterfaceHelper.execute {
            FloatMetadataUpdate.currentSessionId()
        }
    }

    @JavascriptInterface
    fun syncSessionIds(jsSessionId: String): String {
        return JavascriptInterfaceHelper.execute {
            // The JavaScript id is assigned before the current id is read and returned.
            FloatMetadataUpdate.jsSessionId = jsSessionId
            FloatMetadataUpdate.currentSessionId()
        }
    }

    @JavascriptInterface
    fun getStartupMetrics(): String {
        return JavascriptInterfaceHelper.execute {
            Gson().toJson(getStartupMetricsObject())
        }
    }

    internal fun getStartupMetricsObject(): StartUpMetricsObject {
        // The snapshot is built before coldBoot is cleared, so resetting the flag only affects
        // later calls.
        val obj = MainActivityHost.performanceTimer.startUpMetrics.copy(MainActivityHost.startUpTime)

        MainActivityHost.performanceTimer.startUpMetrics.coldBoot = false
        return obj
    }

    companion object {
        private const val TAG = "ContainerAPI"
    }
}
