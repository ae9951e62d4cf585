/*
 * Status of a request: either still Requesting, or Responded.
 */
package com.sky.core.player.sdk.log

enum class RequestStatus2 {
    Requesting,
    Responded,
}
