/*
 * Pairs a league with the user's consent answer to send upstream.
 */
package com.galratec.feature.sportsconsent.datastore

import com.galratec.feature.sportsconsent.SportsLeague

internal data class SportsConsentStoreInput(
    val consentAccepted: Boolean,
    val sportsLeague: SportsLeague
)
