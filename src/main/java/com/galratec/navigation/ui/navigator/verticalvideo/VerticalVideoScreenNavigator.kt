/*
 * Routes vertical-video navigation intents to the screen openers passed into the constructor,
 * handling one intent at a time. The navigate method checks the mutex and then holds it for the
 * whole dispatch. An intent that arrives while another is still being handled is dropped rather
 * than queued. Back pops the nav controller's back stack and then dismisses the hosting fragment
 * as a dialog. Product details, paywall, player and share each pass the intent's fields on to one
 * collaborator.
 */
package com.galratec.navigation.ui.navigator.verticalvideo

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.navigation.ui.navigator.common.OpenPaywallScreenViaTile
import com.galratec.navigation.ui.navigator.common.OpenPlayerScreenViaVerticalPlayer
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoNavigation
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.ui.arch.NavigationHandler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Instrumented
internal class VerticalVideoScreenNavigator(
    private val fragment: Fragment,
    private val openPdpScreenViaVerticalVideo: OpenPdpScreenViaVerticalVideo,
    private val openPaywallScreenViaTile: OpenPaywallScreenViaTile,
    private val openPlayerScreenViaVerticalPlayer: OpenPlayerScreenViaVerticalPlayer,
    private val openVerticalVideoShareDialog: VerticalVideoShareDialog,
) : NavigationHandler<VerticalVideoNavigation> {
    /**
     * Shared by every navigate call on this instance. Holding it keeps dispatch serial, and its
     * isLocked state lets the early return skip intents that arrive during a running one.
     */
    private val mutex = Mutex()

    override suspend fun navigate(navigationIntent: VerticalVideoNavigation) {
        // Returns at once instead of suspending on the lock. If a second intent arrives while the
        // first is still dispatching, it is discarded, so only the first runs.
        if (mutex.isLocked) return
        mutex.withLock {
            when (navigationIntent) {
                VerticalVideoNavigation.Back -> {
                    // findNavController looks the controller up from the fragment, so the fragment
                    // must sit inside a navigation host for Back to work.
                    val navController = fragment.findNavController()
                    navController.popBackStack()
                    // Then dismiss the dialog itself
                    (fragment as DialogFragment).dismiss()
                }

                is VerticalVideoNavigation.ProductDetails -> openPdpScreenViaVerticalVideo(
                    navigationIntent.itemTileId,
                    navigationIntent.collectionTileId,
                    navigationIntent.railId,
                )

                is VerticalVideoNavigation.Paywall -> openPaywallScreenViaTile.openPaywall(
                    tileId = navigationIntent.tileId,
                    requiredContentSegments = navigationIntent.requiredContentSegments,
                    requiredAccountSegments = navigationIntent.requiredAccountSegments,
                    null,
                )

                is VerticalVideoNavigation.Player -> openPlayerScreenViaVerticalPlayer.open(
                    tileId = navigationIntent.tileId,
                    providerVariantId = navigationIntent.providerVariantId,
                    playbackOrigin = PlaybackOrigin.VerticalVideo,
                )

                is VerticalVideoNavigation.Share -> openVerticalVideoShareDialog.share(
                    title = navigationIntent.title,
                    railId = navigationIntent.railId,
                    playlistId = navigationIntent.playlistId,
                    clipId = navigationIntent.clipId,
                    imageUrl = navigationIntent.imageUrl,
                )
            }
        }
    }
}
