/*
 * Declares one initialize call with no arguments or return value.
 */
package com.dortano.framework.adobe

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AdobeInitializer {
    fun initialize()
}
