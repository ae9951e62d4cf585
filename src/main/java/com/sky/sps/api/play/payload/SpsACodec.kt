/*
 * Lists the three audio codecs the play payload can name.
 */
package com.sky.sps.api.play.payload

enum class SpsACodec {
    WMA,
    AAC,
    EAC3
}
