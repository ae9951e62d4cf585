/*
 * Models a stored sports consent answer for one league as a sealed type, where each variant
 * carries an optional time and an optional yes or no.
 */
package com.galratec.feature.sportsconsent

import java.time.Instant

sealed class SportsConsentRecord {
    /**
     * Both values default to null here, and every variant overrides them with its constructor
     * values.
     */
    open val datetime: Instant? = null
    open val consent: Boolean? = null

    data class NbaSportsConsent(
        override val datetime: Instant?,
        override val consent: Boolean?
    ) : SportsConsentRecord()

    data class NflSportsConsent(
        override val datetime: Instant?,
        override val consent: Boolean?
    ) : SportsConsentRecord()

    data class WnbaSportsConsent(
        override val datetime: Instant?,
        override val consent: Boolean?
    ) : SportsConsentRecord()
}
