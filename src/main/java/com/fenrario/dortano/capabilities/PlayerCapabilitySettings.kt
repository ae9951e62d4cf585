/*
 * Holds four playback capability switches, each off by default, whose JSON names match the
 * property names.
 */
package com.fenrario.dortano.capabilities

import json.JsonName

data class PlayerCapabilitySettings(
    @JsonName("enable60Fps")
    val enable60Fps: Boolean = false,
    @JsonName("enableUhd")
    val enableUhd: Boolean = false,
    @JsonName("enableEac3")
    val enableEac3: Boolean = false,
    @JsonName("enableTunneling")
    val enableTunneling: Boolean = false
)
