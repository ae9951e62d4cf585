/*
 * Tells the controller's session listener wrapper that an event boundary changed, pairing the
 * common event data with the boundary flag in an EventData.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.data.CommonEventData
import com.sky.core.player.sdk.data.EventData
import kotlin.Unit

class EventBoundaryNotifier(
    private val controller: SessionControllerImpl,
    private val eventData: CommonEventData,
    private val boundaryFlag: Boolean
) : () -> Unit? {
    /**
     * Returns null and notifies nobody when the wrapper is null; otherwise returns the callback's
     * Unit.
     */
    override fun invoke(): Unit? =
        controller.sessionEventListenerWrapper?.onEventBoundaryChanged(
            EventData(eventData, boundaryFlag),
        )
}
