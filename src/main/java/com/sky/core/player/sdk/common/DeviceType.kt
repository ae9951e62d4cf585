/*
 * Names the device kinds, each tagged with a private isTv flag that only this enum can read.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class DeviceType(
    private val isTv: Boolean,
) {
    FireTV(isTv = true),
    AndroidTV(isTv = true),
    Tablet(isTv = false),
    Mobile(isTv = false),
}
