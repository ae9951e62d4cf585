/*
 * Playback states that the HUD play/pause control draws and reacts to.
 */
package com.dortano.player.ui.hudv2.features.playpause

enum class PlayState {
    Playing, Paused, Loading, Error, Unknown
}
