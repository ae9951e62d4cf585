/*
 * Contract for turning a deeplink payload into an ordered list of destinations.
 */
package com.dortano.legacy.deeplinks.usecase

import app.navigation5.DeeplinkPayload
import app.navigation5.Destination

interface DeeplinkDirectionsMapper {
    fun toDirections(payload: DeeplinkPayload): List<Destination>
}
