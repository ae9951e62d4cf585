/*
 * Lists the six container formats the play payload can name.
 */
package com.sky.sps.api.play.payload

enum class SpsContainer {
    TS, ASF, PIFF, MPEGTS, ISOBMFF, MP4
}
