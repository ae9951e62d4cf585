/*
 * Playback states; Unknown is used before start and after stop.
 */
package com.dortano.player.controllers

enum class MediaSessionState {
    Paused,
    Playing,
    Unknown,
}
