package app.core

import app.cast.model.CastConnectionState
import app.cast.model.ConnectionState
import cast.ObserveCastStateUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The chromecast button's state, read from the cast connection: the button is unavailable while
 * there is no receiver to cast to (or the cast state is not known), and otherwise follows the
 * connection.
 */
class GetCastButtonStateUseCaseImpl(
    private val observeCastStateUseCase: ObserveCastStateUseCase,
) : RequestHandler {

    override fun invoke(): Flow<ConnectionState> =
        observeCastStateUseCase()
            .map { it.toButtonState() }
            .distinctUntilChanged()

    private fun CastConnectionState.toButtonState(): ConnectionState = when (this) {
        CastConnectionState.Uninitialized,
        CastConnectionState.NoDevicesAvailable,
        CastConnectionState.Unknown,
        -> ConnectionState.Unavailable

        CastConnectionState.NotConnected -> ConnectionState.Disconnected
        CastConnectionState.Connecting -> ConnectionState.Connecting
        CastConnectionState.Connected -> ConnectionState.Connected
    }
}
