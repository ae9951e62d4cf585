/*
 * Exposes the navigation events flow as the AdSource stream of PDP destinations. Each call returns
 * the handler's events property unchanged.
 */
package com.dortano.player.legacy.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import app.pdp.navigation.PdpDestination
import kotlinx.coroutines.flow.Flow
import navigation.NavigationEvents
import ads.api.AdSource

@Instrumented
class NavigateFromPlayerUseCaseImpl2(
    private val navigateFromPlayerDispatcherHandler: NavigationEvents,
) : AdSource {
    override fun invoke(): Flow<PdpDestination> = navigateFromPlayerDispatcherHandler.events
}
