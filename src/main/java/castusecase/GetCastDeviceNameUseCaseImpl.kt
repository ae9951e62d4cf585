package castusecase

import android.content.Context
import androidx.mediarouter.media.MediaRouter
import app.playback.actions.isCastRoute
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * The cast device's name is the media router's selected route's, where that route is a cast
 * receiver (as the cast state reads it); the phone's own route gives no name.
 */
class GetCastDeviceNameUseCaseImpl(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
) : GetCastDeviceNameUseCase {

    override suspend fun invoke(): String? = withContext(dispatcherProvider.main()) {
        MediaRouter.getInstance(context).selectedRoute.takeIf { it.isCastRoute() }?.name
    }
}
