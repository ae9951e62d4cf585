package app.player3

import app.player.errors.OvpException

/**
 * Holds the instances needed by the session content manager
 * @param sessionOptions The session options
 * @param sessionItem The session item we are ready to play
 * @param sessionMetadata The metadata object to cache the info we need to export to other components
 * @param onOvpError Callback to notify an ovp specific error
 */
internal data class SessionContentManagerArgs(
    val sessionOptions: SessionOptions,
    val sessionItem: SessionItemBase,
    val sessionMetadata: SessionMetadata,
    val onOvpError: (OvpException) -> Unit
)
