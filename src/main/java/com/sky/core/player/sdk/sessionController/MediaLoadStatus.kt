package com.sky.core.player.sdk.sessionController

/**
 * Where a media load stands, in the order a load passes through: started, then completed,
 * canceled or failed (the load events of the player's media sources).
 */
enum class MediaLoadStatus {
    STARTED,
    COMPLETED,
    CANCELED,
    ERROR,
}
