package com.sky.core.player.sdk.data

/**
 * Returns a copy whose sessionData is the block's result, leaving the receiver unchanged.
 */
internal fun OvpSessionItem.withUpdatedSessionData(
    block: OvpSessionData.() -> OvpSessionData,
): OvpSessionItem = copy(sessionData = sessionData.block())
