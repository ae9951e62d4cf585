/*
 * Only activities implementing KeyEventSource or TouchEventSource get listeners, attached once
 * when the activity is created; an activity implementing both gets both kinds.
 */
package com.galratec.integration.eventhub

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.galratec.eventhub.EventHub
import com.dortano.ui.core.activity.KeyEventSource
import com.dortano.ui.core.activity.TouchEventSource
import activitylifecycle.DefaultActivityLifecycleCallbacks
import metrics.appstart.UserInteraction

/**
 * Listens to key and touch input of activities and publishes user interaction events to the EventHub.
 */
class EventHubActivityCallbacks(private val eventHub: EventHub) : DefaultActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is KeyEventSource) {
            attachKeyListener(activity)
        }

        if (activity is TouchEventSource) {
            attachTouchListener(activity)
        }
    }

    private fun attachKeyListener(source: KeyEventSource) {
        source.addKeyEventListener { event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN)
                // Only the down action publishes, so a press followed by its release counts as one
                // interaction rather than two.
                eventHub.publish(UserInteraction)
        }
    }

    private fun attachTouchListener(source: TouchEventSource) {
        source.addTouchEventListener { event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Same down-only filter as for keys, so the moves and ups of one gesture publish
                // nothing.
                eventHub.publish(UserInteraction)
            }
        }
    }
}
