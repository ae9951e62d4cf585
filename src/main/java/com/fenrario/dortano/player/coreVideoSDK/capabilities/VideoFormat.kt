/*
 * Maximum resolution tiers; the provider only ever reports HD or UHD.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

enum class VideoFormat {
    SD,
    HD,
    UHD
}
