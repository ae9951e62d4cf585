/*
 * Sealed DRM outcome for a session: either a singleton success, or an error wrapping a
 * PlayerError.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.exception.PlayerError

sealed class SessionDrmResponse {

    object SessionDrmSuccess : SessionDrmResponse()
    class SessionDrmError(val error: PlayerError) : SessionDrmResponse()

}
