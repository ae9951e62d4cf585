/*
 * Groups session options, item and metadata with a callback that receives an Error.
 */
package com.sky.core.player.sdk.data

internal data class SessionContentManagerArgs(
    val sessionOptions: SessionOptions,
    val sessionItem: SessionItem,
    val sessionMetadata: SessionMetadata,
    val onOvpError: (Error) -> Unit,
)
