package app.playback.actions

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import app.cast.model.CastError
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * Casts to the chosen device by selecting its media router route (the cast session starts on the
 * route's selection, as the cast state reads it). A device whose route is gone or is no longer a
 * cast receiver cannot be cast to: a CastError, which the device list logs.
 */
class CastToDeviceActionImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : CastToDeviceAction {

    override suspend fun invoke(params: CastToDeviceAction.Params) = withContext(dispatcherProvider.main()) {
        val route = MediaRouter.getInstance(context).routes
            .firstOrNull { it.id == params.castableDevice.id && it.isEnabled && it.isCastRoute() }
            ?: throw CastError.UnknownError
        route.select()
    }
}
