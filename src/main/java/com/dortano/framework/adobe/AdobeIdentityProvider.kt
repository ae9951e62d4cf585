/*
 * Supplies an Experience Cloud ID, which may be null.
 */
package com.dortano.framework.adobe

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AdobeIdentityProvider {
    fun getExperienceCloudId(): String?
}
