/*
 * Warning carried as an exception, with a required message and a cause that may be null.
 */
package com.sky.core.player.addon.common.error

data class CommonPlayerWarning(
    override val message: String,
    override val cause: Throwable?
) : Exception("WARN: Message: $message", cause)
