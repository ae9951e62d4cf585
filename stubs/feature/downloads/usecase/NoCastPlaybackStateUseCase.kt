// Stands in for the Cast SDK's remote media client behind the project's ObserveCastPlaybackStateUseCase
// (the Cast framework is not served, and no receiver can be reached here): there is no cast session,
// so the receiver's player reads as stopped. Its one caller (IsChromecastPlayingMediaUseCaseImpl)
// asks only while a cast route is connected, which MediaRouter never reports without a device.
package feature.downloads.usecase

import app.cast.model.CastPlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class NoCastPlaybackStateUseCase : ObserveCastPlaybackStateUseCase {
    override fun invoke(): Flow<CastPlayerState> = flowOf(CastPlayerState.Stopped)
}
