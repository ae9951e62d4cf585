package com.dortano.framework.adobe

import com.adobe.marketing.mobile.ExperienceEvent

/**
 * High-level abstraction on sending Adobe Edge ExperienceEvent. This utility allows to wrap access
 * to the Edge.sendEvent method.
 */
interface ExperienceEventSender {
    /**
     * Implementations decide how the event reaches Adobe Edge.
     */
    fun sendEvent(event: ExperienceEvent)
}
