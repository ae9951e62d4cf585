/*
 * Lists the video codecs a capability can specify. SpsDevice can promote one of them as preferred.
 */
package com.sky.sps.api.play.payload

enum class SpsVCodec {
    WMV,
    VC1,
    H264,
    H265,
}
