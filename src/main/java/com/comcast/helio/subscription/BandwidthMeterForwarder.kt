/*
 * Wraps bandwidthMeter so that the transfer callbacks a, b and h run the inherited
 * DataTransferTracker handling and then the same call on the wrapped meter, while c, d, e and f
 * only delegate to it.
 */
package com.comcast.helio.subscription

import android.os.Handler

class BandwidthMeterForwarder(private val bandwidthMeter: d5.t_2,
                              eventSubscriptionManager: EventSubscriptionManager) :
    DataTransferTracker(eventSubscriptionManager), d5.f_2 {

    override fun a(source: e4.g_2, dataSpec: e4.l_2, isNetwork: Boolean) {
        super.a(source, dataSpec, isNetwork)
        bandwidthMeter.a(source, dataSpec, isNetwork)
    }

    override fun b(source: e4.g_2, dataSpec: e4.l_2, isNetwork: Boolean) {
        super.b(source, dataSpec, isNetwork)
        bandwidthMeter.b(source, dataSpec, isNetwork)
    }

    override fun c(handler: Handler, listener: d5.f_2.a_2) {
        bandwidthMeter.c(handler, listener)
    }
    override fun d(): Long {
        return bandwidthMeter.d()
    }

    override fun e(listener: d5.f_2.a_2) {
        bandwidthMeter.e(listener)
    }

    override fun f(): Long {
        return bandwidthMeter.f()
    }

    override fun g(): e4.a0_2 {
        // Returns this forwarder itself rather than anything obtained from bandwidthMeter.
        return this
    }

    override fun h(source: e4.g_2, dataSpec: e4.l_2, isNetwork: Boolean, bytesTransferred: Int) {
        super.h(source, dataSpec, isNetwork, bytesTransferred)
        bandwidthMeter.h(source, dataSpec, isNetwork, bytesTransferred)
    }

    override fun i(source: e4.g_2, dataSpec: e4.l_2, isNetwork: Boolean) {
        // Unlike a, b and h, this skips super: endTransfer runs before the meter call, and source
        // leaves activeTransfers only after it.
        endTransfer(source)
        bandwidthMeter.i(source, dataSpec, isNetwork)
        activeTransfers.remove(source)
    }
}
