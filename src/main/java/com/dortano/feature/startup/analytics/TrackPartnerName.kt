/*
 * Reports a successful partner sign-in by partner name.
 */
package com.dortano.feature.startup.analytics

interface TrackPartnerName {
    operator fun invoke(partnerName: String)
}
