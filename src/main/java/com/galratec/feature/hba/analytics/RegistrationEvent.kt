/*
 * Defines the two registration analytics events, each holding the fixed event name it reports.
 */
package com.galratec.feature.hba.analytics

sealed class RegistrationEvent(val eventName: String) {
    data object HbaSignIn : RegistrationEvent("HBASignIn")

    data object HbaTokenExchange : RegistrationEvent("HBATokenExchange")
}
