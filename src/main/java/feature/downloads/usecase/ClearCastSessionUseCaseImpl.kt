package feature.downloads.usecase

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * Ends the cast session on the media router, where the cast receiver is the selected remote
 * playback route (as the cast state reads it): unselecting it stops the session, and playback
 * returns to the phone's own route. With no remote route selected there is no session to clear.
 */
class ClearCastSessionUseCaseImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : ClearCastSessionUseCase {

    override suspend fun invoke() = withContext(dispatcherProvider.main()) {
        val router = MediaRouter.getInstance(context)
        val selected = router.selectedRoute
        if (!selected.isDefaultOrBluetooth && selected.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
            router.unselect(MediaRouter.UNSELECT_REASON_STOPPED)
        }
    }
}
