/*
 * Colour spaces reported to callers; HDRHLG is mapped from the SDK's HLG.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

enum class VideoColourSpace {
    SDR,
    HDR10,
    DV,
    HDRHLG
}
