/*
 * Reports a new intent on an activity as a deeplink event through EventBroadcaster, but only while
 * tracking is enabled and the activity is non-null.
 */
package com.conviva.instrumentation.tracker

import android.content.Intent

import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class FragmentInstrumentation {

    companion object {
        @JvmStatic
        fun onNewIntent(fragmentActivity: Any?, intent: Intent?) {
            try {
                // The intent may be null and is still sent; the map's only key is the event action
                // string itself.
                if (ConvivaAppAnalytics.isTrackingEnabled() && fragmentActivity != null) {
                    EventBroadcaster.sendBroadCast(
                        EventBroadcaster.DEEPLINK_EVENT, hashMapOf(
                            EventBroadcaster.DEEPLINK_EVENT to intent
                        )
                    )
                }
            } catch (e: Exception) {
                Logger.e("FragmentInstrumentation", "Exception in onNewIntent :: ${e.localizedMessage}")
            }
        }
    }
}
