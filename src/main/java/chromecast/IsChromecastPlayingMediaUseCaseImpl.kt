package chromecast

import app.cast.model.CastPlayerState
import cast.ObserveCastStateUseCase
import feature.downloads.usecase.ObserveCastPlaybackStateUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Follows the receiver's player state only while a cast device is connected; a disconnected or
 * connecting device plays nothing. Media counts as playing from loading until it stops or
 * finishes, paused included.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class IsChromecastPlayingMediaUseCaseImpl(
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
) : IsChromecastPlayingMediaUseCase {

    override fun invoke(): Flow<Boolean> =
        observeCastStateUseCase()
            .map { it.isConnected }
            .distinctUntilChanged()
            .flatMapLatest { isConnected ->
                if (isConnected) {
                    observeCastPlaybackStateUseCase().map { it.isMediaLoaded() }
                } else {
                    flowOf(false)
                }
            }
            .distinctUntilChanged()

    private fun CastPlayerState.isMediaLoaded(): Boolean = when (this) {
        CastPlayerState.Loading,
        CastPlayerState.Seeking,
        CastPlayerState.Playing,
        CastPlayerState.Rebuffering,
        CastPlayerState.Paused,
        -> true

        CastPlayerState.Stopping,
        CastPlayerState.Stopped,
        CastPlayerState.Finished,
        -> false
    }
}
