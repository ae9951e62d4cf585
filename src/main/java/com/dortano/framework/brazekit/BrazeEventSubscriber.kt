package com.dortano.framework.brazekit

import android.content.Context
import com.braze.Braze
import com.braze.events.IEventSubscriber
import com.braze.events.InAppMessageEvent

/**
 * Subscribes to new in-app message events on the Braze instance of [context].
 *
 * See [IEventSubscriber]
 */
internal class BrazeEventSubscriber(
    private val context: Context,
) : InAppMessageEventSource {

    /**
     * Fetches the Braze instance on each call, so each call adds a further subscriber.
     */
    override fun subscribeToNewInAppMessages(subscriber: IEventSubscriber<InAppMessageEvent>) {
        Braze
            .getInstance(context)
            .subscribeToNewInAppMessages(subscriber)
    }
}
