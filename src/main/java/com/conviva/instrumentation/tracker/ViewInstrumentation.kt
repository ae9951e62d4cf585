/*
 * Tracks clicks on Android views and Compose-style click lambdas, sending each allowed click as a
 * "conviva_click" notification. onClick builds a map from the view's class name, id, resource
 * entry name and text. It checks that map with isAllowedToTrack against the collect or block
 * conditions kept by the companion's base class, then posts a JSON-encoded UnStructured event.
 * wrappedOnClick follows the same route but sends only a label. Both paths need the library's
 * global tracking switch and the shared click flag to be on; resetViewTracking turns the flag back
 * on and clears the base class cache.
 */
package com.conviva.instrumentation.tracker

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.event.UnStructured
import com.conviva.apptracker.internal.tracker.Logger
import com.conviva.apptracker.internal.utils.NotificationCenter
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

@Instrumented
class ViewInstrumentation {
    companion object : AbstractConditionalCollectionConfig() {
        val TAG: String = ViewInstrumentation::class.java.simpleName
        /**
         * Starts true and is read by both click paths; setButtonClickTrackingEnabled and
         * resetViewTracking write it, and the atomic type makes a write from any thread visible to
         * the next click.
         */
        private val buttonClickTrackingEnabled = AtomicBoolean(true)
        /**
         * The data map is serialised with JSONObject into the event payload; the notification and
         * the event use the same name.
         */
        private fun sendViewClickNotification(dataMap: Map<String, Any?>) {
            NotificationCenter.postNotification(
                "conviva_click",
                mapOf("event" to UnStructured("conviva_click", JSONObject(dataMap).toString())),
            )
        }

        @JvmStatic
        fun isAllowedToTrack(extras: Map<String, Any>): Boolean {
            // The pair's first value only enables the empty-block-conditions rule below; the
            // second holds the conditions object, which may be of either type or neither.
            val isViewTrackingAllowedMatchingConditionsPair = extractMatchingOptionalConditions(extras)
            val conditions = isViewTrackingAllowedMatchingConditionsPair.second
            // Empty block conditions block every view
            if (isViewTrackingAllowedMatchingConditionsPair.first &&
                conditions is Utils.BlockConditions && conditions.length() == 0
            ) {
                return false
            }
            val isCollectConditions = conditions is Utils.CollectConditions
            val isBlockingConditions = conditions is Utils.BlockConditions
            // Matching is computed whatever the conditions type is, but only the two types checked
            // below use the result.
            val isConditionsMatching = Utils.isMatchingConditions(extras, conditions)
            // Collect conditions act as an allow-list and block conditions as a deny-list. For
            // example, with block conditions on elementType "Button", a Button click matches and
            // is dropped, while a TextView click passes.
            if (isCollectConditions && !isConditionsMatching) {
                Logger.d(TAG, "Post collectConditions, Blocked : ${extras["elementType"]}")
                return false
            } else if (isBlockingConditions && isConditionsMatching) {
                Logger.d(TAG, "Post blockConditions, Blocked : ${extras["elementType"]}")
                return false
            }
            // Conditions of neither type let every view through.
            return true
        }
        @JvmStatic
        fun isButtonClickTrackingEnabled(): Boolean {
            return buttonClickTrackingEnabled.get()
        }
        @JvmStatic
        fun onClick(view: View) {
            try {
                // If either switch is off, nothing is built or sent.
                if (ConvivaAppAnalytics.isTrackingEnabled() && buttonClickTrackingEnabled.get()) {
                    val viewName = view.javaClass.simpleName
                    // A view with no id has View.NO_ID, so it gets elementId "-1", and the
                    // entry-name lookup below throws and leaves elementName empty.
                    val viewId = view.id.toString()
                    var elementName = ""
                    try {
                        elementName = view.resources.getResourceEntryName(view.id)
                    } catch (e: Resources.NotFoundException) {
                        Logger.e(TAG, "Name not found for view id: $viewId")
                    }

                    // Button and EditText both extend TextView, so their branches must come before
                    // the TextView branch; otherwise EditText input would be collected.
                    val elementText: String = when (view) {
                        is Button -> {
                            val textLabel = view.text.toString()
                            // Text longer than DEFAULT_TEXT_LIMIT characters is cut to that limit
                            // before matching and sending.
                            Utils.truncateString(textLabel, DEFAULT_TEXT_LIMIT)

                        }
                        is EditText -> {
                            // Text is collected only for buttons and non-editable text views
                            ""
                        }
                        is TextView -> {
                            val textLabel = view.text.toString()
                            Utils.truncateString(textLabel, DEFAULT_TEXT_LIMIT)
                        }
                        else -> {
                            ""
                        }
                    }
                    // Condition matching always sees all four keys, even empty ones. The sent map
                    // below leaves out empty values, so an unnamed view's event has no elementName
                    // key.
                    val convivaMap = HashMap<String, String>()
                    convivaMap["elementType"] = viewName
                    convivaMap["elementName"] = elementName
                    convivaMap["elementId"] = viewId
                    convivaMap["elementText"] = elementText

                    if(isAllowedToTrack(convivaMap)) {
                        val dataMap = HashMap<String, String>()
                        try {
                            if (!TextUtils.isEmpty(viewName)) {
                                dataMap["elementType"] = viewName
                            }
                            if (!TextUtils.isEmpty(viewId)) {
                                dataMap["elementId"] = viewId
                            }
                            if (!TextUtils.isEmpty(elementName)) {
                                dataMap["elementName"] = elementName
                            }
                            if (!TextUtils.isEmpty(elementText)) {
                                dataMap["elementText"] = elementText
                            }
                        } catch (e: Exception) {
                            Logger.e(TAG, "Exception in onClick HashMap :: ${e.localizedMessage}")
                        }
                        // Sent even if filling the map threw part way, with whatever keys were
                        // added by then.
                        sendViewClickNotification(dataMap)
                    }
                }
            } catch (e: Exception) {
                // Any failure is only logged, so tracking never breaks the app's own click
                // handling.
                Logger.e(TAG, "Exception in onClick sendBroadCast :: ${e.localizedMessage}")
            }
        }

        @JvmStatic
        fun resetViewTracking() {
            buttonClickTrackingEnabled.set(true)
            clearCache()
        }

        @JvmStatic
        fun setButtonClickTrackingEnabled(enabled: Boolean) {
            buttonClickTrackingEnabled.set(enabled)
        }

        /**
         * Overridden only so that Java callers get a static method; the behaviour is the base
         * class's.
         */
        @JvmStatic
        override fun setCollectBlockConditions(attr: String) {
            super.setCollectBlockConditions(attr)
        }

        /**
         * Returns a new lambda that runs the original action first, outside the try, so the
         * action's own exceptions still propagate. A null label means only the action runs. The
         * sent map holds only elementText, so conditions on other keys see them as absent.
         */
        @JvmStatic
        fun wrappedOnClick(label: String?, onClick: () -> Unit): () -> Unit = {
            onClick()
            try {
                if (label != null) {
                    val map = mapOf("elementText" to label)
                    if (ConvivaAppAnalytics.isTrackingEnabled() && buttonClickTrackingEnabled.get()) {
                        val isAllowedToTrack = isAllowedToTrack(map)
                        if (isAllowedToTrack) {
                            sendViewClickNotification(map)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in wrappedOnClick :: ${e.localizedMessage}")
            }
        }
    }
}
