package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import player.pip.PictureInPictureAction

/**
 * Holds the app's picture-in-picture state: whether the player is in picture-in-picture, the action
 * buttons tapped on its window, and requests to finish it.
 */
interface PictureInPictureRepository {

    /** Whether picture-in-picture is active now; starts as false. */
    fun isActive(): StateFlow<Boolean>

    fun setActive(isActive: Boolean)

    /** Action buttons tapped on the picture-in-picture window, in the order they were sent. */
    fun clickEvents(): Flow<PictureInPictureAction>

    fun sendClickEvent(action: PictureInPictureAction)

    /** Emits once for every [finish] request. */
    fun pictureInPictureFlow(): Flow<Unit>

    /** Asks the picture-in-picture screen to close; suspends until the request is handed on. */
    suspend fun finish()
}
