package repository

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import player.pip.PictureInPictureAction

/**
 * In-memory [PictureInPictureRepository]; one instance must be shared app-wide, since the broadcast
 * receiver sends the clicks that the player's HUD collects.
 */
class PictureInPictureRepositoryImpl : PictureInPictureRepository {

    private val active = MutableStateFlow(false)

    // Clicks come from a broadcast receiver, which cannot suspend: a buffer lets tryEmit hand them
    // on, and when collectors fall behind the oldest tap is dropped rather than the newest.
    private val clicks = MutableSharedFlow<PictureInPictureAction>(
        extraBufferCapacity = CLICK_BUFFER,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val finishRequests = MutableSharedFlow<Unit>()

    override fun isActive(): StateFlow<Boolean> = active.asStateFlow()

    override fun setActive(isActive: Boolean) {
        active.value = isActive
    }

    override fun clickEvents(): Flow<PictureInPictureAction> = clicks.asSharedFlow()

    override fun sendClickEvent(action: PictureInPictureAction) {
        clicks.tryEmit(action)
    }

    override fun pictureInPictureFlow(): Flow<Unit> = finishRequests.asSharedFlow()

    override suspend fun finish() {
        finishRequests.emit(Unit)
    }

    private companion object {
        const val CLICK_BUFFER = 16
    }
}
