/*
 * Names seven playback states; no transitions between them are defined here.
 */
package com.fenrario.dortano.player

enum class PlayerStates {
    Stopped,
    Playing,
    Paused,
    Rebuffering,
    Finished,
    Seeking,
    Loading
}
