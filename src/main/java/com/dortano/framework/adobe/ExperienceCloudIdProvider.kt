package com.dortano.framework.adobe

import com.adobe.marketing.mobile.AdobeCallbackWithError

/**
 * This interface allows to wrap any usage of the Identity.getExperienceCloudId
 */
interface ExperienceCloudIdProvider {
    /**
     * Results arrive through call or fail on the callback.
     */
    fun getExperienceCloudId(callback: AdobeCallbackWithError<String>)
}
