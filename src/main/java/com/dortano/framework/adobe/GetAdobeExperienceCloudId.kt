package com.dortano.framework.adobe

/**
 * Abstraction over obtaining and caching AdobeExperienceCloudId.
 */
interface GetAdobeExperienceCloudId {
    /**
     * Returns null when the lookup fails.
     */
    suspend operator fun invoke(): String?
}
