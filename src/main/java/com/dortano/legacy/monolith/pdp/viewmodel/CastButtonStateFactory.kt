/*
 * Builds the Chromecast state for the product page by passing the cast connection state and the
 * resource flag to PdpViewModel.wrapEventPublic.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.chromecast.entity.CastButtonState

@Instrumented
internal object CastButtonStateFactory {
    suspend fun createState(connectionState: CastButtonState, resourcesConnected: Boolean): PdpState.ChromecastState {
        return PdpViewModel.wrapEventPublic(connectionState, resourcesConnected)
    }
}
