package com.sky.core.player.addon.common.error

/**
 * An error raised by an addon. [code] names the kind of failure, [addonName] the addon once the
 * manager has tagged it, [message] and [cause] give the detail when there is any.
 */
sealed class AddonError(
    open val code: String,
    open var addonName: String? = null,
    var message: String? = null,
    val cause: String? = null
)
