/*
 * Single-method callback that receives an error code when a stream must stop.
 */
package com.sky.sps.client

interface SpsHeartbeatCallback {
    fun stopStream(errorCode: String)
}
