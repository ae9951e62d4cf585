/*
 * Dispatches ZentaBex navigation intents to injected openers. Pdp, Paywall and Player pass their
 * tile, rail and segment fields to the matching opener. Browse asks the main navigation to emit
 * its destination. Every navigate call runs under one mutex, and there is no isLocked check. An
 * intent that arrives during another dispatch therefore waits for the lock and then runs, instead
 * of being dropped.
 */
package com.galratec.navigation.ui.navigator.zentabex

import com.galratec.feature.zentabex.ui.ZentaBexNavigation
import com.galratec.navigation.ui.navigator.common.MainNavigationDestinationNavigator
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaVerticalPlayer
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Instrumented
internal class ZentaBexNavigator(
    private val openPdpScreenViaZentaBex: OpenPdpScreenViaZentaBex,
    private val openPaywallScreenViaTile: OpenPaywallScreenViaTile,
    private val openPlayerScreenViaVerticalPlayer: OpenPlayerScreenViaVerticalPlayer,
    private val openHomeScreen: MainNavigationDestinationNavigator,
) : NavigationHandler<ZentaBexNavigation> {
    /**
     * Held for each whole dispatch, so overlapping navigate calls on this instance run one after
     * another.
     */
    private val mutex = Mutex()

    override suspend fun navigate(navigationIntent: ZentaBexNavigation) {
        mutex.withLock {
            when (navigationIntent) {
                is ZentaBexNavigation.Pdp -> openPdpScreenViaZentaBex.open(
                    navigationIntent.itemTileId,
                    navigationIntent.railId,
                )

                is ZentaBexNavigation.Paywall -> openPaywallScreenViaTile.openPaywall(
                    navigationIntent.tileId,
                    navigationIntent.requiredContentSegments,
                    navigationIntent.requiredAccountSegments,
                    null,
                )

                is ZentaBexNavigation.Player -> openPlayerScreenViaVerticalPlayer.open(
                    navigationIntent.tileId,
                    providerVariantId = navigationIntent.providerVariantId,
                    playbackOrigin = PlaybackOrigin.VerticalVideo,
                )

                // Browse is matched by equality and carries no fields, so the home navigator is
                // triggered with no arguments.
                ZentaBexNavigation.Browse -> openHomeScreen.emitMainNavigationDestination()
            }
        }
    }
}
