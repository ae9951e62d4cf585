package app.playback.actions

import android.content.Context
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import app.cast.model.CastableDevice
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The castable devices are the media router's enabled remote playback routes (as the cast state
 * reads them), each by its route id and name; the phone's own and Bluetooth routes play locally.
 * The router is read on the main thread, as MediaRouter requires.
 */
class CastableDevicesSourceImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : CastableDevicesSource {

    override suspend fun invoke(): List<CastableDevice> = withContext(dispatcherProvider.main()) {
        MediaRouter.getInstance(context).routes
            .filter { it.isEnabled && it.isCastRoute() }
            .map { CastableDevice(id = it.id, name = it.name) }
    }
}

/** A remote playback route that is not the phone's own or a Bluetooth one: a cast receiver. */
internal fun MediaRouter.RouteInfo.isCastRoute(): Boolean =
    !isDefaultOrBluetooth &&
        playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE &&
        matchesSelector(REMOTE_PLAYBACK_SELECTOR)

private val REMOTE_PLAYBACK_SELECTOR: MediaRouteSelector = MediaRouteSelector.Builder()
    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
    .build()
