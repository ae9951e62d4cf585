/*
 * Exposes consent management to the app. It initialises OneTrust and decides whether consent or a
 * banner is needed. It shows the banner or the preference center and reads per-group consent as a
 * ConsentStatus. It also syncs consent with an access token and emits consent changes.
 */
package com.dortano.lib.onetrust

import androidx.fragment.app.FragmentActivity
import app.consent.DataProtectionConsent
import kotlinx.coroutines.flow.Flow

interface OneTrustManager {
    fun isInitialised(): Boolean
    suspend fun isConsentNeeded(): Boolean
    fun showBanner(activity: () -> FragmentActivity)
    suspend fun showPreferenceCenter(activity: () -> FragmentActivity)
    fun getConsentStatus(groupId: String): ConsentStatus
    fun consentChanges(): Flow<Unit>
    suspend fun syncConsent(accessToken: String, consentManagementId: String)
    suspend fun initialise(forceInitialisation: Boolean)
    fun isBannerRequired(): Boolean
    suspend fun fetchConsentGroups(): MutableList<DataProtectionConsent>
}
