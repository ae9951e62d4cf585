/*
 * Lists the stream delivery transports a device capability can specify.
 */
package com.sky.sps.api.play.payload

enum class SpsTransport {
    PDL,
    HSS,
    HLS,
    DASH,
}
