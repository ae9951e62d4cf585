/*
 * Enumerates the two delivery modes, BURST and DRIP_FEED, with no attached data.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class DeliveryMode {
    BURST,
    DRIP_FEED,
}
