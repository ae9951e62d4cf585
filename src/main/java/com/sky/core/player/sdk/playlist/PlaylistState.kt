package com.sky.core.player.sdk.playlist

/**
 * Full states supported by the playlist (active, preparing and inactive).
 */
public enum class PlaylistState { ACTIVE, PREPARING, INACTIVE }
