/*
 * Turns per-source callbacks into NetworkTransferEvent records keyed by source. a creates a record
 * with a start time, stores it and publishes it. h adds byte counts to the stored record, and i
 * stamps an end time, publishes the same record again and then removes it. Calls for a source with
 * no open record are ignored, and b does nothing.
 */
package com.comcast.helio.subscription

import e4.a0_2
import e4.g_2
import e4.l_2
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

open class DataTransferTracker(private val eventSubscriptionManager: EventSubscriptionManager) : a0_2 {
    protected val activeTransfers: ConcurrentHashMap<g_2, NetworkTransferEvent> = ConcurrentHashMap()

    override fun a(source: g_2, dataSpec: l_2, isNetwork: Boolean) {
        val transfer = NetworkTransferEvent(source, dataSpec, Date().time)
        activeTransfers[source] = transfer
        eventSubscriptionManager.publish(transfer)
    }

    override fun b(source: g_2, dataSpec: l_2, isNetwork: Boolean) {}

    override fun h(source: g_2, dataSpec: l_2, isNetwork: Boolean, bytesTransferred: Int) {
        activeTransfers[source]?.let { it.bytesTransferred = it.bytesTransferred + bytesTransferred }
    }

    override fun i(source: g_2, dataSpec: l_2, isNetwork: Boolean) {
        endTransfer(source)
        activeTransfers.remove(source)
    }

    protected fun endTransfer(source: g_2) {
        activeTransfers[source]?.let {
            it.endTimeStamp = Date().time
            eventSubscriptionManager.publish(it)
        }
    }
}
