/*
 * Playback status shown by the drawer; ChromecastDrawerState starts in Loading.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

enum class PlaybackState {
    Paused,
    Loading,
    Playing,
}
