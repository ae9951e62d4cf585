/*
 * An exception that carries a string code and an optional message, and is fatal unless isFatal is
 * passed as false.
 */
package com.sky.core.player.addon.common.internal.exception

import com.sky.core.player.addon.common.InternalCoreAddonApi

@InternalCoreAddonApi
data class AddonException(
    val code: String,
    override val message: String? = null,
    val isFatal: Boolean = true,
): Exception(message)
