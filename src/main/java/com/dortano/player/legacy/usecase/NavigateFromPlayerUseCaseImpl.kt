/*
 * Forwards each PdpDestination given to invoke straight to NavigationEvents.navigate, with no
 * mapping or checks.
 */
package com.dortano.player.legacy.usecase

import ads.api.AdMapper
import navigation.NavigationEvents
import app.pdp.navigation.PdpDestination

class NavigateFromPlayerUseCaseImpl(
    private val navigateFromPlayerDispatcherHandler: NavigationEvents,
) : AdMapper {
    override suspend fun invoke(params: PdpDestination) {
        navigateFromPlayerDispatcherHandler.navigate(params)
    }
}
