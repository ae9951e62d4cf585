/*
 * Closed set of download failure causes, each a singleton for exhaustive matching.
 */
package com.sky.core.player.sdk.exception

sealed interface DownLoadErrorType {
    data object LocalDiskStorageFull: DownLoadErrorType
    data object Ovp: DownLoadErrorType
    data object Unknown: DownLoadErrorType
}
