/*
 * Names four request states; each constant's ordinal follows its declared order.
 */
package com.sky.core.player.sdk.sessionController

enum class RequestStatus2 {
    STARTED,
    COMPLETED,
    CANCELLED,
    ERRORED
}
