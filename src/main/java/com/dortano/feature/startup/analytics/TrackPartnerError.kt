/*
 * Reports a partner sign-in error with the partner name and message.
 */
package com.dortano.feature.startup.analytics

interface TrackPartnerError {
    suspend operator fun invoke(partnerName: String, errorMessage: String)
}
