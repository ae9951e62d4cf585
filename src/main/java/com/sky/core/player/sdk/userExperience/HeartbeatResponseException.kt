/*
 * An exception whose nullable message is a data class property and is also passed on to Exception.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
data class HeartbeatResponseException(
    override val message: String?,
) : Exception(message) {

    @InternalCoreVideoApi
    companion object
}
