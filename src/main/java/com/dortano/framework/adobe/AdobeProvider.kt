/*
 * Contract for driving the Adobe SDK lifecycle, reading its identifiers and syncing a user
 * identifier.
 */
package com.dortano.framework.adobe

interface AdobeProvider {

    fun lifecyclePause()

    fun lifecycleStart()

    suspend fun getMarketingCloudId(): String

    suspend fun getTrackingIdentifier(): String

    fun syncIdentifier(identifier: String?)

    val isInitialized: Boolean
    fun markInitialized()
}
