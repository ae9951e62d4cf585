/*
 * Registers a subscriber for new in-app message events; BrazeEventSubscriber wires it to Braze.
 */
package com.dortano.framework.brazekit

import com.braze.events.IEventSubscriber
import com.braze.events.InAppMessageEvent

public fun interface InAppMessageEventSource {

    public fun subscribeToNewInAppMessages(subscriber: IEventSubscriber<InAppMessageEvent>)
}
