/*
 * Exposes one string value through a computed getter that keeps no state.
 */
package com.galratec.feature.hba.provider

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class HbaConfigSource {
    /** Not implemented; always throws. */
    val value: String
        get() = throw NullPointerException()
}
