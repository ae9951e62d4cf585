/*
 * Names the configuration versions V1 and V2, plus a separate UNKNOWN value.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ConfigVersion {
    V1,

    V2,

    UNKNOWN
}
