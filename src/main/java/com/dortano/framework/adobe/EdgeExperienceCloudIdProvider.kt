/*
 * Forwards Experience Cloud ID requests to the Edge Identity extension and passes the caller's
 * callback through unchanged.
 */
package com.dortano.framework.adobe

import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.edge.identity.Identity

internal class EdgeExperienceCloudIdProvider : ExperienceCloudIdProvider {
    override fun getExperienceCloudId(callback: AdobeCallbackWithError<String>) {
        Identity.getExperienceCloudId(callback)
    }
}
