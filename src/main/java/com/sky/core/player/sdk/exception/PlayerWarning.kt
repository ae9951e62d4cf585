package com.sky.core.player.sdk.exception

import com.sky.core.player.addon.common.error.CommonPlayerWarning

/**
 * Used to publish any error that doesn't affect the proper functionality of the player when it's
 * not severe enough to halt playback.
 */
class PlayerWarning(
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Converts the custom Player warning to the formatted warning which will be exposed to the
     * consumers of the Player SDK.
     *
     * @param commonPlayerWarning The common player warning to be converted, when all the relevant
     *      information is already defined.
     */
    constructor(commonPlayerWarning: CommonPlayerWarning): this(
        message = commonPlayerWarning.message,
        cause = commonPlayerWarning.cause
    )

    /**
     * Only message and cause carry over, so converting back and forth between warning forms loses
     * nothing.
     */
    fun toCommon(): CommonPlayerWarning {
        return CommonPlayerWarning(
            message = message,
            cause = cause
        )
    }
}
