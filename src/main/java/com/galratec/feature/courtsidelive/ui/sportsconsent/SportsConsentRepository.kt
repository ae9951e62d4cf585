/*
 * Contract for suspending submission of privacy restriction strings, plus clearing.
 */
package com.galratec.feature.courtsidelive.ui.sportsconsent

internal interface SportsConsentRepository {
    suspend fun submitPrivacyRestrictions(privacyRestrictions: List<String>)

    fun clear()
}
