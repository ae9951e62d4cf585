/*
 * Sends each ExperienceEvent through Edge with no response callback, so results are not observed.
 */
package com.dortano.framework.adobe

import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

internal class EdgeExperienceEventSender : ExperienceEventSender {
    override fun sendEvent(event: ExperienceEvent) {
        Edge.sendEvent(event, null)
    }
}
