package cast

import android.content.Context
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.cast.model.CastConnectionState
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * Reads the cast connection state from the media router, where cast receivers show up as remote
 * playback routes: a selected remote route is the cast session (Connecting until its connection
 * is made), other enabled remote routes mean receivers are there but none is connected, and no
 * remote route means no devices are available.
 *
 * The router is used on the main thread, as MediaRouter requires; each collection registers its
 * own callback and removes it when the collector leaves.
 */
class ObserveCastStateUseCaseImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : ObserveCastStateUseCase {

    override fun invoke(): Flow<CastConnectionState> = callbackFlow {
        val router = MediaRouter.getInstance(context)
        val callback = object : MediaRouter.Callback() {
            override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
                trySend(router.castConnectionState())
            }

            override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
                trySend(router.castConnectionState())
            }

            override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
                trySend(router.castConnectionState())
            }

            override fun onRouteSelected(
                router: MediaRouter,
                selectedRoute: MediaRouter.RouteInfo,
                reason: Int,
            ) {
                trySend(router.castConnectionState())
            }

            override fun onRouteUnselected(
                router: MediaRouter,
                route: MediaRouter.RouteInfo,
                reason: Int,
            ) {
                trySend(router.castConnectionState())
            }
        }
        router.addCallback(REMOTE_PLAYBACK_SELECTOR, callback)
        // The state at the time of collection comes first, so first() answers at once.
        trySend(router.castConnectionState())
        awaitClose { router.removeCallback(callback) }
    }
        .flowOn(dispatcherProvider.main())
        .distinctUntilChanged()

    private fun MediaRouter.castConnectionState(): CastConnectionState {
        val selected = selectedRoute
        return when {
            selected.isCastRoute() ->
                if (selected.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING) {
                    CastConnectionState.Connecting
                } else {
                    CastConnectionState.Connected
                }

            routes.any { it.isEnabled && it.isCastRoute() } -> CastConnectionState.NotConnected
            else -> CastConnectionState.NoDevicesAvailable
        }
    }

    /**
     * The phone's own speaker and Bluetooth routes play locally; only remote playback routes are
     * cast receivers.
     */
    private fun MediaRouter.RouteInfo.isCastRoute(): Boolean =
        !isDefaultOrBluetooth &&
            playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE &&
            matchesSelector(REMOTE_PLAYBACK_SELECTOR)

    private companion object {
        val REMOTE_PLAYBACK_SELECTOR: MediaRouteSelector = MediaRouteSelector.Builder()
            .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
            .build()
    }
}
