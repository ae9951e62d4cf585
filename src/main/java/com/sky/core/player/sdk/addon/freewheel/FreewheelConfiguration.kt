package com.sky.core.player.sdk.addon.freewheel

/**
 * Freewheel add-on configuration
 *
 * @param server freewheel server url
 * @param mediator path variable of url, used to access freewheel playout res, by default [DEFAULT_MEDIATOR] is used
 * @param networkId freewheel parameter
 * @param profile freewheel parameter
 * @param deviceType freewheel parameter
 * @param flags optional freewheel parameter, if not set, [DEFAULT_FLAGS] is used
 */
data class FreewheelConfiguration(
    val server: String,
    val mediator: String? = null,
    val networkId: String,
    val profile: String,
    val deviceType: String,
    val flags: String? = null
)
