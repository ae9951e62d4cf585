package com.sky.core.player.sdk.sessionController

/**
 * Where a network request described by [NetworkRequestInfo] stands: started, then completed,
 * canceled or failed.
 */
enum class NetworkRequestStatus {
    STARTED,
    COMPLETED,
    CANCELED,
    ERROR,
}
