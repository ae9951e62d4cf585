/*
 * Declares a single method that returns an app ID string.
 */
package com.dortano.framework.adobe

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AdobeAppIdProvider {
    fun getAppId(): String
}
