/*
 * Video codecs a device can decode; H264 is always reported.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

enum class VideoCodec {
    H264,
    H265,
}
