/*
 * Contract for fetching an optional location to attach to playback.
 */
package com.dortano.player.legacy

import com.dortano.core.location.GeoLocation

interface GetLocationForPlayback {
    suspend operator fun invoke(): GeoLocation?
}
